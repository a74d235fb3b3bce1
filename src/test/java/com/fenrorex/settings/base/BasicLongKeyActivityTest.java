/*
 * Tests the long-press shortcuts that BasicLongKeyActivity provides, here on
 * MainSettingsVoiceActivity with HttpModel pointed at StandInServer. holdKey simulates holding a
 * key by sending a burst of repeated down events, then returns the latest dialog, or null if none
 * opened. confirm presses OK and runs the main looper. Each confirmed shortcut is checked by the
 * broadcasts it sends, in order, and the activity it starts; the SOS key instead posts a message
 * to the server once a location is known.
 */
package com.fenrorex.settings.base;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenrorex.bridge.arouterservice.messagemodule.SOSMessageAouterService;
import com.fenrorex.bridge.chatandintercom.DialogueArouterService;
import com.fenrorex.bridge.chatandintercom.IntercomArouterService;
import com.fenrorex.moui.common.utils.BroadcastsUtil;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.MainSettingsVoiceActivity;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

/** The long-press shortcut keys of BasicLongKeyActivity, on the volume screen. */
@RunWith(RobolectricTestRunner.class)
public class BasicLongKeyActivityTest {
    private StandInServer server;
    private Application app;
    private MainSettingsVoiceActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(MainSettingsVoiceActivity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    private Dialog holdKey(int keyCode) {
        // Resetting first means a null result shows this hold opened no dialog, rather than
        // returning one left over from an earlier step.
        ShadowDialog.reset();
        // Repeat counts run from 0 to 21, which is 22 down events for the same key.
        for (int repeat = 0; repeat <= 21; repeat++) {
            activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, repeat));
        }
        return ShadowDialog.getLatestDialog();
    }

    private void confirm(Dialog dialog) {
        dialog.findViewById(R.id.tv_delete_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> broadcasts() {
        // Returns the actions of every broadcast sent so far, in send order, so they can be
        // compared with an exact list.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void keyAOrBOpensTheConversationDialogThatHandsOverToDialogue() {
        // Holding F5 opens no dialog.
        assertNull(holdKey(KeyEvent.KEYCODE_F5));
        Dialog dialog = holdKey(KeyEvent.KEYCODE_F2);
        assertTrue(dialog.isShowing());
        confirm(dialog);
        assertFalse(dialog.isShowing());
        // Confirming sends the tour-audio close first and then the talkback stop, and only then
        // starts the dialogue action.
        assertEquals(List.of("close_tour_audio", BroadcastsUtil.ACTION_STOP_TALKBACK), broadcasts());
        assertEquals(DialogueArouterService.ACTION_DIALOGUE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void releasingTheKeyLetsTheNextLongPressOpenADialogAgain() {
        Dialog first = holdKey(KeyEvent.KEYCODE_F1);
        assertNotNull(first);
        first.findViewById(R.id.tv_cancel).performClick();
        // While the key still counts as held, a second burst opens nothing; only the ACTION_UP
        // below clears that state.
        assertNull("a held key opens one dialog", holdKey(KeyEvent.KEYCODE_F1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        assertNotNull(holdKey(KeyEvent.KEYCODE_F1));
    }

    @Test
    public void intercomKeyHandsOverToIntercom() {
        confirm(holdKey(KeyEvent.KEYCODE_F3));
        assertEquals(List.of("close_tour_audio", BroadcastsUtil.ACTION_RECOVER_TALKBACK), broadcasts());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IntercomArouterService.ACTION_INTERCOM, started.getAction());
        // The intercom intent carries isKey set to true.
        assertTrue(started.getBooleanExtra("isKey", false));
    }

    @Test
    public void sosKeyWithoutLocationOnlyToasts() {
        // Without a known location, the SOS key opens no dialog, shows only a toast, and sends
        // nothing to the server.
        assertNull(holdKey(KeyEvent.KEYCODE_F4));
        assertEquals("Location not yet known", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sosMessages.isEmpty());
    }

    @Test
    public void sosKeyPostsTheHelpMessageAndSavesIt() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix is fed to the shadow LocationManager, and the looper is idled so the fix is
        // delivered before the key is held.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        confirm(holdKey(KeyEvent.KEYCODE_F4));
        // The assertions below depend on the save broadcast arriving only after the server has
        // received the message.
        waitFor(() -> broadcasts().contains(SOSMessageAouterService.ACTION_SAVE_SOS_MESSAGE));

        assertEquals(1, server.sosMessages.size());
        JsonObject sent = server.sosMessages.get(0);
        assertEquals("4", sent.get("msgType").getAsString());
        JsonObject message = sent.getAsJsonArray("msgs").get(0).getAsJsonObject();
        assertEquals(121.5, message.get("lng").getAsDouble(), 0);
        assertEquals(31.25, message.get("lat").getAsDouble(), 0);
        String serial = message.get("serialNumber").getAsString();

        // The stored copy is read from the first broadcast. The serial number sent to the server
        // must come back as its sponsorid, which ties the saved message to the posted one.
        Intent saved = shadowOf(app).getBroadcastIntents().get(0);
        JsonObject kept = JsonParser.parseString(saved.getStringExtra("message")).getAsJsonObject()
                .getAsJsonArray("msgs").get(0).getAsJsonObject();
        assertEquals(serial, kept.get("sponsorid").getAsString());
        assertEquals("1", kept.get("replierid").getAsString());
        assertEquals(121.5, kept.get("lng").getAsDouble(), 0);
    }
}
