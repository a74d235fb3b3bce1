/*
 * Drives the device's Wi-Fi through WifiManager and ConnectivityManager and keeps only the
 * application context. A saved network is found by comparing the quoted SSID with each saved one.
 * connectWifi builds a new configuration by security type, adds it and connects, while connect
 * reuses a saved one. The hotspot is built from its SSID, password, type and the client limit set
 * beforehand.
 */
package com.fenrorex.settings.utils.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's Wi-Fi: its address, the saved networks, connecting and disconnecting, and the
 * hotspot.
 */
@SuppressWarnings("deprecation")
public class WifiController {
    private static WifiController instance;
    private final Context context;
    private final WifiManager wifiManager;
    /**
     * The hotspot's client limit, 8 until setWifiApCount changes it; it is read only when
     * setWifiApEnabled builds a configuration.
     */
    private int wifiApCount = 8;

    public WifiController(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Synchronized so that two threads calling first still make only one controller; the context
     * from the first call is the one kept.
     */
    public static synchronized WifiController getInstance(Context context) {
        if (instance == null) {
            instance = new WifiController(context);
        }
        return instance;
    }

    /** Whether the device is on a Wi-Fi network. */
    public boolean isConnectWifi() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The saved network of the same SSID, or null. */
    public WifiConfiguration getConfigured(AccessPoint accessPoint) {
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration config : saved) {
                // Saved SSIDs are stored in double quotes, so the bare SSID is quoted first. The
                // first match is returned, and security is not compared.
                if (("\"" + accessPoint.ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    public boolean containsConfigured(AccessPoint accessPoint) {
        return getConfigured(accessPoint) != null;
    }

    /** Connects to a saved network. */
    public boolean connect(WifiConfiguration configuration) {
        // Reconnect is tried only if enabling succeeds. Enabling with true also disables the other
        // saved networks.
        return wifiManager.enableNetwork(configuration.networkId, true) && wifiManager.reconnect();
    }

    /**
     * Saves the network (security 0 open, 1 WEP, 2 PSK, 3 EAP) with its password and connects to
     * it. The PSK type is the access point's; WPA and WPA2 keys are saved alike.
     */
    public boolean connectWifi(String ssid, String pwd, int security, int pskType) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (security == AccessPoint.SECURITY_NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (security == AccessPoint.SECURITY_WEP) {
            // WEP uses no key management scheme. The key goes in slot 0 in double quotes, which
            // marks it as ASCII text rather than hex.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
        } else if (security == AccessPoint.SECURITY_EAP) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            config.enterpriseConfig.setPassword(pwd);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = "\"" + pwd + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork gives -1 when it fails, and then nothing is enabled.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
    }

    public boolean disconnect() {
        return wifiManager.disconnect();
    }

    /** Turns the hotspot off. */
    public boolean closeWifiAp() {
        return wifiManager.stopSoftAp();
    }

    public boolean isWifiApEnabled() {
        return wifiManager.isWifiApEnabled();
    }

    /** How many devices the hotspot takes at once, from its next start. */
    public void setWifiApCount(int count) {
        wifiApCount = count;
    }

    /** Saves the hotspot (type 0 open, 2 WPA2 with pwd) and starts it; Wi-Fi goes off for it. */
    public boolean setWifiApEnabled(String ssid, String pwd, int type) {
        SoftApConfiguration.Builder builder = new SoftApConfiguration.Builder().setSsid(ssid)
                .setMaxNumberOfClients(wifiApCount);
        if (type == 2) {
            builder.setPassphrase(pwd, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK);
        } else {
            // Type 2 is the only secured case; every other type opens the hotspot and ignores pwd.
            builder.setPassphrase(null, SoftApConfiguration.SECURITY_TYPE_OPEN);
        }
        SoftApConfiguration config = builder.build();
        // Wi-Fi is switched off before the hotspot is configured and started, and stays off
        // whatever the outcome.
        wifiManager.setWifiEnabled(false);
        // The hotspot is started only if saving the configuration succeeded.
        return wifiManager.setSoftApConfiguration(config) && wifiManager.startTetheredHotspot(config);
    }

    /** The Wi-Fi IPv4 address as a.b.c.d; null when not connected. */
    @SuppressWarnings("deprecation")
    public String getIPAddress(Context context) {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return ip == 0 ? null : String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
