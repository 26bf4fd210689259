/*
 * Stand-in for the swipe-reveal-layout library, which no registry here serves: a small working
 * replacement with only the members the app calls. Open, its first child (the row's actions) is
 * revealed in place of the second (the main view); closed, the main view shows and the first child
 * is hidden. A horizontal swipe opens (rightwards) or closes (leftwards) it, as open(boolean) and
 * close(boolean) do, without animation.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private final int touchSlop;
    private float downX;
    private boolean opened;
    private SwipeListener swipeListener;

    /** Set by ViewBinderHelper.bind: told of every open or close, under the id bound last. */
    ViewBinderHelper binder;
    String id;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOpened(false, false);
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void open(boolean animation) {
        setOpened(true, true);
    }

    public void close(boolean animation) {
        setOpened(false, true);
    }

    /** Shows the state; only a change that is to be notified reaches the binder and the listener. */
    void setOpened(boolean open, boolean notify) {
        boolean changed = opened != open;
        opened = open;
        getChildAt(0).setVisibility(open ? VISIBLE : GONE);
        getChildAt(1).setVisibility(open ? GONE : VISIBLE);
        if (!notify || !changed) {
            return;
        }
        if (binder != null) {
            binder.onStateChanged(this, open);
        }
        if (swipeListener != null) {
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) {
            setOpened(dx > 0, true);
        }
        return true;
    }
}
