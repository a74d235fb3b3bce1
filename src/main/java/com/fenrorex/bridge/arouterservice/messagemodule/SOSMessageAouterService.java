/*
 * Sends a one-way broadcast: the JSON string is passed on unchanged and unchecked, and the sender
 * learns nothing about whether any receiver stored it.
 */
package com.fenrorex.bridge.arouterservice.messagemodule;

import android.content.Intent;

import com.fenrorex.moui.common.utils.UIUtils;

/**
 * Hands a message to the device's message module, which stores it: the broadcast it receives,
 * with the message's JSON as the extra "message".
 */
public class SOSMessageAouterService {
    public static final String ACTION_SAVE_SOS_MESSAGE = "com.fenrorex.message.action.SAVE_SOS_MESSAGE";

    public static void saveSOSMessage(String json) {
        // A null json still sends the broadcast, carrying a null extra.
        UIUtils.getContext().sendBroadcast(new Intent(ACTION_SAVE_SOS_MESSAGE).putExtra("message", json));
    }
}
