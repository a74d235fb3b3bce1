/*
 * getContext returns the application object that CommonApplication stores in onCreate. showToast
 * must run on the main thread, while showToastSafely posts the toast there from any thread.
 */
package com.fenrorex.moui.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenrorex.moui.common.applicationServer.CommonApplication;

/**
 * The application context and toasts.
 */
public class UIUtils {

    public static Context getContext() {
        return CommonApplication.getmApplication();
    }

    public static void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** From any thread. */
    public static void showToastSafely(String text) {
        // Each call makes a new Handler on the main looper, and the toast shows after the main
        // thread's current work.
        new Handler(Looper.getMainLooper()).post(() -> showToast(text));
    }
}
