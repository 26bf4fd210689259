/*
 * Tests ShareUtils' sharing and store-opening flows through Robolectric shadows of the clipboard,
 * toasts, started activities and the package manager. answeredBy registers an activity that
 * resolves a given intent, so code that asks whether a handler exists finds one. The handler's
 * package is the intent's own package, or "browser" when the intent names none. Started intents
 * are read back in the order they were started.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    /**
     * The listing address is this prefix followed by the package name.
     */
    private static final String WEB_LISTING = "https://play.google.com/store/apps/details?id=";
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** The device has an app that answers intent. */
    public static void answeredBy(Context context, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = intent.getPackage() == null ? "browser" : intent.getPackage();
        info.activityInfo.name = "Main";
        // The ResolveInfo is tied to this exact intent, so other intents still resolve to nothing.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void shareAppCopiesTheDownloadMessageAndOpensATextChooser() {
        ShareUtils.shareApp(activity);
        // The message is a regular expression: the group accepts whichever of the four adjectives
        // shareApp uses.
        String message = "Download the (beautiful|cool|awesome|best) " + activity.getString(R.string.app_name)
                + " from the following link:\n\"" + ShareUtils.appLink + "\"";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches(message));
        assertEquals(activity.getString(R.string.msg_caption_copied), ShadowToast.getTextOfLatestToast());

        // The chooser is started for a result with request code 108, and the plain-text send
        // intent is carried inside it as EXTRA_INTENT.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(108, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches(message));
    }

    @Test
    public void openAppOrStoreStartsAnInstalledAppElseItsWebListing() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tones";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Together, installing the package and making its launcher intent resolvable let
        // openAppOrStore find a launch intent and start the app.
        answeredBy(activity, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.tones"));
        ShareUtils.openAppOrStore(activity, "com.example.tones");
        assertEquals("com.example.tones", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // For a package that is not installed, the web listing is started instead.
        ShareUtils.openAppOrStore(activity, "com.example.missing");
        assertEquals(Uri.parse(WEB_LISTING + "com.example.missing"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void openMarketListingFallsBackToTheWebWhereNoMarketAppAnswers() {
        // By default Robolectric starts any intent without resolving it, so the market URI is
        // used.
        ShareUtils.openMarketListing(activity, "com.example.tones");
        assertEquals(Uri.parse("market://details?id=com.example.tones"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getData());

        // With activity checking on, an intent that no activity resolves throws
        // ActivityNotFoundException. openMarketListing then falls back to the web listing, which
        // answeredBy has made resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LISTING + "com.example.tones"));
        answeredBy(activity, web);
        ShareUtils.openMarketListing(activity, "com.example.tones");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }
}
