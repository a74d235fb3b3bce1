/*
 * Shows a read-only list of device details and hides a way out to the system launcher behind the
 * last row. initData builds the rows once from onCreate and hands them to a DeviceAdapter, whose
 * click listener passes taps on the firmware version row to continuousClick. That method keeps a
 * sliding window of recent tap times in mHits, and three quick taps open a password dialog. Only
 * the matching password there starts the launcher activity. onDestroy releases the receiver held
 * by the shared BlueToothController instance.
 */
package com.fenrorex.settings.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrorex.moui.common.helper.CenterDialog;
import com.fenrorex.moui.common.helper.DialogHelper;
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


    ListView listView;
    TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.list_settings1);
        listView.setDividerHeight(0);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_item_aboutdevice);
        initData();
        findViewById(R.id.line2).setVisibility(View.GONE);
        findViewById(R.id.line3).setVisibility(View.GONE);

    }


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_main_settings;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    /**
     * 显示退出app对话框
     */
    private void showDialog2() {
        final CenterDialog deleteDialog = new CenterDialog(this, R.layout.common_module_conv_exit_dialog, new int[]{R.id.tv_delete_ok, R.id.tv_cancel});
        deleteDialog.setOnCenterItemClickListener(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog centerDialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName componentName = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
                    intent.setComponent(componentName);
                    startActivity(intent);
                    centerDialog.dismiss();
                } else if (view.getId() == R.id.tv_cancel) {
                    centerDialog.dismiss();
                }
            }
        });
        deleteDialog.show();

    }

    private void showDialog() {
        DialogHelper dialogHelper = new DialogHelper(this);
        // Builds the password dialog; the listener reads the field on each button click, so the
        // text at the moment of the click is what gets checked.
        final CenterDialog deleteDialog = dialogHelper.createEditDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog centerDialog, View view) {
                EditText editText = centerDialog.findViewById(R.id.wifi_conn_pwd);
                if (view.getId() == R.id.tv_delete_ok) {
                    // Only an exact match with PASSWORD starts the launcher; a wrong entry is not
                    // reported, and the dialog closes either way just below.
                    if (editText.getText().toString().equals(PASSWORD)) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // The explicit component targets the launcher3 Launcher activity directly;
                        // if no such activity is installed, startActivity throws
                        // ActivityNotFoundException.
                        ComponentName componentName = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
                        intent.setComponent(componentName);
                        startActivity(intent);
                    }

                    centerDialog.dismiss();
                } else if (view.getId() == R.id.img_cancel) {
                    // The clear button empties the field but leaves the dialog open for another
                    // try.
                    editText.setText("");
                } else if (view.getId() == R.id.tv_cancel) {
                    centerDialog.dismiss();
                }
            }
        }, "");
        // Outside touches cannot close the dialog, so only its own buttons dismiss it.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();

    }

    /**
     * Builds eleven rows in a fixed order, pairing a localized label with a value read from the
     * device. The click handler below relies on this order.
     */
    private void initData() {
        List<RecordSetEntity> mRecordSetList = new ArrayList<>();

        RecordSetEntity recordSetEntity1 = new RecordSetEntity();
        recordSetEntity1.setName(getString(R.string.device_name));
        String deviceName = getString(R.string.device_name_value_travel_pomp);
        recordSetEntity1.setObject(deviceName);
        mRecordSetList.add(recordSetEntity1);


        RecordSetEntity recordSetEntity2 = new RecordSetEntity();
        recordSetEntity2.setName(getString(R.string.device_model));
        recordSetEntity2.setObject(Build.MODEL);
        mRecordSetList.add(recordSetEntity2);

        RecordSetEntity recordSetEntity3 = new RecordSetEntity();
        recordSetEntity3.setName(getString(R.string.device_sn));
        recordSetEntity3.setObject(Utils.INSTANCE.getDeviceId(this));
        mRecordSetList.add(recordSetEntity3);

        RecordSetEntity recordSetEntity4 = new RecordSetEntity();
        recordSetEntity4.setName(getString(R.string.device_phone));
        String phoneNum = NetWorkController.getPhoneNum(this);
        // Phone number, operator and both IMEIs fall back to the localized unknown string;
        // TextUtils.isEmpty treats null and "" alike, so either result triggers the fallback.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = getString(R.string.unokown);
        }
        recordSetEntity4.setObject(phoneNum);
        mRecordSetList.add(recordSetEntity4);

        RecordSetEntity recordSetEntity5 = new RecordSetEntity();
        recordSetEntity5.setName(getString(R.string.device_bus));
        // Reads the operator for SIM slot 0 only.
        String operator = SimUtils.getSimOperatorName(this, 0);
        if (TextUtils.isEmpty(operator)) {
            operator = getString(R.string.unokown);
        }
        recordSetEntity5.setObject(operator);
        mRecordSetList.add(recordSetEntity5);

        RecordSetEntity recordSetEntity6 = new RecordSetEntity();
        recordSetEntity6.setName(getString(R.string.device_imei));
        String imei1 = DeviceUtils.getIMEI(this);
        if (TextUtils.isEmpty(imei1)) {
            imei1 = getString(R.string.unokown);
        }
        recordSetEntity6.setObject(imei1);
        mRecordSetList.add(recordSetEntity6);

        RecordSetEntity recordSetEntity11 = new RecordSetEntity();
        recordSetEntity11.setName(getString(R.string.device_imei2));
        String imei2 = DeviceUtils.getIMEI2(this);
        if (TextUtils.isEmpty(imei2)) {
            imei2 = getString(R.string.unokown);
        }
        recordSetEntity11.setObject(imei2);
        mRecordSetList.add(recordSetEntity11);


        RecordSetEntity recordSetEntity8 = new RecordSetEntity();
        recordSetEntity8.setName(getString(R.string.device_ip));
        WifiController wifiC = new WifiController(this);
        String ip = wifiC.getIPAddress(this);
        if (TextUtils.isEmpty(ip)) {
            // IP uses a literal placeholder address rather than the unknown string.
            ip = "0.0.0.0";
        }
        recordSetEntity8.setObject(ip);
        mRecordSetList.add(recordSetEntity8);


        RecordSetEntity recordSetEntity9 = new RecordSetEntity();
        recordSetEntity9.setName(getString(R.string.device_mac));
        // MAC, model, serial and both version rows are shown exactly as returned, with no empty
        // check.
        recordSetEntity9.setObject(MyUtils.getMacAddress());
        mRecordSetList.add(recordSetEntity9);


        RecordSetEntity recordSetEntity7 = new RecordSetEntity();
        recordSetEntity7.setName(getString(R.string.version));
        recordSetEntity7.setObject(DeviceUtils.getVersionName(this));
        mRecordSetList.add(recordSetEntity7);

        RecordSetEntity recordSetEntity10 = new RecordSetEntity();
        recordSetEntity10.setName(getString(R.string.fw_version));
        recordSetEntity10.setObject(DeviceUtils.getFWVersionName(this));
        mRecordSetList.add(recordSetEntity10);


        // Positions follow the add order: 0 name, 1 model, 2 serial, 3 phone, 4 operator, 5 IMEI,
        // 6 IMEI2, 7 IP, 8 MAC, 9 app version, 10 firmware version.
        DeviceAdapter adapter = new DeviceAdapter(this, mRecordSetList, 80, new DeviceAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position 10 is the firmware version row, the last one; taps on any other row do
                // nothing here.
                if (position == 10) {
                    continuousClick(COUNTS, DURATION);
                }
            }
        });
        listView.setAdapter(adapter);

    }

    /**
     * Three taps within 1000 ms are needed to open the password dialog.
     */
    static final int COUNTS = 3;
    static final long DURATION = 1000;

    /**
     * Holds the uptime of the last COUNTS taps, oldest at index 0; it starts all zero.
     */
    long[] mHits = new long[COUNTS];

    // Opens the password dialog once COUNTS taps land within DURATION ms
    private void continuousClick(int count, long time) {
        // Shifts the window left by one, dropping the oldest tap, then stores the current time in
        // the last slot. For example, taps at 5000, 5400 and 5800 ms give [5000, 5400, 5800], and
        // 5000 >= 5800 - 1000 = 4800, so the dialog opens. With taps at 5000, 5400 and 6200 the
        // check is 5000 >= 5200, which fails.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The window is measured with the DURATION constant and the array built from COUNTS.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Resetting to zeros means a fourth quick tap cannot reopen the dialog at once; three
            // fresh taps are needed again.
            mHits = new long[COUNTS];
            showDialog();
        }
    }

    private static final String PASSWORD = "123456";


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered through the shared BlueToothController instance when
        // this screen is destroyed.
        BlueToothController.getInstance(this).unRegisterReceiver();
    }
}
