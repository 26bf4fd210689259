/*
 * Single-method callback with no arguments or result; implementers supply the action to run.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

public interface AdCloseListener {
    void onAdCloseListener();

}
