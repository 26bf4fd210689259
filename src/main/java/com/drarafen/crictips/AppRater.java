/*
 * Decides on each launch of the app whether to show the rate dialog, keeping three values in
 * preferences through AppUtils: a launch count, the time of the first counted launch and a stop
 * flag. app_launched checks the stop flag first, then stores the new count and, once, the first
 * launch time, and only after that compares both thresholds; showRateDialog builds the dialog,
 * whose Rate and No thanks handlers set that same stop flag.
 */
package com.drarafen.crictips;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.ShareUtils;

/**
 * Counts launches and asks for a rating once both LAUNCHES_UNTIL_PROMPT launches and
 * DAYS_UNTIL_PROMPT days since the first launch are reached. Rate and No thanks stop the asking;
 * Later only dismisses, so the next launch asks again.
 */
public class AppRater {

    /**
     * Both limits are compared with >=, so the fifth launch is the first one that can prompt;
     * RateTest reads these constants to reach the thresholds.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final int DAYS_UNTIL_PROMPT = 3;

    /**
     * Preference keys that RateTest also reads and rewrites, so renaming one changes what the
     * tests wind back.
     */
    static final String PREF_LAUNCH_COUNT = "rate_launch_count";
    static final String PREF_FIRST_LAUNCH = "rate_first_launch";
    static final String PREF_DONT_SHOW_AGAIN = "rate_dont_show_again";

    public static void app_launched(Activity activity) {
        // Once the flag is set nothing more is counted, so the stored count stays where it was.
        if (AppUtils.getBooleanPref(activity, PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }
        // The count is stored before the check, so it includes this launch: the very first launch
        // stores 1.
        long launchCount = AppUtils.getLongPref(activity, PREF_LAUNCH_COUNT, 0) + 1;
        AppUtils.setLongPref(activity, PREF_LAUNCH_COUNT, launchCount);
        long firstLaunch = AppUtils.getLongPref(activity, PREF_FIRST_LAUNCH, 0);
        // Zero is the default for an absent key, so the time is recorded on the first counted
        // launch and never overwritten.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            AppUtils.setLongPref(activity, PREF_FIRST_LAUNCH, firstLaunch);
        }
        // The 24L makes the whole product long; with 3 days it adds 259,200,000 ms to the first
        // launch time.
        long promptTime = firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000;
        // Example: the seventh launch on day 2 shows nothing, while a later launch once day 3 is
        // reached shows the dialog.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= promptTime) {
            showRateDialog(activity);
        }
    }

    private static void showRateDialog(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        new MaterialDialog.Builder(AppUtils.getLightThemeWrapper(activity))
                .title("Rate " + appName)
                .content("If you enjoy " + appName + ", please take a moment to rate it.")
                .positiveText("Rate")
                .neutralText("Later")
                .negativeText("No thanks")
                .onPositive((dialog, which) -> {
                    // The flag is stored before rateApp runs, so it is kept whatever rateApp then
                    // does.
                    AppUtils.setBooleanPref(activity, PREF_DONT_SHOW_AGAIN, true);
                    ShareUtils.rateApp(activity);
                })
                .onNegative((dialog, which) -> AppUtils.setBooleanPref(activity, PREF_DONT_SHOW_AGAIN, true))
                .show();
    }
}
