/*
 * Loads android.os.SystemProperties by name through the app's class loader and calls its static
 * get(String), passing null as the receiver because the method is static.
 */
package com.fenrorex.settings.utils;

import android.content.Context;

/**
 * Reads the device's system properties (android.os.SystemProperties, reached by reflection).
 */
public class SystemPropertiesProxy {

    /** "" when the property is unset or can't be read. */
    public static String getString(Context context, String key) {
        try {
            return (String) context.getClassLoader().loadClass("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
