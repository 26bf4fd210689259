/*
 * Stand-in for the swipe-reveal-layout library's ViewBinderHelper (the library is not served here):
 * keeps each row id's open state across recycled layouts and activity recreation, and with
 * setOpenOnlyOne(true) closes the other rows when one opens.
 */
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private static final String BUNDLE_KEY = "ViewBinderHelper_open_states";

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> boundLayouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Gives the (possibly recycled) layout the state last seen for id, without telling its listener. */
    public void bind(SwipeRevealLayout layout, String id) {
        boundLayouts.values().remove(layout);
        boundLayouts.put(id, layout);
        layout.binder = this;
        layout.id = id;
        layout.setOpened(Boolean.TRUE.equals(openStates.get(id)), false);
    }

    void onStateChanged(SwipeRevealLayout layout, boolean open) {
        if (open && openOnlyOne) {
            openStates.replaceAll((id, wasOpen) -> false);
            for (SwipeRevealLayout other : new ArrayList<>(boundLayouts.values())) {
                if (other != layout) {
                    other.close(true);
                }
            }
        }
        openStates.put(layout.id, open);
    }

    public void saveStates(Bundle outState) {
        Bundle states = new Bundle();
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            states.putBoolean(entry.getKey(), entry.getValue());
        }
        outState.putBundle(BUNDLE_KEY, states);
    }

    public void restoreStates(Bundle inState) {
        Bundle states = inState == null ? null : inState.getBundle(BUNDLE_KEY);
        if (states == null) {
            return;
        }
        for (String id : states.keySet()) {
            openStates.put(id, states.getBoolean(id));
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : boundLayouts.entrySet()) {
            entry.getValue().setOpened(Boolean.TRUE.equals(openStates.get(entry.getKey())), false);
        }
    }
}
