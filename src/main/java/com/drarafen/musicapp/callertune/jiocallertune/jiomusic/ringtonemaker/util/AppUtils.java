package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads.AdConfig;
import com.loopj.android.http.AsyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * All preferences live in a single file named after the package, opened with MODE_PRIVATE.
 */
public class AppUtils {

    public static String logTag = "Utils";

    /**
     * Sets the given string value to shared preferences.
     *
     * @param context Application context;
     * @param keyName The key name.
     * @param value   String value.
     */
    public static void setStringPref(Context context, String keyName, String value) {
        try {
            // apply() writes to disk asynchronously, but the in-memory value is updated at once,
            // so a read right after sees it.
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(keyName, value);
            edit.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Gets the string value from shared preferences for the given key name
     * and returns the default value if value is not found.
     *
     * @param context      	   Application context;
     * @param keyName          The key name.
     * @param defaultValue     The value to be returned in case of value not found.
     * @return String string value from shared preferences or default value.
     */
    public static String getStringPref(Context context, String keyName, String defaultValue) {
        // Getters have no try block; a value stored under the same key with another type makes
        // this throw ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getString(keyName, defaultValue);
    }

    /**
     * Sets the given int value to shared preferences.
     *
     * @param context Application context;
     * @param keyName The key name.
     * @param value   Int value.
     */
    public static void setIntPref(Context context, String keyName, int value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(keyName, value);
            edit.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Gets the int value from shared preferences for the given key name
     * and returns the default value if value is not found.
     *
     * @param context      	   Application context;
     * @param keyName          The key name.
     * @param defaultValue     The value to be returned in case of value not found.
     * @return Int value from shared preferences or default value.
     */
    public static int getIntPref(Context context, String keyName, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getInt(keyName, defaultValue);
    }

    /**
     * Sets the given long value to shared preferences.
     *
     * @param context Application context;
     * @param keyName The key name.
     * @param value   Long value.
     */
    public static void setLongPref(Context context, String keyName, long value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(keyName, value);
            edit.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Gets the long value from shared preferences for the given key name
     * and returns the default value if value is not found.
     *
     * @param context      	   Application context;
     * @param keyName          The key name.
     * @param defaultValue     The value to be returned in case of value not found.
     * @return Long value from shared preferences or default value.
     */
    public static long getLongPref(Context context, String keyName, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getLong(keyName, defaultValue);
    }

    /**
     * Sets the given boolean value to shared preferences.
     *
     * @param context Application context;
     * @param keyName The key name.
     * @param value   Boolean value.
     */
    public static void setBooleanPref(Context context, String keyName, Boolean value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(keyName, value);
            edit.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Gets the boolean value from shared preferences for the given key name
     * and returns the default value if value is not found.
     *
     * @param context      	   Application context;
     * @param keyName          The key name.
     * @param defaultValue     The value to be returned in case of value not found.
     * @return Boolean value from shared preferences or default value.
     */
    public static boolean getBooleanPref(Context context, String keyName, Boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getBoolean(keyName, defaultValue);
    }

    /**
     *
     * @param context Application context
     * @return True if internet connected, else False
     */
    public static boolean isNetworkAvailable(Context context) {
        // Only mobile and Wi-Fi are checked; other transports such as Ethernet count as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // "Connecting" counts as available, so a request can still fail right after true
                // is returned.
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    return true;
                } else if (wifi != null && wifi.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Get unique id of the device.
     *
     * @param context Application context
     * @return Returns unique id of the device
     */
    public static String getUserId(Context context) {
        // A random UUID is created on the first call and stored under "device_id"; clearing app
        // data produces a new one.
        String uniqueID = "";
        try {
            uniqueID = AppUtils.getStringPref(context, "device_id", "");
            if (uniqueID.length() == 0) {
                uniqueID = UUID.randomUUID().toString();
                AppUtils.setStringPref(context, "device_id", uniqueID);
            }
            if (uniqueID.length() <= 0) {
                uniqueID = "No DeviceId";
            }
        } catch (Exception e) {
            Logger.logException(e);
            uniqueID = "No DeviceId";
        }
        Logger.logDebug(logTag,"getUserId:" + uniqueID);
        return uniqueID;
    }

    /**
     * Returns min to max inclusive. Example min 0, max 3: the float lies in [0, 4) and rounds to 0
     * through 4, 4 is clamped to 3, so 0 comes up about 1/8 of the time and 3 about 3/8.
     */
    public static int randomInt(int min, int max) {
        int result = Math.round((float) (min + ((max - min + 1) * Math.random())));
        if (result >= max) {
            return max;
        }
        return result;
    }

    /**
     * Items are trimmed and joined with commas, then every space is removed, even inside an item:
     * [" a b", "c "] gives "ab,c". An empty list gives "", a null item throws.
     */
    static String joinList(ArrayList<String> in) {
        StringBuilder str = new StringBuilder();
        for (String s : in) {
            if (str.length() > 0) {
                str.append(",");
            }
            str.append(s.trim());
        }
        String returnedItems = str.toString().replace(" ", "");
        Logger.logDebug(logTag,"returnedItems:" + returnedItems);
        return returnedItems;
    }

    /**
     * Returns version's name
     *
     * @param context Activity Context
     * @return appVersionName
     */
    public static String getAppVersionName(Context context) {
        // Stays "Undefined" only when the lookup throws; a package without a version name returns
        // null.
        String appVersionName = "Undefined";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return appVersionName;
    }

    /**
     * Returns version's code
     *
     * @param context Activity Context
     * @return versionCode
     */
    public static int getAppVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return versionCode;
    }

    /**
     * Returns a light theme context wrapper.
     *
     * @param main Activity context
     * @return lightThemeWrapper
     */
    public static ContextThemeWrapper getLightThemeWrapper(Activity main) {
        return new ContextThemeWrapper(main, android.R.style.Theme_Light_NoTitleBar);
    }

    /**
     * "null" for no context, "unknown" for the application context itself, otherwise the simple
     * class name such as "MainActivity".
     */
    public static String getContextName(Context context) {
        if (context == null) {
            return "null";
        }
        if (context == context.getApplicationContext()) {
            return "unknown";
        }
        return context.getClass().getSimpleName();
    }

    /**
     * Both dates use yyyy-MM-dd; the result is date2 minus date1 in whole days, truncated toward
     * zero and negative when date2 is earlier.
     */
    public static int daysBetween(String date1, String date2) {
        int diffDays = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Every UTC day has 24 hours; a local day where the clocks change does not.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date fromDate = sdf.parse(date1);
            Date toDate = sdf.parse(date2);
            if(fromDate != null && toDate != null){
                long diff = toDate.getTime() - fromDate.getTime();
                diffDays = (int) (diff / (24 * 60 * 60 * 1000));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Unparseable input returns 0, the same as two equal dates.
        return diffDays;
    }

    /**
     * Returns oText minus nText, e.g. n "5" and o "8" give 3; null, empty or non-numeric input
     * gives 0, and an overflowing difference wraps.
     */
    public static long parseLongDifference(String nText, String oText) {
        long diff = 0;
        if (nText == null || nText.length() == 0 || oText == null || oText.length() == 0) {
            return diff;
        }
        long n = 0;
        long o = 0;
        try {
            n = Long.parseLong(nText);
            o = Long.parseLong(oText);
        } catch (Exception e) {
            Logger.logException(e);
            return diff;
        }
        diff = o - n;
        return diff;
    }

    /**
     * Returns "" when dateString does not parse; an invalid reqFormat throws
     * IllegalArgumentException because the formatter is built before the try.
     */
    public static String convertDateFormat(String dateString, String reqFormat,
                                           String resFormat) {
        String date = "";
        SimpleDateFormat inputSdf = new SimpleDateFormat(reqFormat, Locale.getDefault());
        try {
            Date d = inputSdf.parse(dateString);
            SimpleDateFormat outputSdf = new SimpleDateFormat(resFormat, Locale.getDefault());
            date = outputSdf.format(d);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return date;
    }

    /**
     * timestamp is in epoch milliseconds; an invalid resFormat throws to the caller because the
     * formatter is built before the try.
     */
    public static String formatTimestamp(long timestamp, String resFormat) {
        String date = "";
        SimpleDateFormat outputSdf = new SimpleDateFormat(resFormat, Locale.getDefault());
        try {
            Date d = new Date(timestamp);
            date = outputSdf.format(d);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return date;
    }

    public static boolean isAppInstalled(@NonNull Context context, @NonNull String packageName) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns an intent that can be used to launch the main activity in the package, or null if the package does not contain such an activity.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            // If the intent is null or if the list of activities which this intent can start is empty return false, meaning the package is not installed.
            return intent != null && !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception stops setup at that point and leaves the earlier settings applied; the timeout
     * is 60000 ms, i.e. 60 seconds.
     */
    public static void populateRequest(Activity context, AsyncHttpClient req, boolean token) {
        try {
            AdConfig adConfig = new AdConfig();
            req.setUserAgent(AppUtils.getStringPref(context, "USER_AGENT", ""));
            req.setTimeout(60000);
            req.setEnableRedirects(true);
            if (token) {
                // The token header is added only when the caller asks for it and a non-empty token
                // is stored.
                if (AppUtils.getStringPref(context, "token", "").length() > 0) {
                    req.addHeader(adConfig.getTokenKey(), AppUtils.getStringPref(context, "token", ""));
                }
            }
            req.addHeader(adConfig.getApiKeyName(), adConfig.getApiKey());
            req.addHeader(adConfig.getPackageKey(), context.getPackageName());
            // The per-install id from getUserId goes under the getUserAgentKey name, a header
            // apart from the user agent set above.
            req.addHeader(adConfig.getUserAgentKey(), AppUtils.getUserId(context));
            req.addHeader(adConfig.getFlagKey(), "1");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
