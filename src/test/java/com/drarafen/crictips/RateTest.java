package com.drarafen.crictips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private MainActivity activity;

    /** Launches the app and gives the rate dialog it shows, or null. */
    private MaterialDialog launch() {
        int shown = ShadowDialog.getShownDialogs().size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return null;
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void launchWithoutDialog(int times) {
        for (int i = 0; i < times; i++) {
            assertEquals(null, launch());
        }
    }

    /** Days pass: the first launch lies that much further back. */
    private void passDays(int days) {
        long firstLaunch = AppUtils.getLongPref(activity, AppRater.PREF_FIRST_LAUNCH, 0);
        AppUtils.setLongPref(activity, AppRater.PREF_FIRST_LAUNCH, firstLaunch - days * DAY);
    }

    private Intent rateAndGetStarted() {
        MaterialDialog dialog = launch();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pastBothThresholdsRateOpensTheMarketListingAndStopsAsking() {
        launchWithoutDialog(AppRater.LAUNCHES_UNTIL_PROMPT - 1);
        passDays(AppRater.DAYS_UNTIL_PROMPT);
        Intent started = rateAndGetStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), started.getData());
        launchWithoutDialog(3);
    }

    @Test
    public void withoutAMarketAppRateOpensTheWebListing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        launchWithoutDialog(AppRater.LAUNCHES_UNTIL_PROMPT - 1);
        passDays(AppRater.DAYS_UNTIL_PROMPT);
        assertEquals(web.getData(), rateAndGetStarted().getData());
    }

    @Test
    public void eachThresholdAloneShowsNoDialog() {
        // The launches are reached on the first day ...
        launchWithoutDialog(AppRater.LAUNCHES_UNTIL_PROMPT + 2);
        // ... and a day short of the days, still none.
        passDays(AppRater.DAYS_UNTIL_PROMPT - 1);
        launchWithoutDialog(1);
        passDays(1);
        assertTrue(launch() != null);
    }

    @Test
    public void laterAsksAgainOnTheNextLaunchAndNoThanksNeverAgain() {
        launchWithoutDialog(AppRater.LAUNCHES_UNTIL_PROMPT - 1);
        passDays(AppRater.DAYS_UNTIL_PROMPT);
        MaterialDialog dialog = launch();
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(dialog.isShowing());

        dialog = launch();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        launchWithoutDialog(3);
    }
}
