/*
 * Carries an update outcome as a string code fixed at construction; the two constants are the
 * codes the class names, and any other string is stored as given.
 */
package com.fenrorex.settings.entity;

/**
 * Posted on EventBus when an update ends without installing: it failed (MSGCODE_ERROR) or the
 * user stopped it (MSGCODE_CANCELUPGRADE).
 */
public class UpgradeMessage {
    public static final String MSGCODE_ERROR = "error";
    public static final String MSGCODE_CANCELUPGRADE = "cancel_upgrade";
    private final String msgcode;

    public UpgradeMessage(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsgcode() {
        return msgcode;
    }
}
