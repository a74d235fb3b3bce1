/*
 * Covers the launcher, routing into the main settings screen, its three menu lists, the
 * factory-reset screen and the profile panel. Each test gets its own StandInServer, and the
 * HttpModel.SERVER_PROPERTY system property points the app's HTTP calls at it. serverProfile fills
 * the server's user record for Build.SERIAL, which the profile panel loads. The panel first shows
 * the profile cached in PreferencesUtils and then replaces it with the server's answer, so setUp
 * clears that cache and the profile tests seed it themselves. waitFor is used wherever the views
 * change only after the server replies.
 */
package com.fenrorex.settings.activity;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$settings;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.SetSelectActivity;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.activity.sms.MainSettingSMSListActivity;
import com.fenrorex.settings.activity.upgrade.MainSettingsFWActivity;
import com.fenrorex.settings.test.SettingTestActivity;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;


import standin.StandInServer;

/** The launcher and the main settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {
    private StandInServer server;
    private Application app;
    private PreferencesUtils preferences;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps user records from one test away from the next; tearDown
        // stops it and clears the property again.
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        preferences = PreferencesUtils.getInstances(app);
        // Clearing the cached profile means each test sees only what it seeds itself.
        preferences.setPersonInfo(null);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void serverProfile(String name, String company) {
        JsonObject me = new JsonObject();
        // tid 7 is checked later in the extra the team panel sends, and language 3 is expected to
        // show as English.
        me.addProperty("tid", 7L);
        me.addProperty("names", name);
        me.addProperty("language", 3);
        // A null company leaves the companyname key out altogether, rather than sending a JSON
        // null.
        if (company != null) {
            me.addProperty("companyname", company);
        }
        // Keyed by the device serial, so this becomes the profile the screen loads for this
        // device.
        server.users.put(Build.SERIAL, me);
    }

    @Test
    public void launcherAsksForItsPermissionsStoresTheAnswerAndOpensTheSettings() {
        SettingTestActivity launcher = Robolectric.setupActivity(SettingTestActivity.class);
        // The launcher asks for its permissions when it starts, with READ_PHONE_STATE first among
        // them.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Answers request code 0x64 (100) with one refusal, which must give a toast and a false
        // flag in preferences; the second answer grants everything and must set the flag to true.
        launcher.onRequestPermissionsResult(0x64, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Some permissions were refused", ShadowToast.getTextOfLatestToast());
        assertEquals(false, preferences.getPremissionRequest());
        launcher.onRequestPermissionsResult(0x64, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(preferences.getPremissionRequest());

        launcher.findViewById(R.id.text).performClick();
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherProgramsOpenTheMainScreenByItsRoute() {
        // Registers the generated settings route group by hand and then navigates by path.
        // greenChannel skips ARouter's interceptors, and because the application context is used,
        // the start is recorded on the application's shadow.
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$settings());
        ARouter.getInstance().build("/settings/main").greenChannel().navigation(app);
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertOpens(MainSettingsActivity activity, int list, int row, Class<?> screen) {
        ListView view = activity.findViewById(list);
        view.performItemClick(null, row, row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A click that starts nothing yields null, which fails the comparison with a readable
        // message instead of a NullPointerException.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }

    @Test
    public void eachRowOfTheThreeListsOpensItsScreen() {
        MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
        // list1 has exactly three rows, matched one to one by the list1 array; list2 and list3 are
        // checked against eight and two screens.
        assertEquals(3, ((ListView) activity.findViewById(R.id.list_settings1)).getCount());
        Class<?>[] list2 = {MainSettingTimerAndDateActivity.class, MainSettingsDisplayActivity.class,
                MainSettingsVoiceActivity.class, MainSettingStorageActivity.class, MainSettingsSysLanguageActivity.class,
                MainSettingSMSListActivity.class, MainSettingsFWActivity.class, MainSettingDeviceActivity.class};
        Class<?>[] list1 = {MainSettingStorageActivity.class, MainSettingsFWActivity.class, HelpFeedActivity.class};
        Class<?>[] list3 = {MainSettingMasterClearActivity.class, HelpFeedActivity.class};
        // getNextStartedActivity consumes each intent, so each row's check sees only its own
        // start.
        for (int i = 0; i < list1.length; i++) {
            assertOpens(activity, R.id.list_settings1, i, list1[i]);
        }
        for (int i = 0; i < list2.length; i++) {
            assertOpens(activity, R.id.list_settings2, i, list2[i]);
        }
        for (int i = 0; i < list3.length; i++) {
            assertOpens(activity, R.id.list_settings3, i, list3[i]);
        }

        // With product type 3, row 0 of list2, the date-and-time entry, must no longer start
        // anything.
        ShadowSystemProperties.override("ro.fenrorex.product_type", "3");
        ((ListView) activity.findViewById(R.id.list_settings2)).performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recoveryConfirmSendsTheMasterClearRequest() {
        MainSettingMasterClearActivity clear = Robolectric.setupActivity(MainSettingMasterClearActivity.class);
        clear.findViewById(R.id.tv_master_clear).performClick();
        // The confirm click sends a broadcast rather than starting a screen; it must be
        // ACTION_FACTORY_RESET aimed at the android package.
        Intent request = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_FACTORY_RESET, request.getAction());
        assertEquals("android", request.getPackage());
    }

    @Test
    public void profilePanelShowsTheCacheThenTheServersAndTheTeamPanelOpensTheHub() throws Exception {
        PersonInfo cached = new PersonInfo();
        cached.setNames("Cached Lin");
        // The cached profile differs from the server's in name and language, so the views show
        // which of the two they came from.
        cached.setLanguage(-1);
        preferences.setPersonInfo(cached);
        serverProfile("Lin", "Tour A");
        MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
        // Waits until the server's reply replaces the cached name; the reply is also written back
        // to preferences, as the last check of this block shows.
        waitFor(() -> "Lin".equals(text(activity, R.id.tv_person_team_name)));
        assertEquals("Tour A", text(activity, R.id.tv_person_team_company));
        assertEquals("English", text(activity, R.id.tv_person_team_language));
        assertEquals("Lin", preferences.getPersonInfo().getNames());

        activity.findViewById(R.id.rl_settings_team_title_layout).performClick();
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetSelectActivity.class.getName(), hub.getComponent().getClassName());
        // With a loaded profile the team panel opens the hub on page_state 3 and passes the
        // profile, with tid 7. Offline, with only a cache, the next test expects page_state 1.
        assertEquals(3, hub.getIntExtra("page_state", 0));
        assertEquals(7, ((PersonInfo) hub.getSerializableExtra("personal_info")).getTid());

        // An empty name on the server, reloaded through an OK result from the hub, hides the name
        // view; setting a name again makes it visible.
        server.users.get(Build.SERIAL).addProperty("names", "");
        shadowOf(activity).receiveResult(hub, Activity.RESULT_OK, null);
        waitFor(() -> activity.findViewById(R.id.tv_person_team_name).getVisibility() == View.GONE);
        server.users.get(Build.SERIAL).addProperty("names", "Lin Wei");
        shadowOf(activity).receiveResult(hub, Activity.RESULT_OK, null);
        waitFor(() -> "Lin Wei".equals(text(activity, R.id.tv_person_team_name)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_person_team_name).getVisibility());
    }

    @Test
    public void withoutNetworkTheCacheStaysAndAFailureClearsIt() throws Exception {
        PersonInfo cached = new PersonInfo();
        cached.setNames("Cached Lin");
        preferences.setPersonInfo(cached);
        // With no active network the screen shows a toast and keeps the cached name in place.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainSettingsActivity offline = Robolectric.setupActivity(MainSettingsActivity.class);
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertEquals("Cached Lin", text(offline, R.id.tv_person_team_name));
        offline.findViewById(R.id.ll_settings_team_content_layout).performClick();
        assertEquals(1, shadowOf(offline).getNextStartedActivity().getIntExtra("page_state", 0));

        // A connected Wi-Fi network lets the next screen reach the server, which holds no profile
        // for this serial in this test. The detail view is then hidden, and the cached profile's
        // name becomes empty.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        MainSettingsActivity online = Robolectric.setupActivity(MainSettingsActivity.class);
        waitFor(() -> online.findViewById(R.id.ll_person_team_detail_info).getVisibility() == View.GONE);
        assertEquals("", preferences.getPersonInfo().getNames());
    }
}
