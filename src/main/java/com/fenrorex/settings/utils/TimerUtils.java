/*
 * Reads and writes time settings: the automatic time and zone flags in Settings.Global as 1 or 0,
 * the clock mode in Settings.System as "12" or "24", and the zone through AlarmManager.
 */
package com.fenrorex.settings.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

/**
 * The device's time settings: automatic time and zone, the 24-hour clock and the time zone.
 */
public class TimerUtils {

    public static void setAutoTime(Context context, boolean auto) {
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, auto ? 1 : 0);
    }

    public static void setAuotZone(Context context, boolean auto) {
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, auto ? 1 : 0);
    }

    public static boolean getAutoState(Context context, String key) {
        // key is a Settings.Global name such as AUTO_TIME or AUTO_TIME_ZONE; an unset key reads as
        // 0 and gives false.
        return Settings.Global.getInt(context.getContentResolver(), key, 0) == 1;
    }

    public static void set24Hours(Context context, boolean is24) {
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, is24 ? "24" : "12");
    }

    public static boolean is24Hours(Context context) {
        // Reads through DateFormat, which uses the locale's default while TIME_12_24 is unset.
        return DateFormat.is24HourFormat(context);
    }

    /** A null id (no zone chosen) leaves the zone as it is. */
    public static void setTimerZone(Context context, String zoneId) {
        if (zoneId != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTimeZone(zoneId);
        }
    }
}
