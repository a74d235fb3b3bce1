/*
 * Tests the mobile network screen over Robolectric's shadow telephony and subscription services.
 * Each test starts with a SIM card (id 1, slot 0) and an embedded cloud card (id 2, slot 1), with
 * the SIM card as the default data card and mobile data on. HostSubscriptions replaces the shadow
 * subscription manager, so when the screen sets the default data card,
 * SubscriptionManager.getDefaultDataSubscriptionId returns the new id afterwards. The tests cover
 * the data and roaming switches, and the data source chooser.
 */
package com.fenrorex.settings.activity.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrorex.settings.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The mobile network screen over the shadow telephony; the host applies the data card below. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainSetting4GActivityTest.HostSubscriptions.class)
public class MainSetting4GActivityTest {

    /**
     * Routes setDefaultDataSubId into the shadow's static default data id, so the card the screen
     * picks can be read back through SubscriptionManager.
     */
    @Implements(SubscriptionManager.class)
    public static class HostSubscriptions extends ShadowSubscriptionManager {
        @Implementation
        protected void setDefaultDataSubId(int subId) {
            ShadowSubscriptionManager.setDefaultDataSubscriptionId(subId);
        }
    }

    private TelephonyManager telephony;

    @Before
    public void setUp() {
        telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The SIM card gets id 1 in slot 0 and the cloud card gets id 2 in slot 1.
        insertCards(1, 0, 2, 1);
        shadowOf(telephony).setDataEnabled(true);
    }

    /** The SIM card and the cloud (embedded) card in their slots; the SIM card carries data. */
    private static void insertCards(int simId, int simSlot, int cloudId, int cloudSlot) {
        // Both cards are active at once, and setIsEmbedded marks the second one as the cloud card.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(simId).setSimSlotIndex(simSlot).buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(cloudId).setSimSlotIndex(cloudSlot)
                        .setIsEmbedded(true).buildSubscriptionInfo());
        // The SIM card starts as the data card, so the chooser's description first reads "SIM
        // card".
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(simId);
    }

    @Test
    public void mobileDataAndRoamingSwitches() {
        MainSetting4GActivity activity = Robolectric.setupActivity(MainSetting4GActivity.class);
        CheckBox data = activity.findViewById(R.id.setting_mobile_data_checkbox);
        CheckBox roaming = activity.findViewById(R.id.setting_module_wifi_checkbox);
        assertTrue(data.isChecked());
        roaming.performClick();
        assertTrue(telephony.isDataRoamingEnabled());

        // Turning data off also turns roaming off and unchecks its box, so roaming is never left
        // on without data.
        data.performClick();
        assertFalse(telephony.isDataEnabled());
        assertFalse(roaming.isChecked());
        assertFalse(telephony.isDataRoamingEnabled());
        // Lets two seconds of main-looper time pass, so any delayed main-thread work from the data
        // switch has run before roaming is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With data off, a roaming tap is refused with a toast and the box stays unchecked.
        roaming.performClick();
        assertEquals("Turn on mobile data first", ShadowToast.getTextOfLatestToast());
        assertFalse(roaming.isChecked());
    }

    @Test
    public void dataSourceChooserSetsTheDefaultDataCard() {
        MainSetting4GActivity activity = Robolectric.setupActivity(MainSetting4GActivity.class);
        TextView source = activity.findViewById(R.id.setting_item_network_description);
        assertEquals("SIM card", source.getText());
        // Opens the chooser, then picks its second option, the cloud card, whose id is 2 here.
        activity.findViewById(R.id.setting_module_rt_content_network).performClick();
        activity.findViewById(R.id.setting_module_data_2).performClick();
        assertEquals(2, SubscriptionManager.getDefaultDataSubscriptionId());
        // The description is read only after three seconds of main-looper time, and by then the
        // chooser row must be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Cloud card", source.getText());
        assertTrue(activity.findViewById(R.id.setting_module_rt_content_network).isEnabled());

        // The card is chosen by its kind, not by its slot: here the SIM card sits in slot 1.
        insertCards(3, 1, 4, 0);
        // With the SIM card (id 3) in slot 1 and the cloud card (id 4) in slot 0, the same option
        // must still pick id 4.
        MainSetting4GActivity swapped = Robolectric.setupActivity(MainSetting4GActivity.class);
        swapped.findViewById(R.id.setting_module_rt_content_network).performClick();
        swapped.findViewById(R.id.setting_module_data_2).performClick();
        assertEquals(4, SubscriptionManager.getDefaultDataSubscriptionId());
    }
}
