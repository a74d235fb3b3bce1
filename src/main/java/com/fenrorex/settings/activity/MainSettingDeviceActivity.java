/*
 * Builds the about-device screen, a list of label/value rows for device name, model, serial, phone
 * number, SIM operator, two IMEIs, IP, MAC, VSIN serial and two version strings, shown through
 * DeviceAdapter. onCreate wires the title bar, hides the team layout and two divider lines, and
 * fills the list through initData. It also adds a long-press on one row that opens a confirmation
 * dialog, and confirming it starts the launcher3 home activity by explicit component. Row order in
 * initData fixes the index the long-press listener checks.
 */
package com.fenrorex.settings.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.moui.common.helper.CenterDialog;
import com.fenrorex.moui.common.utils.Device;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.adapter.DeviceAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.RecordSetEntity;
import com.fenrorex.settings.utils.BlueToothController;
import com.fenrorex.settings.utils.DeviceUtils;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.NetWorkController;
import com.fenrorex.settings.utils.SimUtils;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于设备
 */

public class MainSettingDeviceActivity extends BasicLongKeyActivity {
    ListView listView;
    private LinearLayout ll_person_and_team;
    private TextView tv_title;
    private TextView tv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.list_settings1);
        listView.setDividerHeight(0);
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This title is overwritten a few lines below by setting_item_aboutdevice, so only the
        // second setText is visible.
        tv_title.setText(R.string.setting_display);
        ll_person_and_team = findViewById(R.id.ll_settings_team_content_layout);
        ll_person_and_team.setVisibility(View.GONE);

        tv_title.setText(R.string.setting_item_aboutdevice);
        initData();
        findViewById(R.id.line2).setVisibility(View.GONE);
        findViewById(R.id.line3).setVisibility(View.GONE);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Counting from device name at 0, position 8 is the MAC address row built in
                // initData. Adding or removing an earlier row shifts which entry opens the dialog.
                if (position == 8) {
                    showDialog();
                }
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_main_settings;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void showDialog() {
        // The int array lists the view ids inside the dialog layout that trigger
        // OnCenterItemClick, and the handler below reacts only to these two.
        CenterDialog deleteDialog = new CenterDialog(MainSettingDeviceActivity.this, R.layout.common_module_conv_exit_dialog, new int[]{R.id.tv_delete_ok, R.id.tv_cancel});
        deleteDialog.setOnCenterItemClickListener(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Targets the launcher3 Launcher activity by package and class name. If it
                    // cannot be resolved, startActivity throws ActivityNotFoundException before
                    // dismiss runs.
                    ComponentName cn = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
                    intent.setComponent(cn);
                    startActivity(intent);
                    dialog.dismiss();
                } else if (view.getId() == R.id.tv_cancel) {
                    dialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    private void initData() {
        List<RecordSetEntity> list = new ArrayList<>();
        RecordSetEntity entity = new RecordSetEntity();
        entity.setName(getString(R.string.device_name));
        String deviceName = "";
        // Device types 1, 0 and 2 map to three name strings. Any other type leaves the name as an
        // empty string, with no unknown fallback like the rows below have.
        if (Device.build().getDeviceType() == 1) {
            deviceName = getString(R.string.device_name_value_travel);
        } else if (Device.build().getDeviceType() == 0) {
            deviceName = getString(R.string.device_name_value_pro);
        } else if (Device.build().getDeviceType() == 2) {
            deviceName = getString(R.string.device_name_value_travel_police);
        }
        entity.setObject(deviceName);
        list.add(entity);

        RecordSetEntity entityModel = new RecordSetEntity();
        entityModel.setName(getString(R.string.device_model));
        entityModel.setObject(Build.MODEL);
        list.add(entityModel);

        RecordSetEntity entitySN = new RecordSetEntity();
        entitySN.setName(getString(R.string.device_sn));
        entitySN.setObject(Build.SERIAL);
        list.add(entitySN);

        //第一张卡
        RecordSetEntity entityPhone = new RecordSetEntity();
        entityPhone.setName(getString(R.string.device_phone));
        String phone = NetWorkController.getPhoneNum(this);
        // TextUtils.isEmpty is true for both null and "", so either case shows the unokown string.
        // The operator and both IMEI rows follow the same rule.
        if (TextUtils.isEmpty(phone)) {
            phone = getString(R.string.unokown);
        }
        entityPhone.setObject(phone);
        list.add(entityPhone);
        RecordSetEntity entityOp = new RecordSetEntity();
        entityOp.setName(getString(R.string.device_bus));
        // Slot 0 is read for the operator, so only the first SIM's carrier is shown.
        String op = SimUtils.getSimOperatorName(this, 0);
        if (TextUtils.isEmpty(op)) {
            op = getString(R.string.unokown);
        }
        entityOp.setObject(op);
        list.add(entityOp);

        RecordSetEntity entityIMEI = new RecordSetEntity();
        entityIMEI.setName(getString(R.string.device_imei));
        String imei = DeviceUtils.getIMEI(this);
        if (TextUtils.isEmpty(imei)) {
            imei = getString(R.string.unokown);
        }
        entityIMEI.setObject(imei);
        list.add(entityIMEI);
        //第二张卡
        RecordSetEntity entityIMEI2 = new RecordSetEntity();
        entityIMEI2.setName(getString(R.string.device_imei2));
        String imei2 = DeviceUtils.getIMEI2(this);
        if (TextUtils.isEmpty(imei2)) {
            imei2 = getString(R.string.unokown);
        }
        entityIMEI2.setObject(imei2);
        list.add(entityIMEI2);

        //IP
        RecordSetEntity entityIP = new RecordSetEntity();
        entityIP.setName(getString(R.string.device_ip));
        WifiController wifiController = new WifiController(this);
        String ipAddress = wifiController.getIPAddress(this);
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = "0.0.0.0";
        }
        entityIP.setObject(ipAddress);
        list.add(entityIP);

        //MAC
        RecordSetEntity entityMac = new RecordSetEntity();
        entityMac.setName(getString(R.string.device_mac));
        // The MAC, VSIN and both version rows are stored as returned, without an empty-value
        // fallback.
        String macAddress = MyUtils.getMacAddress();
        entityMac.setObject(macAddress);
        list.add(entityMac);
        //VSIN
        RecordSetEntity entityVsin = new RecordSetEntity();
        entityVsin.setName(getString(R.string.setting_module_vsin_sn));
        String vsinSn = DeviceUtils.getVsinSn(this);
        entityVsin.setObject(vsinSn);
        list.add(entityVsin);

        RecordSetEntity entityVer = new RecordSetEntity();
        entityVer.setName(getString(R.string.version));
        String version = DeviceUtils.getVersionName(this);
        entityVer.setObject(version);
        list.add(entityVer);

        RecordSetEntity entityFWVer = new RecordSetEntity();
        entityFWVer.setName(getString(R.string.fw_version));
        String fwVersion = DeviceUtils.getFWVersionName(this);
        entityFWVer.setObject(fwVersion);
        list.add(entityFWVer);

        // The adapter shows rows in the order they were added to the list, which is the order the
        // long-press index relies on.
        DeviceAdapter adapter = new DeviceAdapter(this, list, 80);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver held by the BlueToothController instance obtained for this context
        // when the activity is destroyed.
        BlueToothController.getInstance(this).unRegisterReceiver();
    }
}
