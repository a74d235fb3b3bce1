/*
 * Turns data roaming on or off for one subscription, through a TelephonyManager bound to that
 * subId rather than the default one.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Mobile data of one subscription.
 */
public class MobileDataUtil {

    public static void setMobileDataRoamEnable(Context context, int subId, boolean enable) {
        context.getSystemService(TelephonyManager.class).createForSubscriptionId(subId).setDataRoamingEnabled(enable);
    }
}
