/*
 * Runs MainSettingsFWActivity against StandInServer, whose URL reaches HttpModel through a system
 * property that is set before each test and cleared after it. The offer helper sets the version
 * and package the server will announce, starts the activity, and waits until the upgrade button
 * shows. Tests follow a download to the installer intent, a failed download back to the version
 * view, the battery and free-space checks that block a download, and a long-press dialog reopening
 * after it is cancelled.
 */
package com.fenrorex.settings.activity.upgrade;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.UpgradeManager;
import com.fenrorex.universal.http.HttpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The update screen against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsFWActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        // UpgradeManager lives as long as the process and keeps the first context it is given:
        // each test is a new process here.
        java.lang.reflect.Field manager = UpgradeManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Converts the text to a String so it can be compared with equals.
     */
    private static String text(MainSettingsFWActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MainSettingsFWActivity offer(String version) throws InterruptedException {
        server.upgradeVersion = version;
        // Each version gets its own package content, so the downloaded file can be compared byte
        // for byte with what that version served.
        server.upgradePackage = ("package of " + version).repeat(5000).getBytes();
        MainSettingsFWActivity activity = Robolectric.setupActivity(MainSettingsFWActivity.class);
        // Returns only once the button is visible, which means the asynchronous version check
        // found an update.
        waitFor(() -> activity.findViewById(R.id.upgrade_ok).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void upToDateSaysSo() throws Exception {
        // No upgradeVersion is set, so nothing newer is offered; the screen reports up to date and
        // shows the current version, 1.1.0_B05.
        MainSettingsFWActivity activity = Robolectric.setupActivity(MainSettingsFWActivity.class);
        waitFor(() -> activity.findViewById(R.id.tv_congrats).getVisibility() == View.VISIBLE);
        assertEquals("Your device is up to date", text(activity, R.id.tv_congrats));
        assertEquals("1.1.0_B05", text(activity, R.id.tv_curr_value));
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        MainSettingsFWActivity activity = offer("1.2.0");
        assertEquals("New version", text(activity, R.id.tv_fw_name));
        assertEquals("1.2.0", text(activity, R.id.tv_fw_value));
        assertEquals("Download", text(activity, R.id.upgrade_ok));

        activity.findViewById(R.id.upgrade_ok).performClick();
        // The Download click doesn't download yet: it asks for network confirmation, and only OK
        // in that dialog starts the transfer.
        assertEquals(app.getString(R.string.upgrade_net_comfirm), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_ok).performClick();
        waitFor(() -> text(activity, R.id.upgrade_ok).equals("Install now"));
        activity.findViewById(R.id.upgrade_ok).performClick();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenrorex.upgrade.Launcher", install.getComponent().getClassName());
        assertEquals("1.2.0", install.getStringExtra("AppVersion"));
        // packetPath names the downloaded file, whose bytes must equal the package the server
        // sent.
        assertArrayEquals(server.upgradePackage, Files.readAllBytes(new File(install.getStringExtra("packetPath")).toPath()));
    }

    @Test
    public void failedDownloadReturnsToTheVersions() throws Exception {
        MainSettingsFWActivity activity = offer("1.2.0");
        // Clearing the package after the offer lets the version check succeed and the download
        // itself fail.
        server.upgradePackage = null;
        activity.findViewById(R.id.upgrade_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_ok).performClick();
        // After the failure, the screen shows the firmware version again with the button still
        // visible, and the congratulation text stays empty.
        waitFor(() -> activity.findViewById(R.id.upgrade_ok).getVisibility() == View.VISIBLE
                && text(activity, R.id.tv_fw_name).equals("Firmware version"));
        assertEquals("", text(activity, R.id.tv_congrats));
        // A retry goes through the same network confirmation, so the failed attempt left nothing
        // that skips that step.
        activity.findViewById(R.id.upgrade_ok).performClick();
        assertEquals(app.getString(R.string.upgrade_net_comfirm), dialogText());
    }

    @Test
    public void checksBeforeDownloading() throws Exception {
        MainSettingsFWActivity activity = offer("1.2.0");
        // The sticky battery broadcast reports 12 of 100, and this level gets the low-battery
        // dialog instead of the network confirmation.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100));
        activity.findViewById(R.id.upgrade_ok).performClick();
        assertEquals(app.getString(R.string.no_batter), dialogText());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Half of Long.MAX_VALUE is far beyond any free space, so the space check refuses. A new
        // activity is offered so the new size is fetched from the server.
        server.upgradeSize = Long.MAX_VALUE / 2;
        MainSettingsFWActivity big = offer("1.3.0");
        big.findViewById(R.id.upgrade_ok).performClick();
        assertEquals(app.getString(R.string.no_down_cap), dialogText());
    }

    @Test
    public void aJumpDialogClosedWithBackLetsTheNextLongPressOpenOne() {
        MainSettingsFWActivity activity = Robolectric.setupActivity(MainSettingsFWActivity.class);
        // A down event for F1 with repeat count 11 is what the test uses as a held key, and it
        // opens a dialog.
        KeyEvent held = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 11);
        activity.dispatchKeyEvent(held);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        // Cancelling stands for closing with Back. Idling the looper delivers the cancel before
        // the same held event is sent again.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(held);
        // A different dialog instance shows that the cancel cleared the one-dialog-per-press
        // guard.
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString();
    }
}
