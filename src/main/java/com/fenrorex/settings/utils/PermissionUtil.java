/*
 * Checks, without asking the user, whether one permission is granted to the app; anything but
 * PERMISSION_GRANTED gives false.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's runtime permissions.
 */
public class PermissionUtil {

    public static boolean hasSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
