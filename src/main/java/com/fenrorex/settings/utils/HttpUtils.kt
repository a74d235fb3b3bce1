/*
 * Wraps a caller's map in a request envelope with the app version, a fixed system string, the SDK
 * level, an empty token and the system language, nesting the map under "body".
 */
package com.fenrorex.settings.utils

import android.content.pm.PackageManager
import android.os.Build

import com.fenrorex.logger.Logger
import com.fenrorex.moui.common.applicationServer.CommonApplication
import com.fenrorex.travel3.common.initmanager.CommonInitManager
import com.fenrorex.universal.utils.Utils

class HttpUtils {
    companion object {

        fun getAllParams(param: Map<String, Any?>): HashMap<String, Any?>? {
            val params = HashMap<String, Any?>()
            try {

                // Stays null if the application or its package manager is null; the package name
                // itself comes from CommonApplication.
                val versionName = CommonInitManager.getApplication()?.let {
                    it.packageManager?.getPackageInfo(CommonApplication.getmApplication().packageName,0)?.versionName
                }
                params["ver"] = versionName
                params["sys"] = "andriod"
                params["sysVer"] = Build.VERSION.SDK_INT.toString()
                params["token"] = ""
                params["body"] = param
                params["lang"] = Utils.getSystemLanguage()
                return params
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.e("包名没有找到")
            }

            // Reached only when the version lookup throws NameNotFoundException, so callers must
            // handle null.
            return null
        }
    }
}
