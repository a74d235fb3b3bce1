/*
 * A plain mutable holder that SIMManagerService fills in; each field starts at its default until
 * then.
 */
package com.fenrorex.bridge.sim

/**
 * A SIM card of the device: its subscription and slot, name, IMSI and IMEI, whether it carries
 * mobile data, whether it is the cloud (virtual) card, and whether a card is present.
 */
class SIMInfo {
    var displayName: String = ""
    var subId: Int = -1
    var slotId: Int = -1
    var imsi: String? = null
    var imei: String? = null
    /**
     * The JvmName annotation makes Java callers see isDefaultData() instead of getDefaultData();
     * the same holds for isCloudSIM below.
     */
    @get:JvmName("isDefaultData")
    var defaultData: Boolean = false
    @get:JvmName("isCloudSIM")
    var cloudSIM: Boolean = false
    var hasSIMCard: Boolean = false
}
