/*
 * Tests the row's more action: a dialog titled with the row's tone lists Ringtone, Notification
 * and Alarm, and a pick saves the tone, enters it in the MediaStore and makes the scanned uri the
 * default for that type. setUp enters one audio row in the MediaStore before launch. The tests
 * then vary storage permission and the write-settings app op, and check the settings screen
 * request and the permission request that a pick makes when one of them is missing.
 */
package com.drarafen.crictips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScanner.class)
public class SetAsTest {

    /**
     * Parallel arrays: index i is both the row and the pick, so row 0 becomes the ringtone, row 1
     * the notification and row 2 the alarm.
     */
    private static final int[] TYPES = {
            RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
    private static final int[] MESSAGES = {
            R.string.msg_ring_tone_change, R.string.msg_notification_tone_change, R.string.msg_alarm_tone_change};
    private static final String[] TITLES = {"Rudolph Introduction", "Rudolph", "Salvation Army Bell"};

    private MainActivity activity;

    @Before
    public void setUp() {
        // Only answers is read in these tests, so only answers is cleared.
        ShadowScanner.answers.clear();
        // The device's MediaStore holds a ringtone.
        ShadowScanner.addAudio(RuntimeEnvironment.getApplication(), "Ring.mp3");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private void allowWriteSettings(boolean allowed) {
        // MODE_ERRORED denies the WRITE_SETTINGS app op for this app's uid and package, and
        // MODE_ALLOWED grants it.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private MaterialDialog openSetAs(int position) {
        DownloadShareTest.clickAction(activity, position, R.id.txtMore);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TITLES[position], dialog.getTitleView().getText().toString());
        return dialog;
    }

    private void pick(MaterialDialog dialog, int index) {
        // Idling first lets the dialog lay out its list rows; idling again runs the work the pick
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSetAsDefault(int index) {
        // Each pick scans once, so the newest answer belongs to this pick.
        Uri scanned = ShadowScanner.answers.get(ShadowScanner.answers.size() - 1);
        assertEquals(scanned, RingtoneManager.getActualDefaultRingtoneUri(activity, TYPES[index]));
        assertEquals(activity.getString(MESSAGES[index]), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPickSavesTheToneAndMakesItTheDefaultOfItsType() {
        DownloadShareTest.grantStorage();
        for (int index = 0; index < 3; index++) {
            MaterialDialog dialog = openSetAs(index);
            // Every row's dialog lists the same three types in the same order.
            assertEquals("[Ringtone, Notification, Alarm]", dialog.getItems().toString());
            pick(dialog, index);
            assertTrue(DownloadShareTest.savedTone(TITLES[index]).exists());
            // Exactly one MediaStore row must carry the tone's title with the app name as artist.
            try (Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                    "title = ? AND artist = ?", new String[]{TITLES[index], activity.getString(R.string.app_name)}, null)) {
                assertEquals(1, row.getCount());
            }
            assertSetAsDefault(index);
        }
    }

    @Test
    public void withoutLeaveToWriteSettingsThePickGoesToTheSettingsScreen() {
        DownloadShareTest.grantStorage();
        allowWriteSettings(false);
        // Without the app op, the pick opens the write-settings screen for this package instead,
        // and no default ringtone is set.
        pick(openSetAs(0), 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_WRITE_SETTINGS, started.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), started.intent.getData());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        // The result code is RESULT_CANCELED both times; whether the dialog shows again depends
        // only on whether the app op was allowed by then.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        allowWriteSettings(true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutStorageThePickAsksWithItsOwnCodeAndTheGrantSetsTheTone() {
        // Without storage permission, the Notification pick asks with its own request code and
        // scans nothing yet.
        pick(openSetAs(1), 1);
        assertEquals(Constants.REQUEST_NOTIFICATION, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(ShadowScanner.answers.isEmpty());
        DownloadShareTest.grantStorage();
        // Replaying the grant for REQUEST_NOTIFICATION completes the same pick and sets the
        // notification tone.
        activity.onRequestPermissionsResult(Constants.REQUEST_NOTIFICATION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertSetAsDefault(1);
    }
}
