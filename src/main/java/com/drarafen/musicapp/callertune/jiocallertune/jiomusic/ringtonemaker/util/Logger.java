/*
 * All four methods have empty bodies, so every call, including logException in catch blocks
 * elsewhere, has no effect.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

public class Logger {

    public static void logInfo(String logTag, String message) {
    }

    public static void logDebug(String logTag, String message) {
    }

    public static void logError(String logTag, String message) {
    }

    public static void logException(Exception exception) {
    }


}
