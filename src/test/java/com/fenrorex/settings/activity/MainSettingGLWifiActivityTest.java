/*
 * Tests the Wi-Fi screens over Robolectric's shadow WifiManager, with Wi-Fi enabled before each
 * test. It covers the on/off switch, the nearby list and its connect paths for open and secured
 * networks, the connection details, adding a network by hand, and the portal page with and without
 * a network. Saved networks are read back from getConfiguredNetworks. Results between activities
 * are handed over by hand, because each activity is built on its own.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Wi-Fi screens over the shadow WifiManager. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingGLWifiActivityTest {
    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow service is the one the activities get, so values set here are what they read,
        // and what they write can be read back.
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Enabled in setUp so every screen starts with Wi-Fi on, which the switch test relies on.
        wifi.setWifiEnabled(true);
    }

    /**
     * level is in dBm; capabilities holds the security flags the list is expected to read.
     */
    private static ScanResult scan(String ssid, String caps, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = caps;
        result.level = level;
        return result;
    }

    /**
     * Works like LooperWait.waitFor, but with a five-second limit and ten-millisecond polls.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles first so posted updates reach the adapter, then lays out at 480 by 2000 so the rows
     * attach as children.
     */
    private RecyclerView near(MainSettingGLWifiActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return activity.findViewById(R.id.near_list);
    }

    private WifiConfiguration saved(String ssid) {
        // Configured SSIDs are stored in double quotes, so a name is matched with quotes around
        // it; returns null when no such network is saved.
        return wifi.getConfiguredNetworks().stream().filter(c -> ("\"" + ssid + "\"").equals(c.SSID)).findFirst().orElse(null);
    }

    @Test
    public void switchTurnsWifiOffAndOn() throws Exception {
        MainSettingGLWifiActivity activity = Robolectric.setupActivity(MainSettingGLWifiActivity.class);
        CheckBox toggle = activity.findViewById(R.id.wifi_checkbox);
        // Checked at the start because setUp enabled Wi-Fi.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Disabling is asserted at once; enabling is polled for.
        assertFalse(wifi.isWifiEnabled());
        toggle.performClick();
        waitFor(wifi::isWifiEnabled);
    }

    @Test
    public void listsNetworksAndConnectsOpenAndSecuredOnes() throws Exception {
        // Cafe is open, with no security flags; Office advertises WPA2-PSK. Their levels are -50
        // and -60 dBm.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Cafe", "[ESS]", -50), scan("Office", "[WPA2-PSK-CCMP][ESS]", -60)));
        MainSettingGLWifiActivity activity = Robolectric.setupActivity(MainSettingGLWifiActivity.class);
        RecyclerView near = near(activity);
        assertEquals(2, near.getAdapter().getItemCount());
        View office = near.getChildAt(1);
        assertEquals("Office", ((TextView) office.findViewById(R.id.tv_wifi_ssid)).getText());
        // The WPA2 capabilities are expected to show as WPA/WPA2.
        assertEquals("WPA/WPA2", ((TextView) office.findViewById(R.id.tv_wifi_summary)).getText());
        // calculateSignalLevel with 5 levels gives 0 to 4, so the text reads Signal n/4.
        assertEquals("Signal " + WifiManager.calculateSignalLevel(-60, 5) + "/4", ((TextView) office.findViewById(R.id.tv_wifi_signal)).getText());

        // Clicking an open network connects without a password and saves a configuration with key
        // management NONE.
        near.getChildAt(0).performClick();
        waitFor(() -> saved("Cafe") != null);
        assertTrue(saved("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        // A fresh layout is taken, because once Cafe is saved, row 0 is expected to be Office.
        near(activity).getChildAt(0).performClick();
        // A secured network opens ConnectWifiActivity with its SSID instead of connecting.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("Office", ask.getStringExtra("SSID"));
        ConnectWifiActivity password = Robolectric.buildActivity(ConnectWifiActivity.class, ask).setup().get();
        ((EditText) password.findViewById(R.id.wifi_conn_pwd)).setText("short");
        // Five characters leave OK disabled, and clicking it anyway shows the too-short toast.
        assertFalse(password.findViewById(R.id.wifi_conn_btn_ok).isEnabled());
        password.findViewById(R.id.wifi_conn_btn_ok).performClick();
        assertEquals("The password is too short", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.wifi_conn_pwd)).setText("secret-123");
        password.findViewById(R.id.wifi_conn_btn_ok).performClick();
        // Robolectric does not deliver results between separately built activities, so the
        // password screen's result is handed to the list here.
        shadowOf(activity).receiveResult(ask, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        waitFor(() -> saved("Office") != null);
        // The key is saved in double quotes, and the network enabled last must be the saved one.
        assertEquals("\"secret-123\"", saved("Office").preSharedKey);
        assertEquals(saved("Office").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void detailsShowTheConnectionAndDisconnect() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x1501a8c0;
        dhcp.gateway = 0x0101a8c0;
        dhcp.dns1 = 0x08080808;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfoActivity activity = Robolectric.setupActivity(WifiInfoActivity.class);
        ListView rows = activity.findViewById(R.id.list_wifinfo);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.append(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_value)).getText()).append(' ');
        }
        // The joined text is the failure message, so a failing check shows every row.
        assertTrue(shown.toString(), shown.toString().contains("192.168.1.1 ") && shown.toString().contains("8.8.8.8"));
        // Disconnecting is expected to show a toast and close the details screen.
        activity.findViewById(R.id.wifinfo_clear).performClick();
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addNetworkSavesAndConnectsIt() {
        MainSettingAddWifiActivity activity = Robolectric.setupActivity(MainSettingAddWifiActivity.class);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Home");
        ((android.widget.Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        // Idling lets the spinner's selection callback run before the password is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText("homepass1");
        // Nine characters are expected to enable save.
        assertTrue(activity.findViewById(R.id.save).isEnabled());
        activity.findViewById(R.id.save).performClick();
        assertEquals("\"homepass1\"", saved("Home").preSharedKey);
        // The result extra data is expected to be 2 here and 0 for an open network.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("data", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOpenNetworkIsAddedWithItsNameAlone() {
        MainSettingAddWifiActivity activity = Robolectric.setupActivity(MainSettingAddWifiActivity.class);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Cafe");
        // An open network needs only its name to enable save.
        assertTrue(activity.findViewById(R.id.save).isEnabled());
        activity.findViewById(R.id.save).performClick();
        assertNotNull(saved("Cafe"));
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("data", -1));
    }

    @Test
    public void portalPageOpensAndShowsTheErrorPageWithoutNetwork() {
        MainSettingGLWifiActivity activity = Robolectric.setupActivity(MainSettingGLWifiActivity.class);
        activity.findViewById(R.id.linear_ok).performClick();
        Intent portal = shadowOf(activity).getNextStartedActivity();
        // The portal button starts CommonWebviewActivitys, and its intent is reused for both
        // builds below.
        assertEquals(CommonWebviewActivitys.class.getName(), portal.getComponent().getClassName());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, the page is expected to load the bundled error page instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CommonWebviewActivitys offline = Robolectric.buildActivity(CommonWebviewActivitys.class, portal).setup().get();
        assertEquals("file:///android_asset/settingerror/errorPageWifi.html",
                shadowOf((android.webkit.WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network makes the same intent load Constants.WIFI_URL.
        CommonWebviewActivitys online = Robolectric.buildActivity(CommonWebviewActivitys.class, portal).setup().get();
        android.webkit.WebView page = online.findViewById(R.id.webView);
        assertEquals(Constants.WIFI_URL, shadowOf(page).getLastLoadedUrl());
        // A failing sub-resource, here an image rather than the main frame, must not replace the
        // page; the error argument is null.
        shadowOf(page).getWebViewClient().onReceivedError(page, new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(Constants.WIFI_URL + "/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        }, null);
        assertEquals("an image that fails keeps the page", Constants.WIFI_URL, shadowOf(page).getLastLoadedUrl());
    }
}
