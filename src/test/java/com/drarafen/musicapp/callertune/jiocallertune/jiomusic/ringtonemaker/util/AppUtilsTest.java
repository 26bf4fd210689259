/*
 * Exercises the AppUtils helpers under Robolectric: preference round trips and defaults, the kept
 * user id, date arithmetic and formatting with their fallbacks, network availability, package
 * queries and randomInt bounds. Each test works on the application context. The date test changes
 * the JVM-wide default time zone and puts it back in a finally block, so other tests see the zone
 * they started with.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReadBackWhatWasSetAndTheirDefaultsOtherwise() {
        assertEquals("none", AppUtils.getStringPref(context, "s", "none"));
        assertEquals(-1, AppUtils.getIntPref(context, "i", -1));
        assertEquals(-2L, AppUtils.getLongPref(context, "l", -2L));
        assertTrue(AppUtils.getBooleanPref(context, "b", true));
        // The banner id is read from the "google_banner_id" preference and is empty until it is
        // set, as the later assertion shows.
        assertEquals("", new AdConfig().getGoogleBannerId(context));

        AppUtils.setStringPref(context, "s", "tone");
        AppUtils.setIntPref(context, "i", 7);
        // 1L << 40 is outside the int range, so reading it back shows the long is stored without
        // truncation.
        AppUtils.setLongPref(context, "l", 1L << 40);
        AppUtils.setBooleanPref(context, "b", false);
        AppUtils.setStringPref(context, "google_banner_id", "banner");
        assertEquals("tone", AppUtils.getStringPref(context, "s", "none"));
        assertEquals(7, AppUtils.getIntPref(context, "i", -1));
        assertEquals(1L << 40, AppUtils.getLongPref(context, "l", -2L));
        assertFalse(AppUtils.getBooleanPref(context, "b", true));
        assertEquals("banner", new AdConfig().getGoogleBannerId(context));
    }

    @Test
    public void userIdIsKeptUntilThePreferencesAreCleared() {
        String id = AppUtils.getUserId(context);
        assertEquals(id, AppUtils.getUserId(context));
        // Clearing the preferences file named after the package removes the stored id, so the next
        // call must create a different one.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(id, AppUtils.getUserId(context));
    }

    @Test
    public void datesFollowTheirRulesAndFallBackOnBadInput() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // 10 March 2024 had 23 hours there.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // The result counts calendar days, so a day that is one hour short still counts as 1.
            assertEquals(1, AppUtils.daysBetween("2024-03-10", "2024-03-11"));
            // The result is negative when the second date is earlier. It is 366 because the span
            // covers a leap year.
            assertEquals(-366, AppUtils.daysBetween("2025-01-01", "2024-01-01"));
            // Input that cannot be parsed gives 0 instead of an exception.
            assertEquals(0, AppUtils.daysBetween("2024-01-01", "tomorrow"));

            assertEquals("29/02/2024", AppUtils.convertDateFormat("2024-02-29", "yyyy-MM-dd", "dd/MM/yyyy"));
            // A date that does not match the input pattern gives an empty string.
            assertEquals("", AppUtils.convertDateFormat("29 Feb", "yyyy-MM-dd", "dd/MM/yyyy"));
            // An invalid pattern letter is not caught: the IllegalArgumentException reaches the
            // caller.
            assertThrows(IllegalArgumentException.class, () -> AppUtils.convertDateFormat("2024-02-29", "qq", "dd"));

            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // 123456789 ms is one day of 86400000 ms plus 37056789 ms. That remainder is 10 h 17
            // min 36.789 s, and the pattern drops the seconds.
            assertEquals("1970-01-02 10:17", AppUtils.formatTimestamp(123456789L, "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The result is the second number minus the first: 8 - 5 = 3.
        assertEquals(3, AppUtils.parseLongDifference("5", "8"));
        // A null or non-numeric argument gives 0.
        assertEquals(0, AppUtils.parseLongDifference(null, "5"));
        assertEquals(0, AppUtils.parseLongDifference("5", "five"));
        // Long.MAX_VALUE - (-1) wraps around to Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, AppUtils.parseLongDifference("-1", String.valueOf(Long.MAX_VALUE)));
    }

    @Test
    public void networkIsAvailableWhenMobileOrWifiIsConnectedOrConnecting() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network infos are marked available, so only their connection state decides
        // the result.
        NetworkInfo down = ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 0, 0, true, State.DISCONNECTED);
        NetworkInfo connecting = ShadowNetworkInfo.newInstance(DetailedState.CONNECTING, 0, 0, true, State.CONNECTING);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        assertFalse(AppUtils.isNetworkAvailable(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connecting);
        // CONNECTING counts as available, as CONNECTED would.
        assertTrue(AppUtils.isNetworkAvailable(context));
        // Wi-Fi info is removed entirely here, so a null entry must be handled while mobile alone
        // reports connecting.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connecting);
        assertTrue(AppUtils.isNetworkAvailable(context));
    }

    @Test
    public void packageFactsComeFromThePackageManager() {
        assertTrue(AppUtils.isAppInstalled(context, context.getPackageName()));
        assertFalse(AppUtils.isAppInstalled(context, "com.example.missing"));
        assertEquals("1.0", AppUtils.getAppVersionName(context));
        assertEquals(1, AppUtils.getAppVersionCode(context));
        // getContextName returns the simple class name for an Activity, "unknown" for other
        // contexts and "null" for null.
        assertEquals("Activity", AppUtils.getContextName(Robolectric.setupActivity(android.app.Activity.class)));
        assertEquals("unknown", AppUtils.getContextName(context));
        assertEquals("null", AppUtils.getContextName(null));
    }

    @Test
    public void randomIntStaysWithinItsBoundsAndReachesThem() {
        int seen = 0;
        for (int i = 0; i < 500; i++) {
            int value = AppUtils.randomInt(2, 5);
            assertTrue(value >= 2 && value <= 5);
            // Each value sets its own bit, so seeing 2 through 5 leaves bits 2 to 5 set: 0b111100.
            // Both bounds are inclusive. Over 500 draws, the chance of missing one value is about
            // (3/4)^500.
            seen |= 1 << value;
        }
        assertEquals(0b111100, seen);
    }
}
