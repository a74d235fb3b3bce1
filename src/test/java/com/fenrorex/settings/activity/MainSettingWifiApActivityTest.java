/*
 * Tests the hotspot screen and its detail editor under Robolectric, with the HostHotspot shadow
 * replacing WifiManager. Starting the tethered hotspot sets a static on flag and keeps the
 * SoftApConfiguration; stopping clears the flag, and isWifiApEnabled reports it. The switch is
 * toggled through its container view, and each toggle idles the main looper so that work the
 * screen posts for later runs before the assertions. The editor is opened from the main screen,
 * and its result is handed back with receiveResult.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;

/** The hotspot screens; the host's soft AP is the shadow below. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainSettingWifiApActivityTest.HostHotspot.class)
public class MainSettingWifiApActivityTest {

    @Implements(WifiManager.class)
    public static class HostHotspot extends ShadowWifiManager {
        /**
         * Static so the test can read state set by the activity's own WifiManager. on is reset in
         * setUp, while started is only read after a start in the same test.
         */
        static boolean on;
        static SoftApConfiguration started;

        @Implementation
        protected boolean startTetheredHotspot(SoftApConfiguration config) {
            on = true;
            started = config;
            return true;
        }

        @Implementation
        protected boolean stopSoftAp() {
            on = false;
            return true;
        }

        @Implementation
        protected boolean isWifiApEnabled() {
            return on;
        }
    }

    @Before
    public void setUp() {
        HostHotspot.on = false;
        // Resets the stored AP type to -1, so a value written by one test does not carry into the
        // next.
        PreferencesUtils.getInstances(RuntimeEnvironment.getApplication()).setAPType(-1);
    }

    private static void toggle(MainSettingWifiApActivity activity) {
        activity.findViewById(R.id.setting_module_hotspan_checkbox_contains).performClick();
        // Two seconds of looper time lets delayed callbacks posted by the click run before the
        // shadow's state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void switchStartsAndStopsTheHotspotWithItsNameAndPassword() {
        MainSettingWifiApActivity activity = Robolectric.setupActivity(MainSettingWifiApActivity.class);
        // The default name is Hotspot- plus the last four characters of the serial; for example, a
        // serial ending in 7Q2X gives Hotspot-7Q2X.
        String name = "Hotspot-" + Build.SERIAL.substring(Build.SERIAL.length() - 4);
        assertEquals(name, ((TextView) activity.findViewById(R.id.name)).getText());
        String password = ((TextView) activity.findViewById(R.id.pwd)).getText().toString();
        assertEquals(8, password.length());

        toggle(activity);
        assertTrue(HostHotspot.on);
        SoftApConfiguration config = HostHotspot.started;
        assertEquals(name, config.getSsid());
        assertEquals(password, config.getPassphrase());
        // The started configuration limits the hotspot to two clients.
        assertEquals(2, config.getMaxNumberOfClients());
        toggle(activity);
        assertFalse(HostHotspot.on);
    }

    @Test
    public void productType3FollowsTheDataPlan() {
        // With product type 3, the switch follows the flow_allow_hotspot global setting; 0 here
        // must keep the hotspot off.
        ShadowSystemProperties.override("ro.fenrorex.product_type", "3");
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "flow_allow_hotspot", 0);
        MainSettingWifiApActivity activity = Robolectric.setupActivity(MainSettingWifiApActivity.class);
        toggle(activity);
        assertFalse(HostHotspot.on);
    }

    private MainSettingApDetailActivity editor(MainSettingWifiApActivity activity, Intent[] open) {
        activity.findViewById(R.id.linear_content).performClick();
        // The intent is passed out through the one-element array, so the caller can later pair the
        // editor's result with this request.
        open[0] = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(MainSettingApDetailActivity.class, open[0]).setup().get();
    }

    @Test
    public void editorSavesAndRestartsAndRefusesAShortPassword() {
        MainSettingWifiApActivity activity = Robolectric.setupActivity(MainSettingWifiApActivity.class);
        toggle(activity);
        Intent[] open = new Intent[1];
        MainSettingApDetailActivity editor = editor(activity, open);
        ((EditText) editor.findViewById(R.id.edit_pwd)).setText("short");
        editor.findViewById(R.id.save).performClick();
        assertEquals("The password takes 8 to 12 letters and digits", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.edit_name)).setText("Guide");
        ((EditText) editor.findViewById(R.id.edit_pwd)).setText("guide2024");
        // guide2024 has nine characters, within range. Saving starts the hotspot again with the
        // new name and password, visible in the shadow's recorded configuration, and stores the
        // password in preferences.
        editor.findViewById(R.id.save).performClick();
        assertEquals("Guide", HostHotspot.started.getSsid());
        assertEquals("guide2024", HostHotspot.started.getPassphrase());
        assertEquals("guide2024", PreferencesUtils.getInstances(RuntimeEnvironment.getApplication()).getAPPWD());

        // Handing the result back makes the main screen show the new name; afterwards the shadow
        // must report the hotspot off.
        shadowOf(activity).receiveResult(open[0], shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Guide", ((TextView) activity.findViewById(R.id.name)).getText());
        assertFalse("changed credentials take effect when it is switched on again", HostHotspot.on);
    }
}
