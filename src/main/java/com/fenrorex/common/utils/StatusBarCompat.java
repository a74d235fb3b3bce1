/*
 * Sets the window's status bar colour directly; color is an ARGB int, not a resource id.
 */
package com.fenrorex.common.utils;

import android.app.Activity;

/**
 * Tints the status bar.
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
