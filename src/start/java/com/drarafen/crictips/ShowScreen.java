package com.drarafen.crictips;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (the README's start command, not part of the test run): the host launches MainActivity
 * as the manifest names it, and what the screen shows is printed: the toolbar's title, then each
 * row's title in list order.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    /** The row at position, scrolled into view. */
    static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> screen(MainActivity activity) {
        List<String> shown = new ArrayList<>();
        shown.add(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(activity, i).findViewById(R.id.text)).getText().toString());
        }
        return shown;
    }

    @Test
    public void show() {
        screen(Robolectric.setupActivity(MainActivity.class)).forEach(System.out::println);
    }
}
