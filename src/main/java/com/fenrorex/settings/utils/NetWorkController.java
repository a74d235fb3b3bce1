/*
 * Reads and switches mobile data and data roaming and reads the first line's number, all through
 * the default TelephonyManager, unlike MobileDataUtil, which picks a subId.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's mobile network: its number, mobile data and data roaming.
 */
public class NetWorkController {

    /** The first SIM's number; null where it has none or the app may not read it. */
    public static String getPhoneNum(Context context) {
        try {
            // A SecurityException becomes null here, so callers get the same value as when no
            // number is stored.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static void setMobileEnable(Context context, boolean enable) {
        context.getSystemService(TelephonyManager.class).setDataEnabled(enable);
    }

    public static boolean isMobileEnable(Context context) {
        return context.getSystemService(TelephonyManager.class).isDataEnabled();
    }

    public static void setMobileDataRoamEnable(Context context, boolean enable) {
        context.getSystemService(TelephonyManager.class).setDataRoamingEnabled(enable);
    }

    public static boolean isMobileDataRoamEnable(Context context) {
        return context.getSystemService(TelephonyManager.class).isDataRoamingEnabled();
    }
}
