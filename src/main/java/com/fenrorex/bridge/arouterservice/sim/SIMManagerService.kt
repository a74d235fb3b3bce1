package com.fenrorex.bridge.arouterservice.sim

import android.content.Context
import android.telephony.SubscriptionManager
import com.fenrorex.bridge.sim.SIMInfo

/**
 * The device's SIM module: its cards, over the platform's subscriptions (an embedded one is the
 * cloud card), and which one carries mobile data.
 */
object SIMManagerService {

    fun getSIMCards(context: Context): List<SIMInfo> {
        val manager = context.getSystemService(SubscriptionManager::class.java)
        val dataSubId = SubscriptionManager.getDefaultDataSubscriptionId()
        return (manager.activeSubscriptionInfoList ?: emptyList()).map { sub ->
            SIMInfo().apply {
                displayName = sub.displayName?.toString() ?: ""
                subId = sub.subscriptionId
                slotId = sub.simSlotIndex
                defaultData = subId == dataSubId
                cloudSIM = sub.isEmbedded
                hasSIMCard = true
            }
        }
    }

    /** Mobile data goes over the card in the slot (0 the SIM card, 1 the cloud card). */
    fun setDefaultDataSIM(context: Context, slot: Int) {
        val manager = context.getSystemService(SubscriptionManager::class.java)
        manager.getActiveSubscriptionInfoForSimSlotIndex(slot)?.let { manager.setDefaultDataSubId(it.subscriptionId) }
    }
}
