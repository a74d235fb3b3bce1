/*
 * Drives BaseUpgradeActivity, which shows only dialogs, through an update offered by
 * StandInServer. The offer dialog appears, a confirmation starts the download, and the same sure
 * button then reads Install now and launches the installer. The static UpgradeManager instance and
 * the stored upgrade info are cleared first, so the check starts fresh against the URL set in the
 * system property.
 */
package com.fenrorex.settings.activity.upgrade;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.utils.UpgradeManager;
import com.fenrorex.universal.http.HttpModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import standin.StandInServer;

/** The headless update host: its dialog offers, downloads and installs an update. */
@RunWith(RobolectricTestRunner.class)
public class BaseUpgradeActivityTest {
    private StandInServer server;

    @After
    public void tearDown() {
        // The property is cleared after each test so that later tests don't reach HttpModel with
        // this server's URL.
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void dialogOffersDownloadsAndInstalls() throws Exception {
        // Nulling the private static field forces UpgradeManager to be created again with this
        // test's application.
        java.lang.reflect.Field manager = UpgradeManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        PreferencesUtils.getInstances(RuntimeEnvironment.getApplication()).setUpgradeInfo(null);
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        server.upgradeVersion = "2.0.0";
        server.upgradeFirmwareType = 1;
        // The package is about 126,000 bytes: a 14-character string repeated 9000 times.
        server.upgradePackage = "firmware image".repeat(9000).getBytes();

        Robolectric.setupActivity(BaseUpgradeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView sure = offer.findViewById(R.id.tv_upgrade_sure);
        assertEquals("New version 2.0.0", ((TextView) offer.findViewById(R.id.tv_upgrade_title)).getText());

        sure.performClick();
        // The first click only raises a confirmation dialog; pressing its OK is what starts the
        // download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_ok).performClick();
        // sure was captured from the offer dialog before the confirmation dialog became the latest
        // one, so its label can be polled for the download to finish.
        waitFor(() -> "Install now".contentEquals(sure.getText()));
        sure.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fenrorex.upgrade.Launcher", install.getComponent().getClassName());
        assertEquals(0, install.getIntExtra("upgradeType", -1));
    }
}
