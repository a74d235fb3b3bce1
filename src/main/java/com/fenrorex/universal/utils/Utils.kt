package com.fenrorex.universal.utils

import android.os.Build

/**
 * Device facts shared by the device's programs.
 */
object Utils {

    /** The device's serial number; Build.SERIAL where the caller may not read the real one. */
    @Suppress("DEPRECATION")
    fun getSN(): String = try {
        Build.getSerial()
    } catch (e: SecurityException) {
        Build.SERIAL
    }
}
