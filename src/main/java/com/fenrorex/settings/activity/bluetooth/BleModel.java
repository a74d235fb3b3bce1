/*
 * Starting a scan only calls startDiscovery on the default adapter, so results arrive as the
 * system's discovery broadcasts; onDestroy has nothing to release.
 */
package com.fenrorex.settings.activity.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * The Bluetooth screen's model: a scan reports its devices through the adapter's broadcasts.
 */
public class BleModel implements BleContract.IBleModle {

    @Override
    public void getScanBleDevice(BleContract.OnScanListener listener) {
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    @Override
    public void onDestroy() {
    }
}
