/*
 * Starts the dialogue activity by an implicit action from the application context. A device with
 * no matching activity swallows the failure, so the caller gets no signal.
 */
package com.fenrorex.bridge.chatandintercom;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fenrorex.moui.common.utils.UIUtils;

/**
 * Opens the device's dialogue (conversation translation) program, by the intent it receives.
 */
public class DialogueArouterService {
    public static final String ACTION_DIALOGUE = "com.fenrorex.dialogue.action.MAIN";

    public static void jumpDialogue() {
        try {
            // The application context is not an activity and has no task of its own, which is why
            // FLAG_ACTIVITY_NEW_TASK is needed for the start to succeed.
            UIUtils.getContext().startActivity(new Intent(ACTION_DIALOGUE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // No dialogue program on this device.
        }
    }
}
