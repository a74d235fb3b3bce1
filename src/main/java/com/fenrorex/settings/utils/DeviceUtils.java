/*
 * Reads device identifiers and version strings for display: IMEIs by SIM slot, a shared device id,
 * the app's version name and the firmware build name, and whether a named activity is on top. Read
 * failures come back as null or "" instead of exceptions.
 */
package com.fenrorex.settings.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * The device's identities and versions, as the about screen shows them.
 */
public class DeviceUtils {

    public static String getIMEI(Context context) {
        return imei(context, 0);
    }

    public static String getIMEI2(Context context) {
        return imei(context, 1);
    }

    /** Null where the slot has none or the app may not read it. */
    private static String imei(Context context, int slot) {
        try {
            // Slot 0 is the first SIM and 1 the second; a SecurityException from the platform
            // gives null instead of reaching the caller.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The device id the device's programs share (see DeviceUtil). */
    public static String getVsinSn(Context context) {
        // The id comes from the shared DeviceUtil object, whatever context is passed.
        return DeviceUtil.INSTANCE.getDeviceId();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The firmware's build name. */
    public static String getFWVersionName(Context context) {
        return SystemPropertiesProxy.getString(context, "ro.build.display.id");
    }

    /** Whether the activity className is in front. */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        java.util.List<ActivityManager.RunningTaskInfo> tasks =
                context.getSystemService(ActivityManager.class).getRunningTasks(1);
        // Only the top task is asked for; an empty list or no top activity gives false, and
        // className must be the fully qualified name that getClassName returns.
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
