/*
 * Reports connectivity from the active network's info; with no active network, the null-safe
 * comparison yields false.
 */
package com.fenrorex.universal.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network.
 */
object NetworkUtils {
    @Suppress("DEPRECATION")
    fun hasNetwork(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
}
