/*
 * Tests AppRater through real launches of MainActivity, each of which counts as one launch.
 * Preferences persist between launches within a test, so the counts add up. launch() tells a new
 * dialog from earlier ones by comparing the number of shown dialogs before and after, and passDays
 * moves the stored first launch time back instead of moving the clock forward.
 */
package com.drarafen.crictips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.ShareUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private MainActivity activity;

    /** Launches the app and gives the rate dialog it shows, or null. */
    private MaterialDialog launch() {
        // The count is compared because getLatestDialog would still return a dialog left over from
        // an earlier launch.
        int shown = ShadowDialog.getShownDialogs().size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ShadowDialog.getShownDialogs().size() == shown ? null : (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void launchWithoutDialog(int times) {
        for (int i = 0; i < times; i++) {
            assertNull(launch());
        }
    }

    /** Days pass: the first launch lies that much further back. */
    private void passDays(int days) {
        long firstLaunch = AppUtils.getLongPref(activity, AppRater.PREF_FIRST_LAUNCH, 0);
        // 86,400,000 ms is one day; moving the first launch earlier makes that many more days
        // appear to have passed.
        AppUtils.setLongPref(activity, AppRater.PREF_FIRST_LAUNCH, firstLaunch - days * 86_400_000L);
    }

    private MaterialDialog launchPastBothThresholds() {
        // Four launches with no dialog, then three days back, so the fifth launch meets both
        // thresholds at once.
        launchWithoutDialog(AppRater.LAUNCHES_UNTIL_PROMPT - 1);
        passDays(AppRater.DAYS_UNTIL_PROMPT);
        MaterialDialog dialog = launch();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pastBothThresholdsRateOpensTheMarketListingAndStopsAsking() {
        launchPastBothThresholds().getActionButton(DialogAction.POSITIVE).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Rate must open the market listing for this package.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), started.getData());
        // Rate set the stop flag, so further launches show nothing.
        launchWithoutDialog(2);
    }

    @Test
    public void withoutAMarketAppRateOpensTheWebListing() {
        MaterialDialog dialog = launchPastBothThresholds();
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // market intent cannot open; answeredBy is given the web VIEW intent, and the test expects
        // that one to start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ShareUtilsTest.answeredBy(activity, new Intent(Intent.ACTION_VIEW, web));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void eachThresholdAloneShowsNoDialog() {
        // Seven launches on day zero, then launch eight at day 2, show nothing; launch nine at day
        // 3 is the first that shows the dialog.
        launchWithoutDialog(AppRater.LAUNCHES_UNTIL_PROMPT + 2);
        passDays(AppRater.DAYS_UNTIL_PROMPT - 1);
        launchWithoutDialog(1);
        passDays(1);
        assertNotNull(launch());
    }

    @Test
    public void laterAsksAgainOnTheNextLaunchAndNoThanksNeverAgain() {
        MaterialDialog dialog = launchPastBothThresholds();
        // Later has no handler, so it only dismisses, and the very next launch shows the dialog
        // again.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(dialog.isShowing());
        dialog = launch();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        // No thanks starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        launchWithoutDialog(2);
    }
}
