package com.fenrorex.settings.activity;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.universal.http.HttpModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoicesActivityTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
    }

    private String clickAndWait(VoicesActivity activity, int button) throws InterruptedException {
        TextView answer = activity.findViewById(R.id.tv_voices_answer);
        answer.setText("");
        activity.findViewById(button).performClick();
        waitFor(() -> answer.getText().length() > 0);
        return answer.getText().toString();
    }

    @Test
    public void startAndStopTheRoamingService() throws Exception {
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        VoicesActivity activity = Robolectric.setupActivity(VoicesActivity.class);

        assertEquals("skyroam service running", clickAndWait(activity, R.id.btn_voices_open));
        assertTrue(server.skyroamRunning);
        assertEquals("skyroam service stopped", clickAndWait(activity, R.id.btn_voices_close));
        assertFalse(server.skyroamRunning);
        server.stop();
    }

    @Test
    public void anUnreachableServiceIsShown() throws Exception {
        server = new StandInServer();
        server.stop();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        VoicesActivity activity = Robolectric.setupActivity(VoicesActivity.class);
        assertEquals("The roaming service can't be reached", clickAndWait(activity, R.id.btn_voices_open));
    }
}
