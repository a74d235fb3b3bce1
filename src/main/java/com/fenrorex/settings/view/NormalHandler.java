/*
 * Bound to the activity's main looper, so posted work runs on the UI thread.
 */
package com.fenrorex.settings.view;

import android.app.Activity;
import android.os.Handler;

/**
 * A handler on the screen's main thread.
 */
public class NormalHandler extends Handler {

    public NormalHandler(Activity activity) {
        super(activity.getMainLooper());
    }
}
