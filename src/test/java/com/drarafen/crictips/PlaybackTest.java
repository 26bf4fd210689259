/*
 * Tests how taps on a row and on its play action drive MediaPlayer in MainActivity. setUp gives
 * every source a 1000 ms duration so players can prepare, adds each player to players as it is
 * created, and builds the activity through a controller so tests can pause, resume and recreate
 * it. A row counts as open when its delete_layout is visible, and its state is read from the
 * imgPlay icon.
 */
package com.drarafen.crictips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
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

    /**
     * Kept in creation order, so player() always gives the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The device's part: it decodes every tone; the test learns of each player made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void tap(int position, int viewId) {
        DownloadShareTest.clickAction(controller.get(), position, viewId);
    }

    private View row(int position) {
        return ShowScreen.row(controller.get(), position);
    }

    private boolean isOpen(int position) {
        return row(position).findViewById(R.id.delete_layout).getVisibility() == View.VISIBLE;
    }

    private void assertIcon(int position, int drawable) {
        ImageView icon = row(position).findViewById(R.id.imgPlay);
        // Each getDrawable call returns a new drawable, but drawables from the same resource share
        // one ConstantState, so comparing the states tells which icon is shown.
        assertSame(controller.get().getDrawable(drawable).getConstantState(), icon.getDrawable().getConstantState());
    }

    private ShadowMediaPlayer player() {
        return shadowOf(players.get(players.size() - 1));
    }

    @Test
    public void tappingARowPlaysItsToneAndThePlayActionPausesAndResumes() {
        // Tapping the row's text opens it and starts that row's tone at once.
        tap(0, R.id.text_layout);
        assertTrue(isOpen(0));
        assertEquals(R.raw.sound24, player().getSourceResId());
        assertEquals(State.STARTED, player().getState());
        assertIcon(0, R.drawable.btn_pause);

        tap(0, R.id.txtPlay);
        assertEquals(State.PAUSED, player().getState());
        assertIcon(0, R.drawable.btn_play);
        tap(0, R.id.txtPlay);
        assertEquals(State.STARTED, player().getState());
        assertIcon(0, R.drawable.btn_pause);
        // Pause and resume reuse a single player rather than making a new one.
        assertEquals(1, players.size());
    }

    @Test
    public void openingAnotherRowClosesTheFirstAndReleasesItsPlayer() {
        tap(0, R.id.text_layout);
        ShadowMediaPlayer first = player();
        tap(1, R.id.text_layout);
        assertTrue(isOpen(1));
        assertFalse(isOpen(0));
        assertIcon(0, R.drawable.btn_play);
        // END is the state of a released player.
        assertEquals(State.END, first.getState());
        assertEquals(R.raw.sound25, player().getSourceResId());
    }

    @Test
    public void theEndOfATuneResetsEveryRowAndReleasesThePlayer() {
        tap(2, R.id.text_layout);
        // This fires the player's completion listener, as if the tone had played to its end.
        player().invokeCompletionListener();
        assertEquals(State.END, player().getState());
        // Every row checked here, including row 2 that was playing, must show the play icon again.
        for (int position = 0; position < 4; position++) {
            assertIcon(position, R.drawable.btn_play);
        }
        // The next tap makes a new player rather than resuming the released one.
        tap(2, R.id.txtPlay);
        assertEquals(2, players.size());
    }

    @Test
    public void lifecyclePauseResumesOnlyATuneThatWasPlaying() {
        tap(0, R.id.text_layout);
        // A lifecycle pause pauses the tune and resume restarts it, but after the user has paused
        // it, pause then resume leaves it paused.
        controller.pause();
        assertEquals(State.PAUSED, player().getState());
        controller.resume();
        assertEquals(State.STARTED, player().getState());
        tap(0, R.id.txtPlay);
        controller.pause().resume();
        assertEquals(State.PAUSED, player().getState());
    }

    @Test
    public void anOpenRowStaysOpenWhenTheActivityIsRecreated() {
        tap(1, R.id.text_layout);
        // recreate destroys and rebuilds the activity; the open row must come back as the only
        // open one.
        controller.recreate();
        assertTrue(isOpen(1));
        assertFalse(isOpen(0));
    }
}
