/*
 * Sends one broadcast with no extras and no target package, so every receiver registered for the
 * action gets it. Nothing comes back to the caller.
 */
package com.fenrorex.bridge.arouterservice.common

import android.content.Intent
import com.fenrorex.moui.common.utils.UIUtils

/**
 * Asks the device's programs to clear their caches, by the broadcast they receive.
 */
object ClearAppCacheArouterServive {
    const val ACTION_CLEAR_APP_CACHE = "com.fenrorex.action.CLEAR_APP_CACHE"

    fun clearAppCache() {
        UIUtils.getContext().sendBroadcast(Intent(ACTION_CLEAR_APP_CACHE))
    }
}
