/*
 * Sets the platform values that About device reads through Robolectric shadows, then checks each
 * row of its list in order. A second test leaves those values unset to see the fallbacks. Shadow
 * state is reset between tests, so the first test's model, numbers and subscription do not reach
 * the second.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class MainSettingDeviceActivityTest {

    @Test
    public void listsThePlatformValuesAndTheMacRowLeadsToTheLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Every value set here is expected back in a fixed row of the list.
        ShadowBuild.setModel("TR-9");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number("+8613800000000");
        shadowOf(telephony).setImei(0, "860000000000001");
        shadowOf(telephony).setImei(1, "860000000000002");
        // One active subscription in slot 0, whose carrier name fills row 4.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                        .setId(1).setSimSlotIndex(0).setCarrierName("Carrier A").buildSubscriptionInfo());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Wi-Fi connection info with this address fills row 7.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.7.21"));
        shadowOf(wifi).setConnectionInfo(info);
        // Overrides the system property shown in the last row.
        ShadowSystemProperties.override("ro.build.display.id", "FW-2.3.1");

        MainSettingDeviceActivity activity = Robolectric.setupActivity(MainSettingDeviceActivity.class);
        ListView list = activity.findViewById(R.id.list_settings1);
        // Rows 2 and 9 both show Build.SERIAL; null marks row 8, whose value is not checked.
        String[] expected = {"Translator Travel", "TR-9", android.os.Build.SERIAL, "+8613800000000", "Carrier A",
                "860000000000001", "860000000000002", "192.168.7.21", null, android.os.Build.SERIAL, "1.1.0_B05", "FW-2.3.1"};
        assertEquals("About device", ((TextView) activity.findViewById(R.id.tv_setting_title_bar_title)).getText());
        // The count must match too, so an added or removed row fails here.
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] != null) {
                // getView builds each row straight from the adapter, so rows off screen are
                // checked too, without a layout pass.
                assertEquals(expected[i], ((TextView) list.getAdapter().getView(i, null, list)
                        .findViewById(R.id.item_value)).getText().toString());
            }
        }

        // Row 8 is long-clicked by calling the listener directly; confirming the dialog is
        // expected to start the launcher's main activity.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 8, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete_ok).performClick();
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.launcher3.Launcher", launcher.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
    }

    @Test
    public void unknownValuesShowAsUnknown() {
        MainSettingDeviceActivity activity = Robolectric.setupActivity(MainSettingDeviceActivity.class);
        ListView list = activity.findViewById(R.id.list_settings1);
        // Without a subscription, row 4 reads Unknown; without Wi-Fi info, row 7 reads 0.0.0.0.
        assertEquals("Unknown", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.item_value)).getText());
        assertEquals("0.0.0.0", ((TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.item_value)).getText());
    }
}
