/*
 * Shows and toggles the device's Wi-Fi hotspot with one checkbox, and displays the hotspot name
 * and password stored in PreferencesUtils. onCreate first binds the views and the checkbox
 * listener, then loads the current hotspot state and stored settings, then registers a receiver
 * for hotspot state broadcasts. That order matters because each later step uses views found in the
 * first. Any change of the checkbox runs the same listener: a click on its container, the
 * broadcast or a detail-screen result. The listener starts the hotspot through WifiController with
 * the stored or newly generated name and password, or closes it. Tapping the content row opens
 * MainSettingApDetailActivity for editing, and its result refreshes the display.
 */
package com.fenrorex.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrorex.bridge.arouterservice.common.ProductArouterServer;
import com.fenrorex.bridge.arouterservice.flow.FlowManagerService;
import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.wifi.WifiController;
import com.fenrorex.settings.view.CustomCanInteceputLinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Registered under this ARouter path, so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/wifihotspot/main")
public class MainSettingWifiApActivity extends BasicLongKeyActivity implements View.OnClickListener {
    /**
     * Registered in initBroadcast and unregistered in onDestroy; the field holds the one instance
     * both calls must use.
     */
    private BroadcastReceiver receiver;
    /**
     * Mirrors the checkbox's checked value, as set by its listener and by initData.
     */
    private boolean isWifiAPOpen;
    private CheckBox checkBox;
    private RelativeLayout rt_content;
    private TextView tv_name, tv_pwd;
    /**
     * Created with the activity and used only to re-enable the checkbox after the toggle delay.
     */
    private Handler mHandler = new Handler();
    private static final String TRANSLATOR_NAME = "Translator";
    /**
     * Request code that onActivityResult matches to recognise results from the hotspot detail
     * screen.
     */
    private static final int APDETAIL_REQUEST = 100;
    private TextView tv_title;
    /**
     * Container around the checkbox; its clicks go to onClick, which decides whether the checkbox
     * may toggle.
     */
    private CustomCanInteceputLinearLayout mCheckBoxContains;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initBroadcast both use views and the listener set up here, so this call
        // must come first.
        initWorkSpace();
        initData();
        initBroadcast();

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_hotspan;

    }

    private void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, which matches no branch, so only a state of 11 acts.
                int state = intent.getIntExtra("wifi_state", 0);
                // 11: hotspot disabled
                if (state == 11) {
                    Logger.w("======热点关闭广播，热点已关闭");
                    // Looks the checkbox up again in case the receiver runs while the field is
                    // unset.
                    if (checkBox == null) {
                        checkBox = (CheckBox) findViewById(R.id.checkbox);
                    }
                    // Unchecking runs the checkbox listener, which also calls closeWifiAp and
                    // greys the name and password; if the box is already unchecked nothing
                    // happens, since the listener fires only on a change.
                    checkBox.setChecked(false);
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBroadcast; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initWorkSpace() {
        WifiController.getInstance(getApplicationContext()).setWifiApCount(2);
        Method method = null;
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Reads the current hotspot configuration by reflection only to log it; any failure of
            // the lookup or the call is printed and setup continues.
            method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            WifiConfiguration apconfig = (WifiConfiguration) method.invoke(wifiManager);
            Logger.i("apconfig:" + apconfig);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        checkBox = findViewById(R.id.checkbox);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.hotspan));
        rt_content = findViewById(R.id.linear_content);
        tv_name = findViewById(R.id.name);
        tv_pwd = findViewById(R.id.pwd);
        mCheckBoxContains = findViewById(R.id.setting_module_hotspan_checkbox_contains);
        mCheckBoxContains.setmInterceput(true);
        mCheckBoxContains.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change disables the box for 2000 ms, so rapid taps cannot start and stop
                // the hotspot back to back; onClick checks isEnabled before toggling.
                checkBox.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkBox.setEnabled(true);
                    }
                }, 2000);

                isWifiAPOpen = isChecked;
                if (isWifiAPOpen) {
                    rt_content.setVisibility(View.VISIBLE);
                    String ssid;
                    String pwd;
                    int type;
                    // A type of -1 means no hotspot settings are stored yet, so defaults are built
                    // and saved in this branch.
                    type = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
                    if (type == -1) {
                        type = 2;
                        // The name is the app string plus the last four characters of the serial;
                        // for a serial "R58M12AB7A3F" the suffix is "7A3F".
                        ssid = getResources().getString(R.string.setting_module_wifi_ap_name) + Build.SERIAL.substring(Build.SERIAL.length() - 4, Build.SERIAL.length());
                        String hotPassWord = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                        // The password is generated once, as the first 8 characters of a random
                        // UUID (the hex digits before its first dash), and reused afterwards.
                        if (TextUtils.isEmpty(hotPassWord))
                            PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0, 8));
                        pwd = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();

                        // Saving the name, the password and type 2 makes later toggles take the
                        // else branch and reuse them; initData and onActivityResult never write
                        // these values.
                        PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(ssid);
                        PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(pwd);
                        PreferencesUtils.getInstances(getApplicationContext()).setAPType(type);
                    } else {
                        ssid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
                        pwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
                    }
                    // Starts the hotspot with the values just chosen, then shows them; an empty
                    // password displays the storage_no label instead.
                    WifiController.getInstance(getApplicationContext()).setWifiApEnabled(ssid, pwd, type);
                    tv_name.setText(ssid);
                    tv_pwd.setText(TextUtils.isEmpty(pwd) ? getString(R.string.storage_no) : pwd);
                    tv_name.setTextColor(getColor(R.color.common_module_main_color));
                    tv_pwd.setTextColor(getColor(R.color.common_module_main_color));
                } else {
                    // Closing changes only the colours; the name and password stay on screen and
                    // the content row stays visible.
                    WifiController.getInstance(getApplicationContext()).closeWifiAp();
                    tv_name.setTextColor(getColor(R.color.common_module_light_gray_color));
                    tv_pwd.setTextColor(getColor(R.color.common_module_light_gray_color));
                }

            }
        });
        rt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettingWifiApActivity.this, MainSettingApDetailActivity.class);
                // These extras carry the displayed text; with type 0 the display shows the "none"
                // label, so the password extra is the empty password the editor compares with.
                int type = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
                intent.putExtra("data", tv_name.getText().toString());
                intent.putExtra("data_1", type == 0 ? "" : tv_pwd.getText().toString());
                intent.putExtra("data_2", type);
                startActivityForResult(intent, APDETAIL_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the screen unchanged.
        if (requestCode == APDETAIL_REQUEST && resultCode == RESULT_OK) {
            rt_content.setVisibility(View.VISIBLE);
            // Re-reads the stored values, so the display follows what is now saved rather than
            // what the detail screen was given.
            String ssid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
            String pwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
            int type = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
            // Same display rules as initData: -1 shows the generated defaults without saving them,
            // and 0 shows the storage_no label instead of a password.
            if (type == -1) {
                tv_name.setText(getResources().getString(R.string.setting_module_wifi_ap_name) + Build.SERIAL.substring(Build.SERIAL.length() - 4, Build.SERIAL.length()));
                String hotPassWord = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                if (TextUtils.isEmpty(hotPassWord))
                    PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0, 8));
                tv_pwd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());
            } else {
                if (type == 0) {
                    tv_name.setText(ssid);
                    tv_pwd.setText(getString(R.string.storage_no));
                    Logger.i("========wifi热点重置密码为无");
                } else {
                    tv_name.setText(ssid);
                    tv_pwd.setText(pwd);
                }
            }
            // When the detail screen reports a changed password, unchecking the box runs the
            // listener and closes the hotspot, so it must be switched on again to use the new
            // settings.
            boolean isReset = data.getBooleanExtra(MainSettingApDetailActivity.PASS_WORD_CHANGED, false);
            if (isReset) {
                checkBox.setChecked(false);
                Logger.i("========关闭wifi热点");
            }
        }
    }

    private void initData() {
        // Must run after initWorkSpace: if setting the box here changes its state, the listener
        // fires, so an already running hotspot is started again with the stored name and password
        // and the box is locked for 2000 ms.
        isWifiAPOpen = WifiController.getInstance(getApplicationContext()).isWifiApEnabled();
        checkBox.setChecked(isWifiAPOpen);
        String ssid;
        String pwd;
        int type;
        rt_content.setVisibility(View.VISIBLE);
        ssid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
        pwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
        type = PreferencesUtils.getInstances(getApplicationContext()).getAPType();

        if (type == -1) {
            tv_name.setText(getResources().getString(R.string.setting_module_wifi_ap_name) + Build.SERIAL.substring(Build.SERIAL.length() - 4, Build.SERIAL.length()));
            String hotPassWord = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
            if (TextUtils.isEmpty(hotPassWord))
                PreferencesUtils.getInstances(mContext).setHotPassWordUUID(UUID.randomUUID().toString().substring(0, 8));
            tv_pwd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());
        } else {
            if (type == 0) {
                tv_name.setText(ssid);
                tv_pwd.setText(getString(R.string.storage_no));
            } else {
                tv_name.setText(ssid);
                tv_pwd.setText(pwd);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setting_module_hotspan_checkbox_contains) {
            // For product type 3 the enabled state is reset from FlowManagerService on every
            // click, which can also end the 2000 ms lock early; other product types keep whatever
            // state the listener left.
            int phoneType = ProductArouterServer.getProductType();
            if (phoneType == 3) {
                boolean allowHotspot = FlowManagerService.INSTANCE.isAllowHotspot();
                checkBox.setEnabled(allowHotspot);
            }
            // Toggling here goes through the checkbox listener, so a click on the container starts
            // or stops the hotspot.
            if (checkBox.isEnabled()) {
                boolean checked = checkBox.isChecked();
                checkBox.setChecked(!checked);
            }

        }
    }
}
