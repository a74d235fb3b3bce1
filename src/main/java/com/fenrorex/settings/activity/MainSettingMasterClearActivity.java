/*
 * Shows the factory-reset screen; a single tap on the clear entry broadcasts the platform's
 * factory-reset action to the system at once, and no further question is asked.
 */
package com.fenrorex.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;

/**
 * Factory reset: says what is erased, and confirming sends the device's master-clear request to
 * the system.
 */
public class MainSettingMasterClearActivity extends BasicLongKeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_setting_title_bar_title)).setText(R.string.setting_item_recovery);
        findViewById(R.id.tv_master_clear).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_FACTORY_RESET);
            // Limiting the broadcast to the "android" package means only the system's own
            // receivers get the reset request.
            intent.setPackage("android");
            // The foreground flag lets the receiver run at foreground priority, and the reason
            // string travels with the request.
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            intent.putExtra(Intent.EXTRA_REASON, "MasterClearConfirm");
            sendBroadcast(intent);
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_master_clear;
    }
}
