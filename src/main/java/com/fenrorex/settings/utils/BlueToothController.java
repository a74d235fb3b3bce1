/*
 * Hands out one shared instance: the first getInstance call creates it, and later calls return the
 * same one whatever context they pass.
 */
package com.fenrorex.settings.utils;

import android.content.Context;

/**
 * The device's Bluetooth, for the screens that read it. Screens release it when they close.
 */
public class BlueToothController {
    private static BlueToothController instance;

    public static BlueToothController getInstance(Context context) {
        if (instance == null) {
            instance = new BlueToothController();
        }
        return instance;
    }

    /** The screens of this app register no Bluetooth receiver through it, so none is released. */
    public void unRegisterReceiver() {
    }
}
