/*
 * Reads one global setting on every call and caches nothing.
 */
package com.fenrorex.bridge.arouterservice.flow

import android.provider.Settings
import com.fenrorex.moui.common.utils.UIUtils

/**
 * The device's data-plan (flow) module: whether the plan lets the hotspot share data, from the
 * global setting flow_allow_hotspot that the module keeps (allowed while unset).
 */
object FlowManagerService {
    /**
     * Only a stored 1 means allowed; 0 or any other number means not allowed, and a missing
     * setting reads as the default 1.
     */
    fun isAllowHotspot(): Boolean =
        Settings.Global.getInt(UIUtils.getContext().contentResolver, "flow_allow_hotspot", 1) == 1
}
