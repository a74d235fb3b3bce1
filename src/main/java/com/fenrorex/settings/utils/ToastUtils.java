/*
 * Each getInstance call makes a new wrapper, but the toast on screen is kept in one static field,
 * so any instance cancels the toast any other showed last.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's toasts, one at a time: a new text replaces the one showing.
 */
public class ToastUtils {
    private static Toast toast;
    private final Context context;

    private ToastUtils(Context context) {
        // The application context is stored, so no activity is held through a toast.
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        return new ToastUtils(context);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
