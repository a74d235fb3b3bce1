/*
 * Static helpers over android.util.Log with one fixed tag; the private constructor stops anyone
 * making instances.
 */
package com.fenrorex.logger;

import android.util.Log;

/**
 * The device's shared log, written to logcat under one tag.
 */
public final class Logger {
    private static final String TAG = "fenrorex";

    private Logger() {
    }

    /** With args, msg is a format for them. */
    public static void i(String msg, Object... args) {
        // Without args the message is logged as it is, so a percent sign in it is not read as a
        // format; with args, i("n=%d", 3) logs n=3.
        Log.i(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
