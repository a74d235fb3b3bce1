/*
 * A form with two text fields: Save checks both, passes them to APNUtils.addAPN and closes the
 * screen.
 */
package com.fenrorex.settings.activity.apn;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.APNUtils;
import com.fenrorex.settings.utils.ToastUtils;

/**
 * Adds an APN for the SIM's operator: a name and an access point name, both required.
 */
public class MainSettingsAddAPNActivity extends BasicLongKeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_setting_title_bar_title)).setText(R.string.add);
        EditText name = findViewById(R.id.edit_apn_name);
        EditText apn = findViewById(R.id.edit_apn);
        findViewById(R.id.save).setOnClickListener(v -> {
            // TextUtils.isEmpty is true for null or zero length, so a blank field shows a toast
            // and keeps the screen open. Nothing is trimmed, so input of only spaces counts as
            // filled.
            if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(apn.getText())) {
                ToastUtils.getInstance(this).showToast(getString(R.string.apn_empty));
                return;
            }
            APNUtils.addAPN(this, name.getText().toString(), apn.getText().toString());
            // The screen closes right after the add call; nothing here reads a result from it.
            finish();
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_add_apn;
    }
}
