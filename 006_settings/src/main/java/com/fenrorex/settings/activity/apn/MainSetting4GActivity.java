/*
 * Network settings screen with a data-roaming checkbox and a row that opens
 * MainSettingsAPNActivity. initDataRoaming reads Settings.Global.DATA_ROAMING once during onCreate
 * to set the checkbox state. setDataRoamingEnabled uses reflection on hidden telephony classes. It
 * resolves the phone for the default subscription through PhoneFactory and calls that phone's
 * setDataRoamingEnabled.
 */
package com.fenrorex.settings.activity.apn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainSetting4GActivity extends BasicLongKeyActivity {

    private RelativeLayout rt_net;
    private CheckBox mCheckBox;
    private RelativeLayout rt_settings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rt_net = (RelativeLayout) findViewById(R.id.setting_wifi_rt);
        rt_settings = (RelativeLayout) findViewById(R.id.rt_content);
        mCheckBox = (CheckBox) findViewById(R.id.wifi_checkbox);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_item_net);
        ((TextView) findViewById(R.id.setting_item)).setText(getString(R.string.apn_settings));
        // Roaming state is read once here. The checkbox is not refreshed later if the global
        // setting changes while the screen is open.
        initDataRoaming();
        getWindow().getDecorView().findFocus();
        rt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the settings row opens the APN list screen.
                Intent intent = new Intent(MainSetting4GActivity.this, MainSettingsAPNActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_network;
    }




    /**
     * Every static method here is invoked with the Class object as receiver. Method.invoke ignores
     * the receiver for static methods, so only the arguments matter.
     */
    private void setDataRoamingEnabled(boolean enabled){
        try {
            Class<?> subscriptionManagerClass = Class
                    .forName("android.telephony.SubscriptionManager");
            Method getPhoneId = subscriptionManagerClass.getMethod("getPhoneId", int.class);
            Method getDefaultSubId = subscriptionManagerClass.getMethod("getDefaultSubId");
            int subid = (int) getDefaultSubId.invoke(subscriptionManagerClass);
            int phoneId = (int) getPhoneId.invoke(subscriptionManagerClass, subid);

            // 以上代码主要用于获取当前sim卡的id
            Class<?> classPhone = Class
                    .forName("com.android.internal.telephony.PhoneFactory");
            // makeDefaultPhone is invoked with this activity before getPhone, so the factory sets
            // up its phones before one is looked up by phoneId.
            Method makeDefaultPhone = classPhone.getMethod("makeDefaultPhone",
                    Context.class);
            makeDefaultPhone.invoke(classPhone, this);
            Method getPhone = classPhone.getMethod("getPhone", int.class);
            Object phone = getPhone.invoke(classPhone, phoneId);
            // The methods are looked up on the phone's runtime class. Whichever concrete phone
            // class is returned must therefore declare public getDataRoamingEnabled and
            // setDataRoamingEnabled methods.
            String phoneClassName = phone.getClass().getName();
                Class<?> phoneClass = Class.forName(phoneClassName);
                Method getDataRoamingEnabled = phoneClass.getMethod("getDataRoamingEnabled");
                boolean res = (boolean) getDataRoamingEnabled.invoke(phone);
                Method setDataRoamingEnabled = phoneClass.getMethod("setDataRoamingEnabled", boolean.class);
                setDataRoamingEnabled.invoke(phone, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void initDataRoaming() {
        try {
            // Settings.Global.getInt without a default throws SettingNotFoundException when the
            // key is absent. That case is ignored, and the checkbox keeps its layout default.
            int roam = Settings.Global.getInt(getContentResolver(), Settings.Global.DATA_ROAMING);
            // Only the value 1 counts as enabled; 0 or any other value unchecks the box.
            if (roam == 1) {
                mCheckBox.setChecked(true);
            } else {
                mCheckBox.setChecked(false);
            }
        } catch (Settings.SettingNotFoundException snfe) {
        }
    }

}
