/*
 * Unlike the other bridges, it sends through the caller's Context rather than the application
 * context; any Context that can send broadcasts will do.
 */
package com.fenrorex.bridge.arouterservice.setting;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the device's network module to put the hotspot back to its first settings, by the
 * broadcast it receives.
 */
public class ResetWifiApArouterService {
    public static final String ACTION_RESET_WIFI_AP = "com.fenrorex.action.RESET_WIFI_AP";

    public static void resetWifiAp(Context context) {
        context.sendBroadcast(new Intent(ACTION_RESET_WIFI_AP));
    }
}
