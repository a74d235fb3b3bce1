package com.fenrorex.settings.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.common.Device;
import com.fenrorex.common.view.CenterDialog;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.DeviceAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.BlueToothController;
import com.fenrorex.settings.utils.MyUtils;
import com.fenrorex.settings.utils.NetWorkController;
import com.fenrorex.settings.utils.SimUtils;
import com.fenrorex.settings.utils.SystemPropertiesProxy;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 设备信息
 */
public class MainSettingDeviceActivity extends BasicLongKeyActivity {
    ListView listView;
    TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.list_settings1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_item_aboutdevice);
        initData();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are added in the order name, model, serial, phone, IMEI, IP, MAC,
                // Bluetooth, app version, firmware, so index 8 is the app version row. If the
                // package lookup fails, the firmware row moves up to index 8.
                if (position == 8) {
                    showDialog();
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.main_settings;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    private void showDialog() {
        // Both ids are passed so the listener below receives taps on the OK and cancel views.
        final CenterDialog deleteDialog = new CenterDialog(this, R.layout.conv_exit_dialog, new int[]{R.id.tv_delete_ok, R.id.tv_cancel});
        deleteDialog.setOnCenterItemClickListener(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == R.id.tv_delete_ok) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // An explicit component, so confirming starts exactly this launcher activity;
                    // the dialog is dismissed after the start call.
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
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map0 = new HashMap<>();
        map0.put("name", getString(R.string.device_name));
        String serial = Build.SERIAL;
        // Only device types 0, 1 and 2 set a value; any other type leaves map0 without a "value"
        // key.
        if (Device.build().getDeviceType() == 1) {
            map0.put("value", getString(R.string.device_name_value_travel));
        } else if (Device.build().getDeviceType() == 0) {
            map0.put("value", getString(R.string.device_name_value_pro));
        } else if (Device.build().getDeviceType() == 2) {
            map0.put("value", getString(R.string.device_name_value_travel_police));
        }
        list.add(map0);

        Map<String, String> map1 = new HashMap<>();
        map1.put("name", getString(R.string.device_model));
        map1.put("value", Build.MODEL);
        list.add(map1);

        Map<String, String> map2 = new HashMap<>();
        map2.put("name", getString(R.string.device_sn));
        map2.put("value", Build.SERIAL);
        list.add(map2);

        Map<String, String> map10 = new HashMap<>();
        map10.put("name", getString(R.string.device_phone));
        String phoneNum = NetWorkController.getPhoneNum(this);
        // A null or empty number is shown as the unknown string.
        if (TextUtils.isEmpty(phoneNum))
            phoneNum = getString(R.string.unokown);
        map10.put("value", phoneNum);
        list.add(map10);

        Map<String, String> map3 = new HashMap<>();
        map3.put("name", getString(R.string.device_bus));
        // Falls back from slot 0 to slot 1, then to the unknown string.
        String sim1 = SimUtils.getSimOperatorName(this, 0);

        if (!TextUtils.isEmpty(sim1)) {
            map3.put("value", sim1);
        } else {
            String sim2 = SimUtils.getSimOperatorName(this, 1);
            if (!TextUtils.isEmpty(sim2)) {
                map3.put("value", sim2);
            } else {
                map3.put("value", getString(R.string.unokown));
            }

        }
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        Map<String, String> map4 = new HashMap<>();
        map4.put("name", getString(R.string.device_imei));

        String imei = null;
        // getDeviceId can throw, for example a SecurityException without phone-state permission.
        // The exception is logged and the row then shows the unknown string.
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) imei = getString(R.string.unokown);
        map4.put("value", imei);
        list.add(map4);

        WifiController wifiController = new WifiController(this);
        String ip = wifiController.getIPAddress(this);
        // A null or empty address is shown as 0.0.0.0.
        if (TextUtils.isEmpty(ip)) ip = "0.0.0.0";
        Map<String, String> map5 = new HashMap<>();
        map5.put("name", getString(R.string.device_ip));
        map5.put("value", ip);
        list.add(map5);


        Map<String, String> map6 = new HashMap<>();
        map6.put("name", getString(R.string.device_mac));
        map6.put("value", MyUtils.getMacAddress());
        list.add(map6);

        Map<String, String> map7 = new HashMap<>();
        map7.put("name", getString(R.string.device_bt));
        map7.put("value", BlueToothController.getInstance(this).getAddress());
        list.add(map7);
        PackageManager manager = this.getPackageManager();
        // The version row is added only when the lookup succeeds; on failure it is skipped and the
        // firmware row moves up one position.
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            Map<String, String> map8 = new HashMap<>();
            map8.put("name", getString(R.string.version));
            map8.put("value", version);
            list.add(map8);
        } catch (Exception e) {
        }
        Map<String, String> map9 = new HashMap<>();
        map9.put("name", getString(R.string.fw_version));
        // ro.build.display.id is the Android build display id, shown here as the firmware version.
        map9.put("value", SystemPropertiesProxy.getString(this, "ro.build.display.id"));
        list.add(map9);
        DeviceAdapter adapter = new DeviceAdapter(this, list, 80);
        listView.setAdapter(adapter);
    }

    /**
     * @param predictedMethodName 方法名
     * @param slotID              卡槽ID
     */
    private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
        String inumeric = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Resolves the runtime class of the service object and looks up a public method with
            // the given name taking one int, so the caller must pass a name that exists on this
            // device's TelephonyManager. A failed lookup or call is logged, and it returns null,
            // as it also does when the call returns null.
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);
            Object ob_phone = getSimID.invoke(telephony, slotID);
            if (ob_phone != null) {
                inumeric = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inumeric;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getInstance call in initData, which uses the same singleton.
        BlueToothController.getInstance(this).unRegisterReceiver();
    }

    public static String loadFileAsString(String fileName) throws Exception {
        // FileReader decodes with the platform default charset; the reader is closed after the
        // whole content has been read.
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Reads 4096-char chunks until read returns -1 at end of stream; empty input yields an
        // empty string.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
}
