/*
 * Reads strings from the application's resources, and throws if CommonInitManager has no
 * application yet.
 */
package com.fenrorex.travel3.common.utils

import com.fenrorex.travel3.common.initmanager.CommonInitManager

/**
 * The texts of the current skin (the application's resources).
 */
object SkinManagerUtil {
    fun getString(id: Int): String = CommonInitManager.getApplication()!!.getString(id)
}
