/*
 * Holds package-private byte arrays that AdConfig converts to strings by subtracting 4 from each
 * character code. The results serve as request header and parameter names. Some fields are final
 * and some are not, but code in this package can change the elements of any of them, and that
 * would change the decoded names for every later caller.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads;

public class AdKeys {

    /**
     * keyPartOne and keyPartTwo are decoded separately and joined in that order by
     * AppInfoBuilder.getCombinedKey.
     */
    static byte[] keyPartOne = {108, 120, 120, 116, 119, 62, 51, 51, 118, 105, 112, 101, 103, 120, 109, 115, 114, 102, 115, 115, 111, 50, 103, 115, 113};

    static byte[] keyPartTwo = {51, 101, 116, 109, 51, 104, 105, 122, 109, 103, 105, 51, 112, 115, 107, 109, 114};

    static byte[] tokenKey = {69, 121, 120, 108};

    static byte[] flagKey = {87, 120, 101, 120, 109, 103};

    static byte[] apiKeyName = {88, 115, 111, 105, 114};

    static byte[] packageKey = {84, 101, 103, 111, 101, 107, 105};

    static byte[] userAgentKey = { 72, 105, 122, 109, 103, 105};

    static final byte[] versionKey = {101, 116, 116, 99, 109, 104};

    static final byte[] appNameKey = {101, 116, 116, 99, 114, 101, 113, 105};

    static final byte[] platformKey = {101, 116, 116, 99, 122, 105, 118, 119, 109, 115, 114};

    static final byte[] storeKey = {101, 116, 116, 99, 119, 120, 115, 118, 105};

    static byte[] deviceIdKey = {104, 105, 122, 109, 103, 105, 99, 109, 104};

    static final byte[] versionCodeKey = {115, 119, 99, 122, 105, 118, 119, 109, 115, 114};

    static final byte[] fcmKey = {104, 105, 122, 109, 103, 105, 99, 120, 115, 111, 105, 114};


}
