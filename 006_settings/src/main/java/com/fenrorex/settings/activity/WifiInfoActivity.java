/*
 * Shows details of the current Wi-Fi connection as name/value rows and offers a button that
 * disconnects. initData reads DhcpInfo and WifiInfo from WifiManager and turns each packed int
 * address into dotted text with intToIp. It then hands a list of maps to DeviceAdapter, one map
 * per row. The click handler disconnects through WifiController, shows a toast and closes the
 * screen. The connection-type and state rows show fixed string resources rather than values read
 * from WifiManager.
 */
package com.fenrorex.settings.activity;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.DeviceAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiInfoActivity extends BasicLongKeyActivity implements View.OnClickListener {

    private TextView tv_title;
    private ListView listView;

    /**
     * This is the only view registered with this activity as its click listener, so onClick does
     * not check which view was clicked.
     */
    private TextView wifinfo_clear;
    private WifiManager wifiManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_item_wifi_info);
        listView = (ListView) findViewById(R.id.list_wifinfo);

        wifinfo_clear = (TextView) findViewById(R.id.wifinfo_clear);
        wifinfo_clear.setOnClickListener(this);

        initData();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_wifinfo;
    }

    @Override
    public void onClick(View v) {
        // Any click disconnects the network and closes the screen, so the addresses shown are
        // never left stale after a disconnect.
        WifiController controller = new WifiController(this);
        controller.disconnect();
        ToastUtils.getInstance(this).showToast(getString(R.string.setting_item_wifi_disconn_succ));
        finish();
    }

    private void initData() {
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        List<Map<String, String>> list = new ArrayList<>();

        // Each row is a HashMap with exactly two keys, "name" for the label and "value" for the
        // displayed text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", getString(R.string.wifi_conn_type));
        map.put("value", getString(R.string.wifi_conn_type_value));
        list.add(map);

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("name", getString(R.string.wifi_state));
        // The state value is a fixed string resource and is not read from wifiInfo.
        map1.put("value", getString(R.string.setting_bt_conn));
        list.add(map1);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("name", getString(R.string.wifi_addr));
        map2.put("value", intToIp(wifiInfo.getIpAddress()));
        list.add(map2);

        String mask = intToIp(dhcpInfo.netmask);
        if ("0.0.0.0".equals(mask)) {
            mask = MyUtils.getMask(intToIp(wifiInfo.getIpAddress()));
        }
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("name", getString(R.string.wifi_subnet));
        map3.put("value", mask);
        list.add(map3);

        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("name", getString(R.string.wifi_gateway));
        map4.put("value", intToIp(dhcpInfo.gateway));
        list.add(map4);

        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("name", getString(R.string.wifi_dns1));
        map5.put("value", intToIp(dhcpInfo.dns1));
        list.add(map5);

        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("name", getString(R.string.wifi_dns2));
        map6.put("value", intToIp(dhcpInfo.dns2));
        list.add(map6);

        DeviceAdapter adapter = new DeviceAdapter(this, list,
                46);
        adapter.setType(1);
        listView.setAdapter(adapter);

    }

    /**
     * Android packs IPv4 addresses with the first octet in the lowest byte. For example,
     * 0x0101A8C0 gives 0xC0=192, 0xA8=168, 0x01=1 and 0x01=1, which is 192.168.1.1. The & 0xFF
     * mask after each shift removes sign bits, so a top byte above 127 still prints in the range
     * 0–255.
     */
    private String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * The four bytes are built in the same lowest-byte-first order as intToIp.
     * InetAddress.getByAddress throws UnknownHostException only for an illegal array length, and
     * four bytes is always legal, so the catch can only fail as an AssertionError.
     */
    private InetAddress intToInetAddress(int hostAddress) {
        byte[] addressBytes = {(byte) (0xff & hostAddress),
                (byte) (0xff & (hostAddress >> 8)),
                (byte) (0xff & (hostAddress >> 16)),
                (byte) (0xff & (hostAddress >> 24))};
        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            throw new AssertionError();
        }
    }


}
