/*
 * Delegates to IntercomArouterService with isKey set to true. The Context passed in is not used,
 * because that service uses the application context.
 */
package com.fenrorex.common.utils;

import android.content.Context;

import com.fenrorex.bridge.chatandintercom.IntercomArouterService;

/**
 * Opens the intercom from a key press.
 */
public class IntercomUtils {

    public static void startIntercom(Context context) {
        IntercomArouterService.jumpIntercom(true);
    }
}
