/*
 * Keeps one process-wide cooldown flag. startCooldown sets it and schedules a reset on a static
 * Handler, while callers poll isCooldownActive.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import android.os.Handler;

public class ClickGuard {

    private static Handler handler = new Handler();

    private static boolean cooldownActive = false;

    public static boolean isCooldownActive(){
        return cooldownActive;
    }

    static Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            cooldownActive = false;
        }
    };

    public static void startCooldown(long delay) {
        cooldownActive = true;
        // Dropping the pending reset means the flag clears delay ms after the latest call: with
        // delay 500, calls at 0 and 300 clear it at 800.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, delay);
    }


}
