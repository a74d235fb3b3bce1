/*
 * Binds each AccessPoint to one row of the Wi-Fi list. The summary shows connected first, then
 * connecting for state 3, and otherwise the network's security.
 */
package com.fenrorex.settings.utils.wifi;

import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorex.settings.R;

import java.util.List;

/**
 * Wi-Fi networks, each with its SSID, its state or security, and its signal (of 4 bars).
 */
public class WiFiAdapter extends BaseQuickAdapter<AccessPoint, BaseViewHolder> {

    public WiFiAdapter(List<AccessPoint> data) {
        super(R.layout.setting_module_item_wifi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccessPoint item) {
        // Indexed by AccessPoint.security, so the order must follow its constants 0 to 3; any
        // other value throws.
        int[] security = {R.string.wifi_security_none, R.string.wifi_security_wep,
                R.string.wifi_security_psk, R.string.wifi_security_eap};
        String summary;
        if (item.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            summary = helper.itemView.getContext().getString(R.string.setting_bt_conn);
        } else if (item.state == 3) {
            summary = helper.itemView.getContext().getString(R.string.wifi_connecting);
        } else {
            summary = helper.itemView.getContext().getString(security[item.security]);
        }
        // With 5 levels the signal is a bar count from 0 to 4; for example -50 dBm shows 4 and
        // -100 shows 0.
        helper.setText(R.id.tv_wifi_ssid, item.ssid)
                .setText(R.id.tv_wifi_summary, summary)
                .setText(R.id.tv_wifi_signal, helper.itemView.getContext().getString(R.string.wifi_signal,
                        WifiManager.calculateSignalLevel(item.rssi, 5)));
    }
}
