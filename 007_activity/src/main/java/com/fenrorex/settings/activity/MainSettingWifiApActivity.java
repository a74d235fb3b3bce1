/*
 * Shows and switches the device's Wi-Fi hotspot. A checkbox drives it, and the screen shows the
 * hotspot's name and password, read from PreferencesUtils or built from the build serial. onCreate
 * runs three steps in order: initWorkSpace binds views and listeners, initData syncs the checkbox
 * with the live hotspot state and fills in the credentials, and initBroadcast registers a receiver
 * that unchecks the box when the hotspot goes off. Every switch goes through the checkbox
 * listener, which calls WifiController. The detail screen opened from the content row returns to
 * onActivityResult, which refreshes the shown credentials and can switch the hotspot off.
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class MainSettingWifiApActivity extends BasicLongKeyActivity implements View.OnClickListener {
    private RelativeLayout rt_content;
    private TextView tv_name, tv_pwd;
    private CheckBox checkBox;
    private boolean isWifiAPOpen;
    private static final String TRANSLATOR_NAME = "Translator";
    private TextView tv_title;
    private static final int APDETAIL_REQUEST = 100;
    /**
     * Registered in initBroadcast and unregistered in onDestroy, so it is live for the whole
     * activity lifetime.
     */
    private BroadcastReceiver receiver;
    private TextView mTextView;
    /**
     * Created on the UI thread, so the delayed re-enable of the checkbox runs there as well.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which uses checkBox, rt_content, tv_name and tv_pwd as bound
        // here.
        initWorkSpace();
        initData();
        initBroadcast();
    }

    //初始化wifi热点接受广播;
    private void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, which falls outside the only state handled below.
                int state = intent.getIntExtra("wifi_state", 0);
                if (state == 11) {//热点已关闭 (WIFI_AP_STATE_DISABLED)
                    Logger.w("======热点关闭广播，热点已关闭");
                    if (null == checkBox) {
                        checkBox = (CheckBox) findViewById(R.id.checkbox);
                    }
                    // Unchecking fires the checkbox listener only if the box was checked. That
                    // listener then calls closeWifiAp, so the UI and the stored state follow a
                    // hotspot turned off from outside this screen.
                    checkBox.setChecked(false);
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public int  initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_hotspan;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private CustomCanInteceputLinearLayout mCheckBoxContains;

    //初始化控件
    private void initWorkSpace() {
        WifiController.getInstance(getApplicationContext()).setWifiApCount(2);                 /**设置Ap中允许用户设备数量*/
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The hidden getWifiApConfiguration is reached by reflection only to log the current
        // configuration. Any reflection failure is printed and ignored, and setup goes on.
        try {
            Method method = wm.getClass().getMethod("getWifiApConfiguration");
            WifiConfiguration apconfig = (WifiConfiguration) method.invoke(wm);
            Logger.i("apconfig:" + apconfig.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.hotspan));
        rt_content = (RelativeLayout) findViewById(R.id.linear_content);
        tv_name = (TextView) findViewById(R.id.name);
        tv_pwd = (TextView) findViewById(R.id.pwd);
        mTextView = (TextView) findViewById(R.id.text_hint);
        mTextView.setVisibility(View.GONE);
        mCheckBoxContains = (CustomCanInteceputLinearLayout) findViewById(R.id.setting_module_hotspan_checkbox_contains);
        // Clicks on this container reach onClick below, which is where the checkbox actually gets
        // toggled and where the product-type check is applied.
        mCheckBoxContains.setmInterceput(true);
        mCheckBoxContains.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Locks the checkbox for 2000 ms after every change, so rapid taps cannot fire
                // overlapping enable and close calls.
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
                    String apSsid = null;
                    String apPwd = null;
                    int apType = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
                    // A stored type other than -1 means credentials were saved before, so they are
                    // reused exactly as stored.
                    if (!(apType == -1)) {
                        apSsid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
                        apPwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
                    } else {
                        // Needs Build.SERIAL to have at least four characters. The SSID is
                        // "fenrorex-" plus its last four.
                        apSsid = "fenrorex-" + Build.SERIAL.substring(Build.SERIAL.length() - 4, Build.SERIAL.length());
                        // The 8-character password is created once and kept, so the hotspot keeps
                        // the same password from one session to the next. For example, a UUID
                        // starting "3f2a9c1d-" gives "3f2a9c1d".
                        String passwordUUID = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                        if (TextUtils.isEmpty(passwordUUID)) {//第一次 生成uuid存入pref
                            passwordUUID = UUID.randomUUID().toString().substring(0, 8);
                            PreferencesUtils.getInstances(mContext).setHotPassWordUUID(passwordUUID);//设置热点密码第一次uuid
                        }
                        apPwd = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                        apType = 2;
                        // Saving SSID, password and type 2 means later switches take the
                        // stored-credentials branch above.
                        PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(apSsid);
                        PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(apPwd);
                        PreferencesUtils.getInstances(getApplicationContext()).setAPType(apType);
                    }
                    WifiController.getInstance(getApplicationContext()).setWifiApEnabled(apSsid, apPwd, apType);
                    tv_name.setText(apSsid);
                    // An empty password is shown as the storage_no string rather than as a blank
                    // field.
                    tv_pwd.setText(TextUtils.isEmpty(apPwd) ? getString(R.string.storage_no) : apPwd);
                } else {
                    WifiController.getInstance(getApplicationContext()).closeWifiAp();
                }
            }
        });
        rt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettingWifiApActivity.this, MainSettingApDetailActivity.class);
                startActivityForResult(intent, APDETAIL_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers the request started from rt_content, and only when the detail screen
        // finished with RESULT_OK.
        if (requestCode == APDETAIL_REQUEST && resultCode == RESULT_OK) {
            rt_content.setVisibility(View.VISIBLE);
            String apSsid = null;
            String apPwd = null;
            String serialName = null;
            apSsid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
            apPwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
            int apType = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
            // Same three-way choice as initData. Unlike the checkbox listener, this branch does
            // not store the derived SSID; it only shows it.
            if (apType == -1) {
                // Like the other serial-based names, this needs a serial of at least four
                // characters. For example, "ABC12345" gives "fenrorex-2345".
                serialName = "fenrorex-" + Build.SERIAL.substring(Build.SERIAL.length() - 4, Build.SERIAL.length());
                tv_name.setText(serialName);
                String passwordUUID = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
                if (TextUtils.isEmpty(passwordUUID)) {//第一次 生成uuid存入pref
                    passwordUUID = UUID.randomUUID().toString().substring(0, 8);
                    PreferencesUtils.getInstances(mContext).setHotPassWordUUID(passwordUUID);//设置热点密码第一次uuid
                }
                tv_pwd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());

            } else if (apType == 0) {//无密码
                tv_name.setText(apSsid);
                tv_pwd.setText(getString(R.string.storage_no));
                Logger.i("========wifi热点重置密码为无");
            } else {
                tv_name.setText(apSsid);
                tv_pwd.setText(apPwd);
            }
            // When the detail screen reports a changed password, unchecking the box runs the
            // listener, which closes the hotspot if it was on. The new credentials then apply on
            // the next switch-on.
            boolean isReSet = data.getBooleanExtra(MainSettingApDetailActivity.PASS_WORD_CHANGED, false);
            if (isReSet) {
                checkBox.setChecked(false);
                Logger.i("========关闭wifi热点");
            }
        }
    }

    private void initData() {
        // The box starts unchecked, so setChecked(true) here fires the listener registered in
        // initWorkSpace. That re-applies the credentials through setWifiApEnabled and locks the
        // box for 2 s.
        isWifiAPOpen = WifiController.getInstance(getApplicationContext()).isWifiApEnabled();
        checkBox.setChecked(isWifiAPOpen);
        /** ap Info */
        rt_content.setVisibility(View.VISIBLE);
        String apSsid = null;
        String apPwd = null;
        apSsid = PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
        apPwd = PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
        int apType = PreferencesUtils.getInstances(getApplicationContext()).getAPType();
        // Type -1 means nothing is stored yet. The name and password are derived for display, and
        // the password seed is saved if it was missing.
        if (apType == -1) {
            String serialName = "fenrorex-" + Build.SERIAL.substring(Build.SERIAL.length() - 4, Build.SERIAL.length());
            tv_name.setText(serialName);
            String passwordUUID = PreferencesUtils.getInstances(mContext).getHotPassWordUUID();
            if (TextUtils.isEmpty(passwordUUID)) {//第一次 生成uuid存入pref
                passwordUUID = UUID.randomUUID().toString().substring(0, 8);
                PreferencesUtils.getInstances(mContext).setHotPassWordUUID(passwordUUID);//设置热点密码第一次uuid
            }
            tv_pwd.setText(PreferencesUtils.getInstances(mContext).getHotPassWordUUID());
        } else if (apType == 0) {//无密码
            tv_name.setText(apSsid);
            tv_pwd.setText(getString(R.string.storage_no));
        } else {
            tv_name.setText(apSsid);
            tv_pwd.setText(apPwd);
        }


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.setting_module_hotspan_checkbox_contains) {
            int productType = ProductArouterServer.getProductType();/**拿到类型*/
            // For this product type, whether the box may be toggled at all comes from
            // FlowManagerService.isAllowHotspot. Other types keep the checkbox's current enabled
            // state.
            if (productType == 3) {/**流服务*/
                boolean open = FlowManagerService.INSTANCE.isAllowHotspot();
                checkBox.setEnabled(open);
            }
            // A checkbox still locked by the 2 s delay ignores the tap, so the debounce covers
            // container clicks too.
            if (checkBox.isEnabled()) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }
}
