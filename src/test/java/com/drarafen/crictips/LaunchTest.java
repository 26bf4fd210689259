package com.drarafen.crictips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The title of every row, in list order, as the screen shows them when scrolled to. */
    static List<String> rowTitles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text);
            titles.add(text.getText().toString());
        }
        return titles;
    }

    static String toolbarTitle(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void launchShowsTitleAndTheTonesInOrder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.title_dashboard), toolbarTitle(activity));
        List<String> titles = rowTitles(activity);
        assertEquals(45, titles.size());
        assertEquals("Rudolph Introduction", titles.get(0));
        assertEquals("Rudolph", titles.get(1));
        assertEquals("Silent Night", titles.get(20));
        assertEquals("Happy Elf", titles.get(44));
    }
}
