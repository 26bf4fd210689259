/*
 * Tests the row's download and share actions on a freshly launched MainActivity, with the
 * ShadowScanner shadow recording each scanned path and the uri it answers. setUp clears the
 * scanner's lists and launches the activity; the helpers click a row action and drain the main
 * looper, find where a title's tone is saved, and grant storage permission, and PlaybackTest and
 * SetAsTest reuse them.
 */
package com.drarafen.crictips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScanner.class)
public class DownloadShareTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MainActivity activity;

    @Before
    public void setUp() {
        // The lists are static, so without clearing they would keep entries from earlier tests.
        ShadowScanner.scanned.clear();
        ShadowScanner.answers.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Idling the main looper runs whatever the click posted, so the action's results are in place
     * when this returns.
     */
    static void clickAction(MainActivity activity, int position, int actionId) {
        ShowScreen.row(activity, position).findViewById(actionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Example: "Rudolph" maps to media/ringtone/Rudolph.mp3 under external storage.
     */
    static File savedTone(String title) {
        return new File(Environment.getExternalStorageDirectory(), "media/ringtone/" + title + ".mp3");
    }

    /**
     * Granted on the application's shadow, so permission checks made through the activity see it.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * The saved file must match the raw resource byte for byte, and its absolute path must have
     * been sent to the scanner.
     */
    private void assertSavedAndScanned(String title, int raw) throws Exception {
        File file = savedTone(title);
        try (InputStream in = activity.getResources().openRawResource(raw)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertTrue(ShadowScanner.scanned.contains(file.getAbsolutePath()));
    }

    @Test
    public void downloadSavesTheToneScansItAndSaysSo() throws Exception {
        grantStorage();
        clickAction(activity, 0, R.id.txtDownload);
        assertSavedAndScanned("Rudolph Introduction", R.raw.sound24);
        assertEquals(activity.getString(R.string.msg_ring_tone_download), ShadowToast.getTextOfLatestToast());
        // Row 2 copies sound35, so a row further down is checked against its own resource.
        clickAction(activity, 2, R.id.txtDownload);
        assertSavedAndScanned("Salvation Army Bell", R.raw.sound35);
    }

    @Test
    public void downloadAsksForStorageAndRunsAgainOnlyWhenGranted() throws Exception {
        // No permission has been granted yet, so the click only asks for storage, using the
        // download request code.
        clickAction(activity, 1, R.id.txtDownload);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Constants.REQUEST_DOWNLOAD, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // -1 is PERMISSION_DENIED: nothing is saved and no toast appears.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{-1});
        assertFalse(savedTone("Rudolph").exists());
        assertNull(ShadowToast.getLatestToast());

        // Permission is granted before the result is replayed, so the activity's own permission
        // check also passes; 0 is PERMISSION_GRANTED.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{0});
        assertSavedAndScanned("Rudolph", R.raw.sound25);
    }

    @Test
    public void anExistingFileIsNotCopiedAgain() throws Exception {
        grantStorage();
        // A three-byte file already sits at the target path; the download must leave it as it is
        // and still show the toast.
        File file = savedTone("Rudolph");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        clickAction(activity, 1, R.id.txtDownload);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertEquals(activity.getString(R.string.msg_ring_tone_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesTheToneAndOffersTheScannedUri() throws Exception {
        // The first click has no permission and asks with REQUEST_SHARE; the second click, made
        // after the grant, does the share.
        clickAction(activity, 0, R.id.txtShare);
        assertEquals(Constants.REQUEST_SHARE, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantStorage();
        clickAction(activity, 0, R.id.txtShare);
        assertSavedAndScanned("Rudolph Introduction", R.raw.sound24);

        // The activity is started for a result, and the send intent travels as its EXTRA_INTENT
        // extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(108, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // Only one scan happened, so answers.get(0) is the uri that must be offered as the stream.
        assertEquals(ShadowScanner.answers.get(0), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                " application of \"" + activity.getString(R.string.default_notification_text) + "\""));
    }
}
