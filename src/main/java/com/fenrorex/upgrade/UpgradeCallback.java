/*
 * Receives Upgrade's events on the main thread: progress after each buffer, a ready package, no
 * update, or an error.
 */
package com.fenrorex.upgrade;

import com.fenrorex.upgrade.entity.UpgradeReply;

/**
 * What an Upgrade reports, on the main thread.
 */
public interface UpgradeCallback {
    /** A newer version is offered; true keeps it from downloading at once. */
    boolean onInterceptDownload(UpgradeReply reply);

    /**
     * totalBytes is the prefix already saved plus the length of the response body.
     */
    void onDownload(long currentBytes, long totalBytes);

    /** The package is downloaded and checked, ready to install. */
    void onUpdateable(UpgradeInfo info);

    void onNoUpdate();

    /** A server code other than 8000, or one of Upgrade's ERROR_ codes. */
    void onError(int code);
}
