/*
 * Writes to one private preferences file. apply stores asynchronously, so the value is readable in
 * memory at once but may reach disk later.
 */
package com.fenrorex.moui.common.utils;

import android.content.Context;

/**
 * The shared preferences of the common module.
 */
public class SpUtil {
    /**
     * Every key shares this file, so equal keys from different callers overwrite each other.
     */
    private static final String NAME = "common_module";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
