/*
 * Starts the intercom activity by an implicit action from the application context and passes one
 * boolean extra. A missing activity is swallowed, so the caller gets no signal.
 */
package com.fenrorex.bridge.chatandintercom;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fenrorex.moui.common.utils.UIUtils;

/**
 * Opens the device's intercom program, by the intent it receives; isKey tells it that a
 * hardware key asked.
 */
public class IntercomArouterService {
    public static final String ACTION_INTERCOM = "com.fenrorex.intercom.action.MAIN";

    public static void jumpIntercom(boolean isKey) {
        try {
            // The new-task flag is needed because the application context is not an activity. The
            // boolean rides along under the key isKey.
            UIUtils.getContext().startActivity(new Intent(ACTION_INTERCOM)
                    .putExtra("isKey", isKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // No intercom program on this device.
        }
    }
}
