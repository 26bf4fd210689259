/*
 * Builds Android intents that open another app or a store listing, rate this app, or share the app
 * link or an audio file. It also builds the promotional text those shares carry. Launch helpers
 * try a primary intent, and on any exception they fall back to a store web page. Share helpers
 * assemble text from randomly picked words and appLink. The class also holds the byte array that
 * AdConfig.getApiKey decodes.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

public class ShareUtils {

    public static String logTag = "ChangeConstants";
    public static String appLink = "http://bit.ly/2unDg2B";
    public static String appName = "Cric Tips - Live Cricket Tips";

    /**
     * Opens the app of given package name,
     * if app not found open the app store link.
     *
     * @param activity    Activity context
     * @param packageName Package name of the app to open
     */
    public static void openAppOrStore(final Activity activity, final String packageName) {
        try {
            // If the package has no launch activity, or the intent cannot be started, the
            // exception sends control to the store web page instead.
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(launch);
        } catch (Exception e) {
            Logger.logException(e);
            try {
                // Every launch in this class passes request code 108, so the calling activity's
                // onActivityResult sees the same code for all of them.
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), 108);
            } catch (Exception ignored) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Opens this app's listing in the market app,
     * if market app not found open the market listing through web link.
     *
     * @param activity Activity context
     */
    public static void rateApp(final Activity activity) {
        try {
            // The market scheme needs an app that handles it. When none does, the start throws and
            // the web URL below is used instead.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), 108);
        } catch (Exception e) {
            Logger.logException(e);
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())), 108);
            } catch (Exception e1) {
                Logger.logException(e1);
            }
        }
    }


    /**
     * Same two-step fallback as rateApp, but for the given package instead of this app.
     */
    public static void openMarketListing(final Activity activity, final String packageName) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), 108);
        } catch (Exception e) {
            Logger.logException(e);
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), 108);
            } catch (Exception ignored) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Copies the share text to the clipboard and opens the share text app chooser.
     *
     * @param activity Activity context
     */
    public static void shareApp(final Activity activity) {
        try {
            // The clipboard step has its own try, so a failure here still lets the share chooser
            // open.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Each getDownloadMessage call picks a new random adjective, so the copied text and
            // the shared text below can differ.
            ClipData clip = ClipData.newPlainText(activity.getString(R.string.app_name), ShareUtils.getDownloadMessage(activity));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(activity, activity.getString(R.string.msg_caption_copied), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, ShareUtils.getDownloadMessage(activity));
            activity.startActivityForResult(Intent.createChooser(share, "Share App on..."), 108);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void shareSoundFile(final Activity activity, String path, String title, Uri uri) {
        try {
            // Uses android.util.Log directly, so this line is printed even though Logger calls do
            // nothing.
            Log.e(logTag, "uri : " + uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(activity));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            shareIntent.setType("audio/*");
            // Lets the receiving app read the content uri for the duration of the share.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share Sound File by..."), 108);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the share text.
     *
     * @param context Application context
     * @return Message that can be shared.
     */
    public static String getShareText(Context context) {
        // With phrase "Cool", the text starts "Cool application of" followed by the quoted
        // notification text. The trailing and leading spaces put two spaces before the line break
        // that precedes the quoted link.
        return getRandomPhrase() + " application of \"" + context.getString(R.string.default_notification_text) + "\" download from the following link: " +
                " \n\"" + appLink + "\"";
    }

    /**
     * Returns the download promotion message.
     *
     * @param context Application context
     * @return Message that can be shared.
     */
    private static String getDownloadMessage(Context context) {
        // With adjective "awesome", gives "Download the awesome", then the app label, then the
        // quoted link on the next line.
        return "Download the " + getRandomAdjective() + " " + context.getString(R.string.app_name) + " from the following link:\n\"" + appLink + "\"";
    }

    /**
     * Returns a random string adjective.
     */
    private static String getRandomAdjective() {
        try {
            String[] adjectives = new String[]{"beautiful", "cool", "awesome", "best"};
            // randomInt(0, 3) rounds 4 × random into 0..4 and clamps 4 to 3. Indexes 0, 1, 2 and 3
            // therefore come up about 12.5%, 25%, 25% and 37.5% of the time, always in range.
            int index = AppUtils.randomInt(0, adjectives.length - 1);
            return adjectives[index];
        } catch (Exception e) {
            Logger.logException(e);
            return "A beautiful";
        }
    }

    /**
     * Returns a random string phrase.
     */
    private static String getRandomPhrase() {
        try {
            String[] phrases = new String[]{"A beautiful", "Cool", "An Awesome", "The best"};
            // Same weighting as in getRandomAdjective, so "The best" is picked most often.
            int index = AppUtils.randomInt(0, phrases.length - 1);
            return phrases[index];
        } catch (Exception e) {
            Logger.logException(e);
            return "A beautiful";
        }
    }
    /**
     * Public and non-final, so any class can replace or edit it, and that changes what
     * AdConfig.getApiKey returns.
     */
    public static byte[] encodedKey = {73,123,61,94,102,58,107,116,71,85,94,87,57,72,109,86,124,126,107,123,73,52,120,82,88,72,105,108,87,77,116,114};

}
