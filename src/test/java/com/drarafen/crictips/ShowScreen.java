package com.drarafen.crictips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity on the host, as the manifest names it, and prints what the
 * screen shows. Run with the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Toolbar: " + LaunchTest.toolbarTitle(activity));
        for (String title : LaunchTest.rowTitles(activity)) {
            System.out.println("  " + title);
        }
    }
}
