/*
 * Asks the platform about SIM cards: the carrier name of the active subscription in a slot, and
 * whether the default SIM is ready.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The device's SIM cards.
 */
public class SimUtils {

    /** The carrier of the SIM in the slot; null when the slot is empty or can't be read. */
    public static String getSimOperatorName(Context context, int slot) {
        try {
            SubscriptionInfo info = context.getSystemService(SubscriptionManager.class)
                    .getActiveSubscriptionInfoForSimSlotIndex(slot);
            return info == null ? null : String.valueOf(info.getCarrierName());
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean hasSimCard(Context context) {
        // Only SIM_STATE_READY counts, so a SIM waiting for its PIN, or a slot in error, reads as
        // no card.
        return context.getSystemService(TelephonyManager.class).getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
