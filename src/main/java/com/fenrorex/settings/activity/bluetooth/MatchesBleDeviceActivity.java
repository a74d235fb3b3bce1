/*
 * Detail screen for the paired device passed in the "BLEDEVICE" extra; the title falls back to the
 * address when the device has no name.
 */
package com.fenrorex.settings.activity.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;

/**
 * One paired device ("BLEDEVICE"): its name and address. Unpairing returns it as "BLEDEVICE"
 * with RESULT_OK.
 */
public class MatchesBleDeviceActivity extends BasicLongKeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothDevice device = getIntent().getParcelableExtra("BLEDEVICE");
        ((TextView) findViewById(R.id.tv_setting_title_bar_title)).setText(
                device.getName() == null ? device.getAddress() : device.getName());
        ((TextView) findViewById(R.id.tv_ble_address)).setText(device.getAddress());
        findViewById(R.id.tv_ble_unbind).setOnClickListener(v -> {
            // The button does not unpair here: it returns the same device to the caller under
            // "BLEDEVICE" with RESULT_OK and closes. Only a caller that started this screen for a
            // result receives it.
            setResult(RESULT_OK, new Intent().putExtra("BLEDEVICE", device));
            finish();
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_matches_ble;
    }
}
