/*
 * ping sends no traffic. It reads the active network's state once and answers the callback
 * synchronously, on the calling thread, before returning.
 */
package com.fenrorex.moui.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetUtils {

    public interface NetUtilsCallBack {
        void netWorkResult(boolean isAvailable);
    }

    @SuppressWarnings("deprecation")
    public static void ping(NetUtilsCallBack callBack) {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, the answer is false, and so is it
        // for a network that is still connecting.
        callBack.netWorkResult(info != null && info.isConnected());
    }
}
