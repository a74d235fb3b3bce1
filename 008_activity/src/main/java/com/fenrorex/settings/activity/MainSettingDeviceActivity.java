/*
 * Shows a read-only list of device facts: product name by device type, model, device id, phone
 * number, SIM operator, two IMEIs, IP, MAC, app version and firmware version. initData builds the
 * rows once from onCreate and hands them to a DeviceAdapter, each row a RecordSetEntity holding a
 * label and a value. Several rows put a fallback text in place of an empty lookup result. A long
 * press on the ninth row opens a confirmation dialog whose OK button starts the launcher3 Launcher
 * activity, and on destroy the Bluetooth controller's receiver is unregistered.
 */
package com.fenrorex.settings.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.moui.common.helper.CenterDialog;
import com.fenrorex.moui.common.utils.Device;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.DeviceAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.RecordSetEntity;
import com.fenrorex.settings.utils.BlueToothController;
import com.fenrorex.settings.utils.DeviceUtils;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.NetWorkController;
import com.fenrorex.settings.utils.SimUtils;
import com.fenrorex.settings.utils.wifi.WifiController;
import com.fenrorex.universal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainSettingDeviceActivity extends BasicLongKeyActivity {

	/**
	 * Returns the layout resource id for this screen to the BasicLongKeyActivity base.
	 */
	@Override
	public int initView(Bundle savedInstanceState) {
		return R.layout.setting_module_main_settings;
	}

	ListView listView;

	TextView tv_title;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView=(ListView)findViewById(R.id.list_settings1);
		// A divider height of 0 removes the ListView's own separators between rows.
		listView.setDividerHeight(0);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.setting_item_aboutdevice);
		// initData must run after listView is found, since it ends by setting the adapter on it.
		initData();
		findViewById(R.id.line2).setVisibility(View.GONE);
		findViewById(R.id.line3).setVisibility(View.GONE);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 8 is the ninth row initData adds, the MAC address row, after name,
				// model, id, phone, operator, IMEI, IMEI2 and IP; reordering or adding rows in
				// initData changes which row opens the dialog.
				if (position==8){
					showDialog();
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Builds a CenterDialog from a two-button layout: the OK id starts the home activity and
	 * closes the dialog, cancel only closes it, and clicks on any other registered view are
	 * ignored.
	 */
	private void showDialog() {
		CenterDialog deleteDialog = new CenterDialog(this , R.layout.common_module_conv_exit_dialog, new int[]{R.id.tv_delete_ok, R.id.tv_cancel});
		deleteDialog.setOnCenterItemClickListener(new CenterDialog.onCenterItemClickListener() {
			@Override
			public void OnCenterItemClick(CenterDialog dialog, View view) {
				if(view.getId()==R.id.tv_delete_ok){
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// The target is named explicitly by package and class, so startActivity throws
					// ActivityNotFoundException if that component is not installed.
					ComponentName cn = new ComponentName("com.android.launcher3","com.android.launcher3.Launcher");
					intent.setComponent(cn);
					startActivity(intent);
					dialog.dismiss();
				}else if(view.getId()==R.id.tv_cancel){
					dialog.dismiss();
				}
			}
		});
		deleteDialog.show();
	}

	/**
	 * Adds rows in a fixed order that the long-press position in onCreate depends on, then binds
	 * them through DeviceAdapter, passing 80 as its third argument.
	 */
	private void initData() {
		List<RecordSetEntity> list = new ArrayList<>();

        RecordSetEntity recordSetEntity0 = new RecordSetEntity();
        recordSetEntity0.setName(getString(R.string.device_name));
        String deviceName = "";
        // Device type 1, 0 and 2 map to the travel, pro and travel-police name strings; any other
        // value leaves the name as the empty string it starts with.
        if (Device.build().getDeviceType() == 1) {
            deviceName = getString(R.string.device_name_value_travel);
        } else if (Device.build().getDeviceType() == 0) {
            deviceName = getString(R.string.device_name_value_pro);
        } else if (Device.build().getDeviceType() == 2) {
            deviceName = getString(R.string.device_name_value_travel_police);
        }
        recordSetEntity0.setObject(deviceName);
        list.add(recordSetEntity0);

        RecordSetEntity recordSetEntity1 = new RecordSetEntity();
        recordSetEntity1.setName(getString(R.string.device_model));
        recordSetEntity1.setObject(Build.MODEL);
        list.add(recordSetEntity1);


        RecordSetEntity recordSetEntity5 = new RecordSetEntity();
        recordSetEntity5.setName(getString(R.string.device_sn));
        recordSetEntity5.setObject(Utils.INSTANCE.getDeviceId(this));
        list.add(recordSetEntity5);

        RecordSetEntity recordSetEntity6 = new RecordSetEntity();
        recordSetEntity6.setName(getString(R.string.device_phone));
        String phone = NetWorkController.getPhoneNum(this);
        // TextUtils.isEmpty covers both null and empty, and either shows the unokown string
        // instead; the operator, IMEI and IMEI2 rows below follow the same rule.
        if (TextUtils.isEmpty(phone)) {
            phone = getString(R.string.unokown);
        }
        recordSetEntity6.setObject(phone);
        list.add(recordSetEntity6);

        RecordSetEntity recordSetEntity7 = new RecordSetEntity();
        recordSetEntity7.setName(getString(R.string.device_bus));
        String operator = SimUtils.getSimOperatorName(this, 0);
        if (TextUtils.isEmpty(operator)) {
            operator = getString(R.string.unokown);
        }
        recordSetEntity7.setObject(operator);
        list.add(recordSetEntity7);

        RecordSetEntity recordSetEntity8 = new RecordSetEntity();
        recordSetEntity8.setName(getString(R.string.device_imei));
        String imei = DeviceUtils.getIMEI(this);
        if (TextUtils.isEmpty(imei)) {
            imei = getString(R.string.unokown);
        }
        recordSetEntity8.setObject(imei);
        list.add(recordSetEntity8);

        RecordSetEntity recordSetEntity8_1 = new RecordSetEntity();
        recordSetEntity8_1.setName(getString(R.string.device_imei2));
        String imei2 = DeviceUtils.getIMEI2(this);
        if (TextUtils.isEmpty(imei2)) {
            imei2 = getString(R.string.unokown);
        }
        recordSetEntity8_1.setObject(imei2);
        list.add(recordSetEntity8_1);

        RecordSetEntity recordSetEntity9 = new RecordSetEntity();
        recordSetEntity9.setName(getString(R.string.device_ip));
        WifiController wifiController = new WifiController(this);
        String ipAddr = wifiController.getIPAddress(this);
        if (TextUtils.isEmpty(ipAddr)) {
            ipAddr = "0.0.0.0";
        }
        recordSetEntity9.setObject(ipAddr);
        list.add(recordSetEntity9);


        RecordSetEntity recordSetEntity12_1 = new RecordSetEntity();
        recordSetEntity12_1.setName(getString(R.string.device_mac));
        // The MAC, app version and firmware version rows take the lookup results as returned, with
        // no fallback for an empty value.
        String mac = MyUtils.getMacAddress();
        recordSetEntity12_1.setObject(mac);
        list.add(recordSetEntity12_1);

        RecordSetEntity recordSetEntity10 = new RecordSetEntity();
        recordSetEntity10.setName(getString(R.string.version));
        String version = DeviceUtils.getVersionName(this);
        recordSetEntity10.setObject(version);
        list.add(recordSetEntity10);

        RecordSetEntity recordSetEntity11 = new RecordSetEntity();
        recordSetEntity11.setName(getString(R.string.fw_version));
        String fwversion = DeviceUtils.getFWVersionName(this);
        recordSetEntity11.setObject(fwversion);
        list.add(recordSetEntity11);


		DeviceAdapter adapter=new DeviceAdapter(this,list,80);
		listView.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver held by the BlueToothController instance returned for this
		// context as the screen is torn down.
		BlueToothController.getInstance(MainSettingDeviceActivity.this).unRegisterReceiver();
	}
}
