/*
 * Checks the first screen after launch through ShowScreen.screen, which gives the toolbar title
 * followed by each row's title in list order.
 */
package com.drarafen.crictips;

import static org.junit.Assert.assertEquals;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTitleAndTheTonesInOrder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<String> shown = ShowScreen.screen(activity);
        // 46 entries are the title plus 45 rows, so index 1 is the first row and index 45 the
        // last.
        assertEquals(46, shown.size());
        assertEquals(activity.getString(R.string.title_dashboard), shown.get(0));
        assertEquals("Rudolph Introduction", shown.get(1));
        assertEquals("Rudolph", shown.get(2));
        assertEquals("Silent Night", shown.get(21));
        assertEquals("Happy Elf", shown.get(45));
    }
}
