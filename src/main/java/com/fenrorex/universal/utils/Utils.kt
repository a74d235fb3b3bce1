/*
 * Reads device facts for the apps: the serial number, the shared device id with its fallback, the
 * system language and this package's version; it also switches the hotspot. The file-based id is
 * trimmed, and a blank one falls back to the serial, so a stray newline in device_id does not
 * change the id.
 */
package com.fenrorex.universal.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import java.io.File
import java.util.Locale

/**
 * Device facts shared by the device's programs.
 */
object Utils {

    /** The device's serial number; Build.SERIAL where the caller may not read the real one. */
    @Suppress("DEPRECATION")
    fun getSN(): String = try {
        // Throws SecurityException when the caller lacks the required permission; the catch then
        // falls back to Build.SERIAL.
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

    /** The id the device's programs share; the serial number when it has none. */
    @Suppress("DEPRECATION")
    fun getDeviceId(context: Context): String = getDeviceIdByFile()?.takeIf { it.isNotEmpty() } ?: Build.SERIAL

    /** The system's language code, as en or zh. */
    fun getSystemLanguage(): String = Locale.getDefault().language

    /**
     * Reads this app's own package info; versionCode is the deprecated int form, which the
     * suppression covers.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int? =
        context.packageManager.getPackageInfo(context.packageName, 0)?.versionCode

    /**
     * Null when the manifest sets no versionName.
     */
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0)?.versionName
}
