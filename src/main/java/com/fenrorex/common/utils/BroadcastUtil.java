/*
 * Passes the intent straight to the given Context's sendBroadcast, with no permission or package
 * added.
 */
package com.fenrorex.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the device's broadcasts.
 */
public class BroadcastUtil {

    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
