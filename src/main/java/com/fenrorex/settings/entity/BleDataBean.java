/*
 * Pairs a Bluetooth device with an int kind for one list row; both are set once in the constructor
 * and never change.
 */
package com.fenrorex.settings.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth list row: a paired device (type 1) or one found by a scan (type 2).
 */
public class BleDataBean {
    private final int type;
    private final BluetoothDevice bleDevice;

    public BleDataBean(int type, BluetoothDevice bleDevice) {
        this.type = type;
        this.bleDevice = bleDevice;
    }

    public int getType() {
        return type;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }
}
