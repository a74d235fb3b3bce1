/*
 * Lists the current Wi-Fi connection details as name and value rows. initData builds each row as a
 * RecordSetEntity from WifiManager's connection info and DHCP info and shows them through
 * DeviceAdapter. Addresses come from the platform as packed ints, and intToIp turns them into
 * dotted text. The single click handler disconnects Wi-Fi through WifiController, shows a
 * confirmation toast and closes the screen.
 */
package com.fenrorex.settings.activity;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.adapter.DeviceAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.RecordSetEntity;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class WifiInfoActivity extends BasicLongKeyActivity implements View.OnClickListener {
    private ListView listView;
    private TextView tv_title;
    private TextView wifinfo_clear;

    private WifiManager wifiManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_item_wifi_info);
        listView = findViewById(R.id.list_wifinfo);
        wifinfo_clear = findViewById(R.id.wifinfo_clear);
        wifinfo_clear.setOnClickListener(this);
        initData();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_wifinfo;
    }

    @Override
    public void onClick(View view) {
        // Only wifinfo_clear registers this listener, so any click here disconnects, then shows
        // the toast and finishes.
        WifiController wifiController = new WifiController(this);
        wifiController.disconnect();
        ToastUtils.getInstance(this).showToast(getString(R.string.setting_item_wifi_disconn_succ));
        finish();
    }

    private void initData() {
        /**
         wifiinfo
         相关信息
         连接类型：无线局域网
         连接状态：已连接/未连接
         IP地址：192.168.0.100
         子网掩码：255.255.255.0
         默认网关：192.168.0.1
         域名服务器1 ：8.8.8.8
         * */
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Both are read once when the screen is created; the list is not refreshed afterwards.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        List<RecordSetEntity> list = new ArrayList<>();
        RecordSetEntity recordSetEntity = new RecordSetEntity();
        recordSetEntity.setName(getString(R.string.wifi_conn_type));
        recordSetEntity.setObject(getString(R.string.wifi_conn_type_value));
        list.add(recordSetEntity);

        RecordSetEntity recordSetEntity2 = new RecordSetEntity();
        recordSetEntity2.setName(getString(R.string.wifi_state));
        // The state row uses a fixed string resource rather than a value read from wifiInfo.
        recordSetEntity2.setObject(getString(R.string.setting_bt_conn));
        list.add(recordSetEntity2);

        RecordSetEntity recordSetEntity3 = new RecordSetEntity();
        recordSetEntity3.setName(getString(R.string.wifi_addr));
        // getIpAddress returns a packed int in the byte order that intToIp reads.
        recordSetEntity3.setObject(intToIp(wifiInfo.getIpAddress()));
        list.add(recordSetEntity3);

        String netmask = intToIp(dhcpInfo.netmask);
        if ("0.0.0.0".equals(netmask)) netmask = MyUtils.getMask(intToIp(wifiInfo.getIpAddress()));
        RecordSetEntity recordSetEntity4 = new RecordSetEntity();
        recordSetEntity4.setName(getString(R.string.wifi_subnet));
        recordSetEntity4.setObject(netmask);
        list.add(recordSetEntity4);

        RecordSetEntity recordSetEntity5 = new RecordSetEntity();
        recordSetEntity5.setName(getString(R.string.wifi_gateway));
        recordSetEntity5.setObject(intToIp(dhcpInfo.gateway));
        list.add(recordSetEntity5);

        RecordSetEntity recordSetEntity6 = new RecordSetEntity();
        recordSetEntity6.setName(getString(R.string.wifi_dns1));
        recordSetEntity6.setObject(intToIp(dhcpInfo.dns1));
        list.add(recordSetEntity6);

        RecordSetEntity recordSetEntity7 = new RecordSetEntity();
        recordSetEntity7.setName(getString(R.string.wifi_dns2));
        recordSetEntity7.setObject(intToIp(dhcpInfo.dns2));
        list.add(recordSetEntity7);

        // 46 becomes DeviceAdapter's minimum row height.
        DeviceAdapter adapter = new DeviceAdapter(WifiInfoActivity.this, list, 46);
        adapter.setType(DeviceAdapter.TYPE_WIFINFO);
        listView.setAdapter(adapter);
    }

    /**
     * Prints the lowest byte first: an int whose bytes from least to most significant are b0, b1,
     * b2 and b3 becomes b0.b1.b2.b3, and 0 becomes 0.0.0.0. Masking with 0xFF after each shift
     * drops sign-extended bits, and in the last term >> binds tighter than &.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Builds the same four bytes as intToIp in the same order; getByAddress throws only for an
     * array of illegal length, so with four bytes the catch is never reached.
     */
    private InetAddress intToInetAddress(int hostAddress) {
        byte[] addressBytes = { (byte)(0xff & hostAddress),
                (byte)(0xff & (hostAddress >> 8)),
                (byte)(0xff & (hostAddress >> 16)),
                (byte)(0xff & (hostAddress >> 24)) };

        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            throw new AssertionError();
        }
    }
}
