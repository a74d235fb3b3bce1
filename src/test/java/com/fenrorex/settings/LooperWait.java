/*
 * Polls a condition and idles the main looper between polls, so callbacks posted there get to run.
 */
package com.fenrorex.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until a condition holds, for ten seconds at most. */
public final class LooperWait {

    private LooperWait() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before each sleep, so a condition that already holds returns at
        // once.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After ten seconds, this check fails the test.
        assertTrue(done.getAsBoolean());
    }
}
