/*
 * Turns stored byte arrays into strings by subtracting 4 from each character code, and reads ad
 * unit ids from the app's shared preferences. Each getter builds a String from one array and
 * decodes it again on every call. The class keeps no state, so AppInfoBuilder and
 * AppUtils.populateRequest each create a fresh AdConfig and use the results as request header
 * names and values and as parameter names.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads;

import android.content.Context;
import android.support.annotation.NonNull;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Logger;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.ShareUtils;

public class AdConfig {

    // Shifts every character of the given text back by 4.
    @NonNull
    private String decodeString(String string) {
        // Stays empty if decoding throws, for example on null input. Logger.logException has an
        // empty body, so nothing reports that failure.
        String decodedValue = "";
        try {
            char[] decoded = new char[string.length()];
            for (int n = 0; n < string.length(); n++) {
                // The char is widened to int before the subtraction, so a code of 70 becomes 66.
                // Codes below 4 go negative, and the char cast wraps them to the top of the char
                // range.
                int temp = string.charAt(n);
                temp -= 4;
                decoded[n] = (char) temp;
            }
            decodedValue = String.valueOf(decoded);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return decodedValue;
    }

    String getKeyPartOne() {
        // Every value in these arrays is between 0 and 127, so new String maps each byte to one
        // character before the shift.
        return decodeString(new String(AdKeys.keyPartOne));
    }

    String getKeyPartTwo() {
        return decodeString(new String(AdKeys.keyPartTwo));
    }

    String getVersionKey() {
        return decodeString(new String(AdKeys.versionKey));
    }

    String getAppNameKey() {
        return decodeString(new String(AdKeys.appNameKey));
    }

    String getPlatformKey() {
        return decodeString(new String(AdKeys.platformKey));
    }

    String getStoreKey() {
        return decodeString(new String(AdKeys.storeKey));
    }

    String getDeviceIdKey() {
        return decodeString(new String(AdKeys.deviceIdKey));
    }

    String getVersionCodeKey() {
        return decodeString(new String(AdKeys.versionCodeKey));
    }

    String getFcmKey() {
        return decodeString(new String(AdKeys.fcmKey));
    }

    public String getPackageKey() {
        return decodeString(new String(AdKeys.packageKey));
    }

    public String getTokenKey() {
        return decodeString(new String(AdKeys.tokenKey));
    }

    public String getFlagKey() {
        return decodeString(new String(AdKeys.flagKey));
    }

    public String getApiKeyName() {
        return decodeString(new String(AdKeys.apiKeyName));
    }

    public String getApiKey() {
        // Unlike the other getters, this one reads ShareUtils.encodedKey, not an AdKeys field.
        return decodeString(new String(ShareUtils.encodedKey));
    }

    public String getUserAgentKey() {
        return decodeString(new String(AdKeys.userAgentKey));
    }


    public String getGoogleAppId(Context context) {
        // Reads the preferences file named after the package. It returns an empty string until a
        // value is saved under this key with setStringPref; the other ad id getters below behave
        // the same way.
        return AppUtils.getStringPref(context, "google_app_id", "");
    }

    public String getGoogleBannerId(Context context) {
        return AppUtils.getStringPref(context, "google_banner_id", "");
    }

    public String getGoogleInterstitialId(Context context) {
        return AppUtils.getStringPref(context, "google_interstitial_id", "");
    }

    public String getGoogleNativeBannerId(Context context) {
        return AppUtils.getStringPref(context, "google_native_banner_id", "");
    }

    public String getFacebookBannerId(Context context) {
        return AppUtils.getStringPref(context, "facebook_banner_id", "");
    }

    public String getFacebookInterstitialId(Context context) {
        return AppUtils.getStringPref(context, "facebook_interstitial_id", "");
    }

    public String getFacebookNativeBannerId(Context context) {
        return AppUtils.getStringPref(context, "facebook_native_banner_id", "");
    }

}
