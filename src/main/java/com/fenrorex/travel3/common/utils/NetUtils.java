/*
 * Forwards ping to the common module's NetUtils, which answers through the given callback.
 */
package com.fenrorex.travel3.common.utils;

import com.fenrorex.moui.common.utils.NetUtils.NetUtilsCallBack;

/**
 * Tells whether the device has a connected network (as the common module's NetUtils does).
 */
public class NetUtils {

    public static void ping(NetUtilsCallBack callBack) {
        com.fenrorex.moui.common.utils.NetUtils.ping(callBack);
    }
}
