/*
 * Tests the team hub, create, join, rename and leave screens against a StandInServer. Before each
 * test the server holds a profile for Build.SERIAL with team id 7, name Lin and language 3, and me
 * is that same JsonObject. team() adds a team under its invitation code with a list of member ids.
 * hub() starts SetSelectActivity in a given page state and adds a PersonInfo with tid 7 for state
 * 3. The tests cover each screen's success path and its failures: a wrong code, an unreachable
 * server, a refused leave and no network.
 */
package com.fenrorex.settings.activity.personandteam;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.StandInServer;

/** The team screens against the stand-in team server. */
@RunWith(RobolectricTestRunner.class)
public class SetSelectActivityTest {
    private StandInServer server;
    private Application app;
    /**
     * The profile object put into server.users. The tests read fields such as invitationcode,
     * companyname and retain back from it after the screens call the server.
     */
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        me = new JsonObject();
        me.addProperty("tid", 7L);
        me.addProperty("names", "Lin");
        me.addProperty("language", 3);
        server.users.put(Build.SERIAL, me);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Registers a team under its code with the given member ids and returns the object stored on
     * the server.
     */
    private JsonObject team(String code, String name, long... members) {
        JsonObject team = new JsonObject();
        team.addProperty("code", code);
        team.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (long member : members) {
            list.add(member);
        }
        team.add("members", list);
        server.teams.put(code, team);
        return team;
    }

    /**
     * State 3 is the in-team page and carries a PersonInfo with tid 7. Other states get no profile
     * extra.
     */
    private SetSelectActivity hub(int state) {
        Intent intent = new Intent(app, SetSelectActivity.class).putExtra("page_state", state);
        if (state == 3) {
            PersonInfo info = new PersonInfo();
            info.setTid(7);
            intent.putExtra("personal_info", info);
        }
        return Robolectric.buildActivity(SetSelectActivity.class, intent).setup().get();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void hubOffersCreateAndJoinOutsideATeamAndRenameAndLeaveInOne() {
        SetSelectActivity noProfile = hub(2);
        // Outside a team, join and create are shown and leave is hidden. Without a profile,
        // joining is refused with a toast.
        assertTrue(shown(noProfile, R.id.ll_select_join_team) && shown(noProfile, R.id.ll_select_create_team));
        assertFalse(shown(noProfile, R.id.tv_select_exit_team_btn));
        noProfile.findViewById(R.id.ll_select_join_team).performClick();
        assertEquals("Set up your profile first", ShadowToast.getTextOfLatestToast());

        SetSelectActivity inTeam = hub(3);
        // In a team, rename and leave are shown and join is hidden.
        assertTrue(shown(inTeam, R.id.ll_select_modify_team_info) && shown(inTeam, R.id.tv_select_exit_team_btn));
        assertFalse(shown(inTeam, R.id.ll_select_join_team));
    }

    @Test
    public void createMakesTheUserAMemberAndShowsTheCode() throws Exception {
        SetSelectActivity hub = hub(1);
        hub.findViewById(R.id.ll_select_create_team).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class, open).setup().get();
        ((EditText) create.findViewById(R.id.et_create_team_name)).setText("Guides");
        // Creating writes the new invitation code into the user's profile and stores a team under
        // that code on the server. The screen shows the code with a prefix.
        create.findViewById(R.id.tv_create_team_btn).performClick();
        TextView code = create.findViewById(R.id.tv_create_team_code);
        waitFor(() -> code.getText().length() > 0);
        String invitation = me.get("invitationcode").getAsString();
        assertEquals("Invitation code: " + invitation, code.getText().toString());
        assertEquals("Guides", server.teams.get(invitation).get("name").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void joinWithTheCodeAndAWrongCode() throws Exception {
        // Team 300001 exists with member 9 only, so user 7 joins as a new member.
        team("300001", "Tour A", 9L);
        Intent intent = new Intent(app, JoinTeamActivity.class).putExtra("page_state", 1);
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class, intent).setup().get();
        EditText code = join.findViewById(R.id.et_join_team_input_code);
        // An unknown code is refused with a toast, and the screen stays open for another try.
        code.setText("999999");
        join.findViewById(R.id.tv_join_team_join_btn).performClick();
        waitFor(() -> "Wrong invitation code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        code.setText("300001");
        join.findViewById(R.id.tv_join_team_join_btn).performClick();
        waitFor(join::isFinishing);
        assertEquals("You joined Tour A", ShadowToast.getTextOfLatestToast());
        // Joining writes the team's name into the profile's companyname.
        assertEquals("Tour A", me.get("companyname").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }

    @Test
    public void renameChangesTheTeamNameOnTheServerAndOnScreen() throws Exception {
        // The user is already in team 300001, named Tour A, so the rename screen loads that name.
        server.users.get(Build.SERIAL).addProperty("companyname", "Tour A");
        server.users.get(Build.SERIAL).addProperty("invitationcode", "300001");
        team("300001", "Tour A", 7L);
        Intent intent = new Intent(app, JoinTeamActivity.class).putExtra("page_state", 2);
        JoinTeamActivity rename = Robolectric.buildActivity(JoinTeamActivity.class, intent).setup().get();
        TextView name = rename.findViewById(R.id.tv_modify_info_team_name);
        waitFor(() -> "Tour A".contentEquals(name.getText()));
        // The first tap on the button opens the name field for editing, and later taps send the
        // name.
        rename.findViewById(R.id.tv_join_team_join_btn).performClick();
        ((EditText) rename.findViewById(R.id.et_modify_info_team_name)).setText("Tour B");
        // Points HttpModel at port 1 on this machine, so the send fails with the
        // unreachable-server toast and the screen stays open. The real address is then put back
        // and the same tap succeeds.
        System.setProperty(HttpModel.SERVER_PROPERTY, "http://127.0.0.1:1");
        rename.findViewById(R.id.tv_join_team_join_btn).performClick();
        waitFor(() -> "The server could not be reached".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        rename.findViewById(R.id.tv_join_team_join_btn).performClick();
        waitFor(rename::isFinishing);
        assertEquals("Tour B", server.teams.get("300001").get("name").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
    }

    @Test
    public void leavingKeepsTheDataAsChosenAndWarnsTheLastMember() throws Exception {
        // User 7 is the only member, so leaving removes the whole team from the server.
        server.users.get(Build.SERIAL).addProperty("invitationcode", "300001");
        team("300001", "Tour A", 7L);
        SetSelectActivity hub = hub(3);
        hub.findViewById(R.id.tv_select_exit_team_btn).performClick();
        // In the first dialog the cancel button is the choice that keeps the data, which sets
        // retain to 1. A second dialog then asks the last member to confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_team_dialog_cancel_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancellation_dialog_confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancellation_dialog_confirm_btn).performClick();
        waitFor(() -> !server.teams.containsKey("300001"));
        waitFor(() -> shown(hub, R.id.ll_select_join_team));
        assertEquals(1, me.get("retain").getAsInt());
        // The last broadcast sent must announce the leave with clean_data false, matching the
        // keep-data choice.
        Intent left = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("personteam.exitteam.EXIT_TEAM_BROADCAST", left.getAction());
        assertFalse(left.getBooleanExtra("clean_data", true));
    }

    @Test
    public void leavingFailsWhenTheServerRefusesOrTheProfileIsNotLoaded() throws Exception {
        // No team exists on the server, so the server refuses the leave, a toast reports it and
        // the leave button stays.
        SetSelectActivity outOfTeam = hub(3);
        outOfTeam.findViewById(R.id.tv_select_exit_team_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_team_dialog_cancel_btn).performClick();
        waitFor(() -> "Could not leave the team".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown(outOfTeam, R.id.tv_select_exit_team_btn));

        server.stop();
        ShadowToast.reset();
        SetSelectActivity hub = hub(1);
        // With the server stopped, this result makes the hub call the server. The test waits for
        // the failure toast and checks that no dialog is left showing.
        hub.onActivityResult(203, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the profile still not loaded, leaving fails at once with a toast, and no dialog
        // stays open.
        hub.findViewById(R.id.tv_select_exit_team_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_team_dialog_cancel_btn).performClick();
        assertEquals("Could not leave the team", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutNetworkTheScreensSayItAndSendNothing() {
        // Clearing the active network makes the screens report that there is no network.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, JoinTeamActivity.class).putExtra("page_state", 1);
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class, intent).setup().get();
        ((EditText) join.findViewById(R.id.et_join_team_input_code)).setText("300001");
        join.findViewById(R.id.tv_join_team_join_btn).performClick();
        // The join is refused right away, and the profile never gets a companyname.
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertFalse(me.has("companyname"));
        SetSelectActivity hub = hub(3);
        // Even with no network, this result must not leave a dialog showing.
        hub.onActivityResult(200, Activity.RESULT_OK, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
