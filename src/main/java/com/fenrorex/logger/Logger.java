package com.fenrorex.logger;

import android.util.Log;

/**
 * The device's shared log, written to logcat under one tag.
 */
public final class Logger {
    private static final String TAG = "fenrorex";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
