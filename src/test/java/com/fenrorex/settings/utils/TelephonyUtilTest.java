/*
 * Builds a two-SIM device from Robolectric shadows and checks that TelephonyUtil, asked for slot
 * 1, returns the second subscription with its own IMSI rather than the default-data card's. Each
 * subscription gets its own TelephonyManager, so the IMSI can only be right if the code resolves
 * the manager for that subscription.
 */
package com.fenrorex.settings.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.fenrorex.bridge.sim.SIMInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilTest {

    @Test
    public void theSecondCardReportsItsOwnImsi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).setDisplayName("first").setMcc("460").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).setDisplayName("second").setMcc("460").buildSubscriptionInfo());
        // Subscription 11 is the default data card, so isDefaultData must be false for 12;
        // putPhoneId ties subscription 12 to phone 1, matching its slot index.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(11);
        ShadowSubscriptionManager.putPhoneId(12, 1);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The default manager carries card 11's IMSI, so a lookup that ignored the subscription
        // would report it and fail both IMSI asserts.
        shadowOf(telephony).setSubscriberId("460000000000011");
        TelephonyManager second = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(second).setSubscriberId("460000000000012");
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(11, telephony);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(12, second);

        SIMInfo info = TelephonyUtil.INSTANCE.loadSIMInfo(app, 1);
        assertEquals(12, info.getSubId());
        assertFalse(info.isDefaultData());
        assertEquals("460000000000012", info.getImsi());
        assertEquals("460000000000012", TelephonyUtil.INSTANCE.getImsi(app, 12));
    }
}
