/*
 * Reads device facts: the device id comes from Utils with Build.SERIAL as fallback, and the
 * product model is that id's first three characters.
 */
package com.fenrorex.settings.utils

import android.content.Context
import android.os.Build

import com.fenrorex.universal.utils.Utils

object DeviceUtil {
    fun getDeviceId(): String {
        var id = Utils.getDeviceIdByFile()
        if (id.isNullOrEmpty()) {
            id = Build.SERIAL
        }
        return id
    }

    fun getProductModel(): String {
        // Throws StringIndexOutOfBoundsException when the id has fewer than three characters.
        return getDeviceId().substring(0, 3)
    }

    fun getAppVersion(context: Context): String {
        //获取包管理器的实例。
        val pm = context.packageManager
        //得到 包管理器 的信息.
        val pi = pm.getPackageInfo(context.packageName, 0)
        return pi.versionName
    }

    fun getWireVersion(context: Context): String {
        return ""
    }
}
