/*
 * Drives the help and feedback screens under Robolectric while HttpModel sends every request to a
 * StandInServer started for each test. The menu test follows one path by hand: each click records
 * the next intent, which the test uses to build the next activity, from menu to categories, topics
 * and the HTML page. The feedback tests check the types offered with and without a network, and
 * what a sent form leaves behind.
 */
package com.fenrorex.settings.activity;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.bridge.arouterservice.messagemodule.SOSMessageAouterService;
import com.fenrorex.settings.R;
import com.fenrorex.universal.http.HttpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StandInServer;

/** Help and feedback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedActivityTest {
    private StandInServer server;

    /**
     * A new server for each test keeps one test's recorded feedback out of the next test.
     */
    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not send their requests to a stopped server.
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Lays the window out at 480 by 2000 so the RecyclerView binds and attaches its rows;
     * getChildAt only sees rows that have been laid out.
     */
    private static RecyclerView laidOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return activity.findViewById(R.id.recclerview);
    }

    @Test
    public void menuCategoriesTopicsAndTopicPage() throws Exception {
        HelpFeedActivity menu = Robolectric.setupActivity(HelpFeedActivity.class);
        menu.findViewById(R.id.rl_feedback_layout).performClick();
        // Robolectric does not start the activity; it records the intent, which is read back here.
        assertEquals(CustomFeedActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.rl_helps_layout).performClick();
        Intent help = shadowOf(menu).getNextStartedActivity();

        HelpClassicActivity categories = Robolectric.buildActivity(HelpClassicActivity.class, help).setup().get();
        // Categories arrive from the server asynchronously, so the test polls until two rows are
        // bound, laying out again on each poll.
        waitFor(() -> laidOut(categories).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(categories);
        // Row 1 is expected to read Settings, and clicking it yields the intent for the topic
        // list.
        assertEquals("Settings", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText());
        list.getChildAt(1).performClick();
        Intent topicsIntent = shadowOf(categories).getNextStartedActivity();

        HelpClassicDetailsActivity topics = Robolectric.buildActivity(HelpClassicDetailsActivity.class, topicsIntent).setup().get();
        waitFor(() -> laidOut(topics).getAdapter().getItemCount() == 1);
        View topic = laidOut(topics).getChildAt(0);
        assertEquals("Connect to Wi-Fi", ((TextView) topic.findViewById(R.id.text)).getText());
        topic.performClick();
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        // The topic page is loaded as HTML data with a base URL, and that data must contain the
        // topic's paragraph.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("<p>Open Wi-Fi and tap a network.</p>"));
    }

    @Test
    public void feedbackOffersTheServerTypesAndSendsTheChosenOne() throws Exception {
        CustomFeedActivity form = Robolectric.setupActivity(CustomFeedActivity.class);
        Spinner types = form.findViewById(R.id.spinner);
        // The types come from the server, so the spinner is polled until it holds two.
        waitFor(() -> types.getCount() == 2);
        assertEquals("Device problem", types.getAdapter().getItem(1));
        types.setSelection(1);
        // Idling runs the spinner's selection callback, which is posted to the main looper, before
        // the form is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edit_content)).setText("The screen flickers");
        form.findViewById(R.id.btn_commit).performClick();
        // Waits until the form finishes, after which the recorded request and the broadcast are
        // checked.
        waitFor(form::isFinishing);

        com.google.gson.JsonObject sent = server.feedback.get(0).getAsJsonArray("msgs").get(0).getAsJsonObject();
        assertEquals("The screen flickers", sent.get("content").getAsString());
        // The chosen type is expected to go out as tid 12.
        assertEquals("12", sent.get("tid").getAsString());
        Intent kept = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        // Sending is also expected to broadcast the confirmation text under
        // ACTION_SAVE_SOS_MESSAGE.
        assertEquals(SOSMessageAouterService.ACTION_SAVE_SOS_MESSAGE, kept.getAction());
        assertTrue(kept.getStringExtra("message").contains("Your feedback was sent"));
    }

    @Test
    public void offlineFeedbackOffersOnlyTheGeneralType() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        CustomFeedActivity form = Robolectric.setupActivity(CustomFeedActivity.class);
        Spinner types = form.findViewById(R.id.spinner);
        assertEquals(1, types.getCount());
        assertEquals("General feedback", types.getAdapter().getItem(0));
    }
}
