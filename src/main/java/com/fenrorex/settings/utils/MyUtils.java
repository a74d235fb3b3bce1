package com.fenrorex.settings.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatting helpers of the settings screens.
 */
public class MyUtils {

    /** The current date and time, as 2024-05-01 14:30 (or 02:30 PM on the 12-hour clock). */
    public static String getCurrTime(boolean is24) {
        return new SimpleDateFormat(is24 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a")
                .format(new Date(System.currentTimeMillis()));
    }

    /** The current date and time as "yyyy/MM/dd HH:mm": one space between date and time. */
    public static String getCurrTimeNew(boolean is24) {
        return new SimpleDateFormat(is24 ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd hh:mm")
                .format(new Date(System.currentTimeMillis()));
    }
}
