/*
 * Drives the open and close buttons of VoicesActivity against a StandInServer whose address
 * reaches HttpModel through a system property. One test waits for the server to see the roaming
 * service start and then stop. The other stops the server first and checks that neither button
 * raises an error on any thread. The property is set before each test and cleared after it, so the
 * address never carries over to another test.
 */
package com.fenrorex.settings.activity;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertTrue;

import com.fenrorex.settings.R;
import com.fenrorex.universal.http.HttpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoicesActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // Set before any activity starts, because HttpModel reads the server address from this
        // property.
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void startAndStopTheRoamingService() throws Exception {
        VoicesActivity activity = Robolectric.setupActivity(VoicesActivity.class);

        activity.findViewById(R.id.btn_voices_open).performClick();
        // The server sees the request some time after the click, so the test waits for its flag to
        // change instead of asserting at once.
        waitFor(() -> server.skyroamRunning);
        activity.findViewById(R.id.btn_voices_close).performClick();
        waitFor(() -> !server.skyroamRunning);
    }

    @Test
    public void aServiceThatIsDownIsNoCrash() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Errors on background threads never reach JUnit, so a default handler collects them. The
        // finally block puts the earlier handler back for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            // The server is stopped before the screen starts, so every request from both buttons
            // fails.
            server.stop();
            VoicesActivity activity = Robolectric.setupActivity(VoicesActivity.class);
            activity.findViewById(R.id.btn_voices_open).performClick();
            activity.findViewById(R.id.btn_voices_close).performClick();
            // Gives the failing requests a second to fail before the list of uncaught errors is
            // checked. The list is printed as the assertion message if it is not empty.
            Thread.sleep(1000);
            assertTrue(uncaught.toString(), uncaught.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
