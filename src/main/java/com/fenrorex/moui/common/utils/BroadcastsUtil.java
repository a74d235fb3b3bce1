/*
 * Sends two broadcasts with no extras, one to stop talkback and one to bring it back. Each call
 * sends one through the caller's Context, and nothing confirms that a receiver acted on it.
 */
package com.fenrorex.moui.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Hands over to the device's talkback program, by the broadcasts it receives.
 */
public class BroadcastsUtil {
    public static final String ACTION_STOP_TALKBACK = "com.fenrorex.talkback.action.STOP";
    public static final String ACTION_RECOVER_TALKBACK = "com.fenrorex.talkback.action.RECOVER";

    public static void sendStopTalkbackBoastcasts(Context context) {
        context.sendBroadcast(new Intent(ACTION_STOP_TALKBACK));
    }

    public static void sendRecoverTalkbackBoastcasts(Context context) {
        context.sendBroadcast(new Intent(ACTION_RECOVER_TALKBACK));
    }
}
