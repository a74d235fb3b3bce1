/*
 * Reports whether network data use is allowed: it is unless the overflow flag in the flow_monitor
 * preferences is true, and a missing flag counts as allowed.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FlowUtils {

    /** 互联网流量超额故障提示标记 */
    private static final String PREFS_NAME = "flow_monitor.xml";
    private static final String PREFS_OVERFLOW = "flow_overflow";

    public static boolean flowEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return !preferences.getBoolean(PREFS_OVERFLOW, false);
    }

}
