/*
 * Keeps the last view id and tap time in static fields that all callers share.
 */
package com.fenrorex.settings.utils;

import android.os.SystemClock;

/**
 * Tells a second tap on the same view within half a second from a new one.
 */
public class ButtonUtils {
    private static int lastViewId;
    private static long lastTime;

    public static boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // Each call records itself: A at 1000 ms then A at 1300 gives true; another A at 1900
        // gives false, since 600 is not under 500; a tap on B between two A taps makes the second
        // A false.
        boolean fast = viewId == lastViewId && now - lastTime < 500;
        lastViewId = viewId;
        lastTime = now;
        return fast;
    }
}
