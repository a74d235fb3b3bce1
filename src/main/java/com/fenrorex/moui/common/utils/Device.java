/*
 * One shared instance that returns fixed values: device type 1, and the function keys F1 to F4 for
 * the four hardware keys. A key event's code can be compared with these getters.
 */
package com.fenrorex.moui.common.utils;

import android.view.KeyEvent;

/**
 * Stand-in for the device's own settings: the device type (0 pro, 1 travel, 2 travel police) is
 * always 1, and its hardware keys, A and B (conversation), intercom and the SOS key, are fixed
 * key codes.
 */
public class Device {
    private static final Device DEVICE = new Device();

    public static Device build() {
        return DEVICE;
    }

    public int getDeviceType() {
        // Every caller gets 1, including ProductArouterServer when its property read fails.
        return 1;
    }

    public int getKEY_A_CODE() {
        return KeyEvent.KEYCODE_F1;
    }

    public int getKEY_B_CODE() {
        return KeyEvent.KEYCODE_F2;
    }

    public int getKEY_INTERCOM() {
        return KeyEvent.KEYCODE_F3;
    }

    public int getKEY_HOT_WPS() {
        return KeyEvent.KEYCODE_F4;
    }
}
