package com.fenrorex.universal.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import java.io.File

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

    /** The id the device's programs share, kept in the file device_id of the shared storage. */
    fun getDeviceIdByFile(): String? = File(Environment.getExternalStorageDirectory(), "device_id")
        .takeIf { it.isFile }?.readText()?.trim()

    /** Starts the hotspot with its saved configuration, or stops it. */
    fun enableAP(context: Context, enable: Boolean) {
        val wifi = context.getSystemService(WifiManager::class.java)
        if (enable) wifi.startTetheredHotspot(null) else wifi.stopSoftAp()
    }
}
