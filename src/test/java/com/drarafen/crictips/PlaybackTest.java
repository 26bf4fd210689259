package com.drarafen.crictips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The device's part: it decodes every tone, and reports which players are made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int position, int viewId) {
        row(position).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isOpen(int position) {
        return row(position).findViewById(R.id.delete_layout).getVisibility() == View.VISIBLE;
    }

    private void assertIcon(int position, int drawable) {
        ImageView icon = row(position).findViewById(R.id.imgPlay);
        assertSame(controller.get().getDrawable(drawable).getConstantState(), icon.getDrawable().getConstantState());
    }

    private ShadowMediaPlayer lastPlayer() {
        return shadowOf(players.get(players.size() - 1));
    }

    @Test
    public void tappingARowPlaysItsToneAndThePlayActionPausesAndResumes() {
        click(0, R.id.text_layout);
        assertTrue(isOpen(0));
        assertEquals(1, players.size());
        assertEquals(R.raw.sound24, lastPlayer().getSourceResId());
        lastPlayer().invokePreparedListener();
        assertEquals(State.STARTED, lastPlayer().getState());
        assertIcon(0, R.drawable.btn_pause);

        click(0, R.id.txtPlay);
        assertEquals(State.PAUSED, lastPlayer().getState());
        assertIcon(0, R.drawable.btn_play);

        click(0, R.id.txtPlay);
        assertEquals(State.STARTED, lastPlayer().getState());
        assertIcon(0, R.drawable.btn_pause);
        assertEquals(1, players.size());
    }

    @Test
    public void openingAnotherRowClosesTheFirstAndReleasesItsPlayer() {
        click(0, R.id.text_layout);
        lastPlayer().invokePreparedListener();
        ShadowMediaPlayer first = lastPlayer();

        click(1, R.id.text_layout);
        assertTrue(isOpen(1));
        assertTrue(!isOpen(0));
        assertEquals(State.END, first.getState());
        assertEquals(R.raw.sound25, lastPlayer().getSourceResId());
        assertIcon(1, R.drawable.btn_pause);
    }

    @Test
    public void theEndOfATuneResetsEveryRowAndReleasesThePlayer() {
        click(2, R.id.text_layout);
        lastPlayer().invokePreparedListener();
        lastPlayer().invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, lastPlayer().getState());
        for (int position = 0; position < 4; position++) {
            assertIcon(position, R.drawable.btn_play);
        }
        // A new tap makes a new player rather than resuming the released one.
        click(2, R.id.txtPlay);
        assertEquals(2, players.size());
    }

    @Test
    public void lifecyclePauseResumesOnlyATuneThatWasPlaying() {
        click(0, R.id.text_layout);
        lastPlayer().invokePreparedListener();
        controller.pause();
        assertEquals(State.PAUSED, lastPlayer().getState());
        controller.resume();
        assertEquals(State.STARTED, lastPlayer().getState());

        click(0, R.id.txtPlay);
        controller.pause().resume();
        assertEquals(State.PAUSED, lastPlayer().getState());
    }

    @Test
    public void anOpenRowStaysOpenWhenTheActivityIsRecreated() {
        click(1, R.id.text_layout);
        controller.recreate();
        assertTrue(isOpen(1));
        assertTrue(!isOpen(0));
    }
}
