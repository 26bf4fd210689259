/*
 * Assembles what goes into app-info requests: a key formed from two decoded parts, and a
 * RequestParams map. The map's names come from AdConfig, and its values describe the app, its
 * version, the stored device id and the token stored under Constants.fcmTokenKey.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads;

import android.content.Context;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.loopj.android.http.RequestParams;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Constants;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Logger;

public class AppInfoBuilder {

    public static String getCombinedKey() {
        AdConfig adConfig = new AdConfig();
        // Order matters: part one comes first, then part two, with nothing between them.
        return adConfig.getKeyPartOne() + adConfig.getKeyPartTwo();
    }

    public static RequestParams buildAppInfo(Context context) {
        AdConfig adConfig = new AdConfig();
        String appname = "";
        try {
            // Produces the label followed by the package name in parentheses. If reading the label
            // throws, this parameter is sent as an empty string.
            appname = context.getString(R.string.app_name) + "(" + context.getPackageName() + ")";
        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestParams appInfo = new RequestParams();
        appInfo.put(adConfig.getVersionKey(), "381");
        appInfo.put(adConfig.getAppNameKey(), appname);
        appInfo.put(adConfig.getPlatformKey(), AppUtils.getAppVersionName(context));
        appInfo.put(adConfig.getVersionCodeKey(), AppUtils.getAppVersionCode(context));
        appInfo.put(adConfig.getStoreKey(), "Google Play Store");
        // getUserId creates and saves a random UUID on its first call, so later requests send the
        // same value until the preference is cleared.
        appInfo.put(adConfig.getDeviceIdKey(), AppUtils.getUserId(context));
        // Empty string when no token has been saved yet.
        appInfo.put(adConfig.getFcmKey(), AppUtils.getStringPref(context, Constants.fcmTokenKey, ""));
        return appInfo;
    }
}
