/*
 * Static integer codes and two string constants. None is final, so any code can reassign them;
 * fcmTokenKey names the preference that AppInfoBuilder.buildAppInfo reads.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

public class Constants {

    public static int REQUEST_WRITE_SETTINGS = 0x79;
    public static int REQUEST_RINGTONE = 0x83;
    public static int REQUEST_ALARM = 0x97;
    public static int REQUEST_NOTIFICATION = 0xA1;
    public static int REQUEST_SHARE = 0xAB;
    public static int REQUEST_DOWNLOAD = 0xB5;
    public static int codeG = 0xBF;
    public static int codeH = 0x3E7;
    public static int codeI = 0x286;

    public static String fcmTokenKey = "fcm_token";
    public static String updateVersionPrefix = "Update_Version_";

}
