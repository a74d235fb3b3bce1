/*
 * Keeps a screen's Wi-Fi list current. resumeScanning registers a receiver once for scan results
 * and for Wi-Fi and network state changes, then asks for a scan. Each broadcast rebuilds the list
 * in updateAccessPoints and passes it to the callback. pauseScanning unregisters the receiver, and
 * destroy also drops the callback, so nothing is delivered after it.
 */
package com.fenrorex.settings.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the device's Wi-Fi while scanning is resumed: on each scan result and each change of
 * Wi-Fi or connection state it hands the networks, strongest first, to its Callback.
 */
public class WiFiConfig {

    public interface Callback {
        void updateAccessPoints(List<AccessPoint> accessPoints, boolean forciblyRefresh);
    }

    private final Context context;
    private final WifiManager wifiManager;
    private Callback mCallback;
    /**
     * Ensures the receiver is registered and unregistered only once each, since unregistering a
     * receiver that is not registered throws.
     */
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Scan results pass false and state changes pass true, so the callback can tell a new
            // scan from a change in the connection.
            updateAccessPoints(!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()));
        }
    };

    public WiFiConfig(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void setmCallback(Callback callback) {
        mCallback = callback;
    }

    public void resumeScanning() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        // A scan is requested on every call, even when the receiver is already registered; the
        // results arrive through the receiver.
        wifiManager.startScan();
    }

    public void pauseScanning() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void destroy() {
        pauseScanning();
        mCallback = null;
    }

    public boolean isWiFiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    public void enabledWifi() {
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        wifiManager.setWifiEnabled(false);
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** Whether the network is the one the device is on. */
    public boolean matches(AccessPoint accessPoint) {
        return accessPoint.matches();
    }

    /** One network per SSID and security, with its saved id and, for the current one, its connection. */
    @SuppressWarnings("deprecation")
    public void updateAccessPoints(boolean forciblyRefresh) {
        // Keyed by SSID followed by the security number, for example "Home2" for a PSK network
        // named Home. Insertion order keeps the strongest-first order.
        Map<String, AccessPoint> points = new LinkedHashMap<>();
        List<ScanResult> results = new ArrayList<>();
        List<ScanResult> scanned = wifiManager.getScanResults();
        if (scanned != null) {
            results.addAll(scanned);
        }
        // Sorted strongest first, so among results with the same key the strongest is kept and the
        // rest are skipped by the check below.
        results.sort((a, b) -> b.level - a.level);
        WifiInfo current = wifiManager.getConnectionInfo();
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        for (ScanResult result : results) {
            // Networks with an empty SSID are left out.
            if (TextUtils.isEmpty(result.SSID) || points.containsKey(result.SSID + AccessPoint.getSecurity(result))) {
                continue;
            }
            AccessPoint point = new AccessPoint(result);
            // A null saved list counts as empty. If several saved entries share the SSID, the last
            // one's id wins.
            for (WifiConfiguration config : saved == null ? new ArrayList<WifiConfiguration>() : saved) {
                if (("\"" + point.ssid + "\"").equals(config.SSID)) {
                    point.networkId = config.networkId;
                }
            }
            // Only the current network gets its connection: CONNECTED while Wi-Fi is connected,
            // otherwise the state derived from the supplicant.
            if (current != null && ("\"" + point.ssid + "\"").equals(current.getSSID())) {
                point.update(current, isConnected() ? NetworkInfo.DetailedState.CONNECTED
                        : WifiInfo.getDetailedStateOf(current.getSupplicantState()));
            }
            points.put(result.SSID + point.security, point);
        }
        // The callback gets a fresh list. With no callback set, the rebuilt list is dropped.
        if (mCallback != null) {
            mCallback.updateAccessPoints(new ArrayList<>(points.values()), forciblyRefresh);
        }
    }
}
