/*
 * Builds one list entry from a ScanResult: its capabilities string gives the security and PSK
 * type, and its level gives the signal. The connection and its detailed state are set later
 * through update. matches then compares the quoted SSID with the SSID the connection reports.
 */
package com.fenrorex.settings.utils.wifi;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

/**
 * One Wi-Fi network of the list: its SSID, security (0 open, 1 WEP, 2 PSK, 3 EAP), PSK type
 * (0 unknown, 1 WPA, 2 WPA2, 3 both), saved network id (-1 none), signal, and its state
 * (3 connecting) or its connection.
 */
public class AccessPoint {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    public String ssid;
    public int security;
    public int pskType;
    public int networkId = -1;
    public int state;
    public int rssi;
    private final ScanResult mScanResult;
    private WifiInfo info;
    private NetworkInfo.DetailedState detailedState;

    public AccessPoint(ScanResult result) {
        mScanResult = result;
        ssid = result.SSID;
        security = getSecurity(result);
        pskType = getPskType(result);
        rssi = result.level;
    }

    public ScanResult getmScanResult() {
        return mScanResult;
    }

    public static int getSecurity(ScanResult result) {
        String caps = result.capabilities;
        // WEP is checked first, then PSK, then EAP, so a capabilities string that names both PSK
        // and EAP counts as PSK.
        if (caps.contains("WEP")) {
            return SECURITY_WEP;
        } else if (caps.contains("PSK")) {
            return SECURITY_PSK;
        } else if (caps.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    public static int getPskType(ScanResult result) {
        boolean wpa = result.capabilities.contains("WPA-PSK");
        boolean wpa2 = result.capabilities.contains("WPA2-PSK");
        // The two flags add up: WPA-PSK alone gives 1, WPA2-PSK alone gives 2, and both give 3.
        // "WPA2-PSK" does not contain "WPA-PSK", so a network offering only WPA2 gives 2.
        return (wpa ? 1 : 0) + (wpa2 ? 2 : 0);
    }

    /** The connection this network has, or null; its state with it. */
    public void update(WifiInfo info, NetworkInfo.DetailedState detailedState) {
        this.info = info;
        this.detailedState = detailedState;
    }

    public WifiInfo getInfo() {
        return info;
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    /** Whether this is the network the device is on. */
    public boolean matches() {
        // The connection reports a named SSID wrapped in double quotes, so the bare SSID is quoted
        // before the comparison; with no connection set the result is false.
        return info != null && ("\"" + ssid + "\"").equals(info.getSSID());
    }
}
