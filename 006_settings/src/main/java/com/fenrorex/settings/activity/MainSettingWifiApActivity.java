/*
 * Shows the Wi‑Fi hotspot switch and its current name and password, and turns the hotspot on or
 * off through WifiController. onCreate first binds the views and listeners in initWorkSpace, then
 * initData syncs the checkbox with the live hotspot state and fills the text views from
 * PreferencesUtils; onStart runs initData again each time the screen returns. Checking the box
 * starts the hotspot with the stored credentials, or with defaults that are saved first, and
 * unchecking closes it. Tapping the details area opens MainSettingApDetailActivity, and an OK
 * result from it re-reads the preferences for display.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.FlowUtils;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.wifi.WifiController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainSettingWifiApActivity extends BasicLongKeyActivity {

    private TextView tv_title;
    private CheckBox checkBox;

    private RelativeLayout rt_content;
    private TextView tv_name;
    private TextView tv_pwd;

    /**
     * isWifiAPOpen mirrors the checkbox and is overwritten by the live hotspot state in initData;
     * isFlowAPEnabled decides whether the checkbox is usable.
     */
    private boolean isFlowAPEnabled,isWifiAPOpen;

    /**
     * Request code that onActivityResult matches before it reloads the displayed credentials.
     */
    private static final int APDETAIL_REQUEST = 100;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initWorkSpace must run first because initData writes to checkBox, rt_content, tv_name
        // and tv_pwd, which are only looked up there.
        initWorkSpace();
        initData();


    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_hotspan;
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initWorkSpace() {

        // log the current hotspot configuration through the hidden WifiManager API
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        Method method = null;
        try {
            // If the platform has no such method, the NoSuchMethodException is printed and the
            // screen continues without the log line.
            method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            WifiConfiguration apconfig = (WifiConfiguration) method.invoke(wifiManager);

            Logger.i("apconfig:" + apconfig.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        checkBox = (CheckBox)findViewById(R.id.checkbox);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.hotspan));

        rt_content = (RelativeLayout) findViewById(R.id.linear_content);
        tv_name = (TextView)findViewById(R.id.name);
        tv_pwd = (TextView)findViewById(R.id.pwd);


        // The listener is attached before initData calls setChecked. CompoundButton fires it only
        // when the checked state actually changes, so syncing the box to a different live state
        // also calls setWifiApEnabled or closeWifiAp.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isWifiAPOpen = isChecked;
                if (isWifiAPOpen){
                    rt_content.setVisibility(View.VISIBLE);


                    String name=null;
                    String pwd=null;
                    // A stored type of -1 means no hotspot credentials have been saved yet.
                    int type= PreferencesUtils.getInstances(getApplicationContext()).getAPType();
                    if (type == -1){
                        // no hotspot configured yet: store the defaults
                        name="DefaultHotspot";
                        pwd="AP_PASSWORD_PLACEHOLDER";
                        // The defaults are written to preferences before the hotspot starts, so
                        // the next read finds type 2 and takes the else branch.
                        type=2;

                        PreferencesUtils.getInstances(getApplicationContext()).setAPSSID(name);
                        PreferencesUtils.getInstances(getApplicationContext()).setAPPWD(pwd);
                        PreferencesUtils.getInstances(getApplicationContext()).setAPType(type);

                    }else {

                        name= PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
                        pwd= PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
                    }


                    // The name and password shown below are the same values passed here, so the
                    // display matches what the hotspot was started with.
                    WifiController.getInstance(getApplicationContext()).setWifiApEnabled(name,pwd,type);

                    tv_name.setText(name);
                    tv_pwd.setText(pwd);
                }else {
                    WifiController.getInstance(getApplicationContext()).closeWifiAp();
                }


            }
        });

        // The result comes back through onActivityResult with APDETAIL_REQUEST.
        rt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettingWifiApActivity.this,MainSettingApDetailActivity.class);
                startActivityForResult(intent,APDETAIL_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, or results for any other request code, leave the displayed values
        // unchanged.
        if (requestCode == APDETAIL_REQUEST && resultCode == RESULT_OK){
            rt_content.setVisibility(View.VISIBLE);
            String name= PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
            String pwd= PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
            int type= PreferencesUtils.getInstances(getApplicationContext()).getAPType();
            // Type -1 shows the built-in defaults. Type 0 shows the name with the storage_no
            // string in place of a password. Any other type shows both stored values, so type 2
            // shows the saved name and password.
            if (type==-1){
                tv_name.setText("DefaultHotspot");
                tv_pwd.setText("AP_PASSWORD_PLACEHOLDER");
            }else if (type==0){
                tv_name.setText(name);
                tv_pwd.setText(getString(R.string.storage_no));
            }else {
                tv_name.setText(name);
                tv_pwd.setText(pwd);
            }
        }
    }

    private void initData() {
        // This value from FlowUtils is replaced on the next lines.
        isFlowAPEnabled = FlowUtils.flowEnabled(this);
        isWifiAPOpen = WifiController.getInstance(getApplicationContext()).isWifiApEnabled();

        // the hotspot switch is always enabled
        isFlowAPEnabled = true;
        if (isFlowAPEnabled){
            checkBox.setChecked(isWifiAPOpen);
            checkBox.setEnabled(true);
        }else {
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
        }

        // The same three-way display as in onActivityResult: for example, with type 0 and a saved
        // name, tv_pwd gets the storage_no text rather than the stored password.
        rt_content.setVisibility(View.VISIBLE);
        String name= PreferencesUtils.getInstances(getApplicationContext()).getAPSSID();
        String pwd= PreferencesUtils.getInstances(getApplicationContext()).getAPPWD();
        int type= PreferencesUtils.getInstances(getApplicationContext()).getAPType();
        if (type==-1){
            tv_name.setText("DefaultHotspot");
            tv_pwd.setText("AP_PASSWORD_PLACEHOLDER");
        }else if (type==0){
            tv_name.setText(name);
            tv_pwd.setText(getString(R.string.storage_no));
        }else {
            tv_name.setText(name);
            tv_pwd.setText(pwd);
        }
    }


}
