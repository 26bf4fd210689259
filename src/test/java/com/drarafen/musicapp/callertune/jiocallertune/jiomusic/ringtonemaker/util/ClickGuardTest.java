/*
 * Checks that ClickGuard.startCooldown(ms) keeps isCooldownActive true until exactly that many
 * milliseconds have passed on the main looper. Robolectric's looper clock is advanced by hand: the
 * cooldown is still active at 499 ms and ends at 500 ms.
 */
package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    @Test
    public void cooldownLastsItsMillisecondsOnTheMainLooper() {
        assertFalse(ClickGuard.isCooldownActive());
        ClickGuard.startCooldown(500);
        assertTrue(ClickGuard.isCooldownActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(ClickGuard.isCooldownActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(ClickGuard.isCooldownActive());
    }
}
