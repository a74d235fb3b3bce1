package com.fenrorex.settings.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * The device's Wi-Fi.
 */
public class WifiController {
    private final WifiManager wifiManager;

    public WifiController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The Wi-Fi IPv4 address as a.b.c.d; null when not connected. */
    @SuppressWarnings("deprecation")
    public String getIPAddress(Context context) {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return ip == 0 ? null : String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
