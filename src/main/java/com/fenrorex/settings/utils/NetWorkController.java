package com.fenrorex.settings.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's mobile network.
 */
public class NetWorkController {

    /** The first SIM's number; null where it has none or the app may not read it. */
    public static String getPhoneNum(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
