package com.drarafen.crictips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int[] TYPES = {
            RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
    private static final int[] MESSAGES = {
            R.string.msg_ring_tone_change, R.string.msg_notification_tone_change, R.string.msg_alarm_tone_change};
    private static final int[] REQUESTS = {
            Constants.REQUEST_RINGTONE, Constants.REQUEST_NOTIFICATION, Constants.REQUEST_ALARM};

    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowScanner.scanned.clear();
        ShadowScanner.answers.clear();
        // The device's MediaStore holds a ringtone.
        ShadowScanner.addAudio(RuntimeEnvironment.getApplication(), "Ring.mp3");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private MaterialDialog openSetAs(int position) {
        DownloadShareTest.clickAction(activity, position, R.id.txtMore);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void pick(MaterialDialog dialog, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean mediaStoreHolds(String title) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.TITLE + " = ? AND " + MediaStore.Audio.AudioColumns.ARTIST + " = ?",
                new String[]{title, activity.getString(R.string.app_name)}, null)) {
            return cursor.getCount() == 1;
        }
    }

    private void assertDefault(int index) {
        Uri scanned = ShadowScanner.answers.get(ShadowScanner.answers.size() - 1);
        assertEquals(scanned, RingtoneManager.getActualDefaultRingtoneUri(activity, TYPES[index]));
        assertEquals(activity.getString(MESSAGES[index]), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPickSavesTheToneAndMakesItTheDefaultOfItsType() {
        grantStorage();
        String[] titles = {"Rudolph Introduction", "Rudolph", "Salvation Army Bell"};
        for (int index = 0; index < 3; index++) {
            MaterialDialog dialog = openSetAs(index);
            assertEquals(titles[index], dialog.getTitleView().getText().toString());
            assertEquals("Ringtone", dialog.getItems().get(0).toString());
            assertEquals("Notification", dialog.getItems().get(1).toString());
            assertEquals("Alarm", dialog.getItems().get(2).toString());
            pick(dialog, index);
            assertFalse(dialog.isShowing());
            assertTrue(DownloadShareTest.savedTone(titles[index]).exists());
            assertTrue(mediaStoreHolds(titles[index]));
            assertDefault(index);
        }
    }

    @Test
    public void withoutLeaveToWriteSettingsThePickGoesToTheSettingsScreen() {
        grantStorage();
        allowWriteSettings(false);
        pick(openSetAs(0), 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_WRITE_SETTINGS, started.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), started.intent.getData());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        allowWriteSettings(true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        MaterialDialog reopened = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        assertEquals("Rudolph Introduction", reopened.getTitleView().getText().toString());
    }

    @Test
    public void withoutStorageEachPickAsksWithItsOwnCodeAndTheGrantSetsTheTone() {
        for (int index = 0; index < 3; index++) {
            pick(openSetAs(index), index);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(REQUESTS[index], request.requestCode);
            assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        }
        grantStorage();
        activity.onRequestPermissionsResult(Constants.REQUEST_NOTIFICATION, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(ShadowToast.getLatestToast());
        assertDefault(1);
    }
}
