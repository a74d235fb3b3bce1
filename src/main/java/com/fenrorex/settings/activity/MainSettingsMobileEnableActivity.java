/*
 * One checkbox screen that reads and writes either the location setting or mobile data. The choice
 * is made once from the "isGps" extra, which defaults to false and so to mobile data. The same
 * flag picks the title, the starting check state and which setting the listener writes.
 */
package com.fenrorex.settings.activity;

import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.NetWorkController;

/**
 * One switch: mobile data, or location when the extra "isGps" is set.
 */
public class MainSettingsMobileEnableActivity extends BasicLongKeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isGps = getIntent().getBooleanExtra("isGps", false);
        LocationManager location = getSystemService(LocationManager.class);
        int title = isGps ? R.string.setting_module_location : R.string.setting_module_mobile_data;
        ((TextView) findViewById(R.id.tv_setting_title_bar_title)).setText(title);
        CheckBox toggle = findViewById(R.id.cb_mobile_enable);
        toggle.setText(title);
        // The checked state is set before the listener is attached, so this starting value is not
        // written back to the setting.
        toggle.setChecked(isGps ? location.isLocationEnabled() : NetWorkController.isMobileEnable(this));
        toggle.setOnCheckedChangeListener((button, checked) -> {
            if (isGps) {
                // Location is switched for the user this process runs as.
                location.setLocationEnabledForUser(checked, Process.myUserHandle());
            } else {
                NetWorkController.setMobileEnable(this, checked);
            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_mobile_enable;
    }
}
