/*
 * Builds SIMInfo values from the active subscriptions and switches the default data subscription
 * by card kind. setDefaultDataSIM takes its list from getSIMCards, so both see the same card set.
 */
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
        // Read once, so every card in the list is compared with the same default data
        // subscription.
        val dataSubId = SubscriptionManager.getDefaultDataSubscriptionId()
        // A null list becomes empty, so the result is never null. imsi and imei are left null.
        return (manager.activeSubscriptionInfoList ?: emptyList()).map { sub ->
            SIMInfo().apply {
                displayName = sub.displayName?.toString() ?: ""
                subId = sub.subscriptionId
                slotId = sub.simSlotIndex
                defaultData = subId == dataSubId
                cloudSIM = sub.isEmbedded
                // Each entry comes from an active subscription, so a card is present by
                // construction.
                hasSIMCard = true
            }
        }
    }

    /** Mobile data goes over the card of that kind (0 the SIM card, 1 the cloud card), in any slot. */
    fun setDefaultDataSIM(context: Context, cardType: Int) {
        // When several cards are of the kind, the last one in list order wins; when none is,
        // nothing changes. Any cardType other than 1 selects the non-embedded cards.
        getSIMCards(context).lastOrNull { it.cloudSIM == (cardType == 1) }?.let {
            context.getSystemService(SubscriptionManager::class.java).setDefaultDataSubId(it.subId)
        }
    }
}
