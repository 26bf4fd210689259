package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

        AppUtils.setStringPref(context, "s", "tone");
        AppUtils.setIntPref(context, "i", 7);
        AppUtils.setLongPref(context, "l", 1L << 40);
        AppUtils.setBooleanPref(context, "b", false);
        assertEquals("tone", AppUtils.getStringPref(context, "s", "none"));
        assertEquals(7, AppUtils.getIntPref(context, "i", -1));
        assertEquals(1L << 40, AppUtils.getLongPref(context, "l", -2L));
        assertFalse(AppUtils.getBooleanPref(context, "b", true));
        // They live in the package's own preference file.
        assertEquals("tone", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("s", ""));
    }

    @Test
    public void userIdIsKeptUntilThePreferencesAreCleared() {
        String id = AppUtils.getUserId(context);
        assertEquals(36, id.length());
        assertEquals(id, AppUtils.getUserId(context));
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(id, AppUtils.getUserId(context));
    }

    @Test
    public void datesFollowTheirRulesAndFallBackOnBadInput() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone whose clocks change: 10 March 2024 had 23 hours there.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals(1, AppUtils.daysBetween("2024-03-10", "2024-03-11"));
            assertEquals(30, AppUtils.daysBetween("2024-03-01", "2024-03-31"));
            assertEquals(-366, AppUtils.daysBetween("2025-01-01", "2024-01-01"));
            assertEquals(0, AppUtils.daysBetween("2024-01-01", "tomorrow"));

            assertEquals("29/02/2024", AppUtils.convertDateFormat("2024-02-29", "yyyy-MM-dd", "dd/MM/yyyy"));
            assertEquals("", AppUtils.convertDateFormat("29 Feb", "yyyy-MM-dd", "dd/MM/yyyy"));
            assertThrows(IllegalArgumentException.class, () -> AppUtils.convertDateFormat("2024-02-29", "qq", "dd"));

            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("1970-01-02 10:17", AppUtils.formatTimestamp(123456789L, "yyyy-MM-dd HH:mm"));
            assertThrows(IllegalArgumentException.class, () -> AppUtils.formatTimestamp(0, "qq"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void longDifferenceIsTheSecondLessTheFirstAndZeroOnBadInput() {
        assertEquals(3, AppUtils.parseLongDifference("5", "8"));
        assertEquals(-3, AppUtils.parseLongDifference("8", "5"));
        assertEquals(0, AppUtils.parseLongDifference(null, "5"));
        assertEquals(0, AppUtils.parseLongDifference("5", ""));
        assertEquals(0, AppUtils.parseLongDifference("5", "five"));
        assertEquals(Long.MIN_VALUE, AppUtils.parseLongDifference("-1", String.valueOf(Long.MAX_VALUE)));
    }

    @Test
    public void networkIsAvailableWhenMobileOrWifiIsConnectedOrConnecting() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileDown);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiDown);
        assertFalse(AppUtils.isNetworkAvailable(context));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppUtils.isNetworkAvailable(context));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiDown);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(AppUtils.isNetworkAvailable(context));
    }

    @Test
    public void packageFactsComeFromThePackageManager() {
        assertTrue(AppUtils.isAppInstalled(context, context.getPackageName()));
        assertFalse(AppUtils.isAppInstalled(context, "com.example.missing"));
        assertEquals("1.0", AppUtils.getAppVersionName(context));
        assertEquals(1, AppUtils.getAppVersionCode(context));

        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals("Activity", AppUtils.getContextName(activity));
        assertEquals("unknown", AppUtils.getContextName(context));
        assertEquals("null", AppUtils.getContextName(null));
    }

    @Test
    public void randomIntStaysWithinItsBoundsAndReachesThem() {
        boolean sawMin = false;
        boolean sawMax = false;
        for (int i = 0; i < 500; i++) {
            int value = AppUtils.randomInt(2, 5);
            assertTrue(value >= 2 && value <= 5);
            sawMin |= value == 2;
            sawMax |= value == 5;
        }
        assertTrue(sawMin && sawMax);
        assertEquals(4, AppUtils.randomInt(4, 4));
    }
}
