/*
 * Gives the application held by CommonApplication, typed nullable so callers must handle its
 * absence.
 */
package com.fenrorex.travel3.common.initmanager

import android.app.Application
import com.fenrorex.moui.common.applicationServer.CommonApplication

/**
 * What the travel common module is started with: the application.
 */
class CommonInitManager {
    companion object {
        fun getApplication(): Application? = CommonApplication.getmApplication()
    }
}
