/*
 * Formats dates and numbers, reads the Wi-Fi MAC address, derives a classful netmask and checks
 * text for disallowed characters; each static method stands on its own.
 */
package com.fenrorex.settings.utils;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting helpers of the settings screens.
 */
public class MyUtils {

    /** The current date and time, as 2024-05-01 14:30 (or 02:30 PM on the 12-hour clock). */
    public static String getCurrTime(boolean is24) {
        // The format follows the default locale, so the "a" marker prints in the device's
        // language.
        return new SimpleDateFormat(is24 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a")
                .format(new Date(System.currentTimeMillis()));
    }

    /** The current date and time as "yyyy/MM/dd HH:mm": one space between date and time. */
    public static String getCurrTimeNew(boolean is24) {
        return new SimpleDateFormat(is24 ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd hh:mm")
                .format(new Date(System.currentTimeMillis()));
    }

    /** Two decimals, as 12.35. */
    public static String floatFormat(float value) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale; 12.3456 gives
        // "12.35".
        return String.format(Locale.US, "%.2f", value);
    }

    /** The Wi-Fi interface's hardware address, as 00:11:22:aa:bb:cc; "" when there is none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (nif.getName().equals("wlan0") && mac != null) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte prints as two lowercase hex digits, negatives taken as
                        // unsigned, so -86 gives "aa"; a colon goes before every byte but the
                        // first.
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            // No interface can be read.
        }
        return "";
    }

    /** The default mask of the address's class: 255.0.0.0 (A), 255.255.0.0 (B), else 255.255.255.0. */
    public static String getMask(String ip) {
        int first = Integer.parseInt(ip.substring(0, ip.indexOf('.')));
        return first < 128 ? "255.0.0.0" : first < 192 ? "255.255.0.0" : "255.255.255.0";
    }

    /** Whether the text holds a character other than letters, digits, '-' and '_'. */
    public static boolean isSpecialChar(String text) {
        // Letters and digits of any script, '_', '-' and space are allowed; an empty string
        // matches, so it gives false.
        return !text.matches("[\\p{L}\\p{N}_\\- ]*");
    }

    /** As 2024-05-01 14:30. */
    public static String getDateFromLong(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
