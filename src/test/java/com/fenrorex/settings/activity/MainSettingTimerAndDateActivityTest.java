/*
 * Exercises the date-and-time screen, its time-zone picker and its date screen under Robolectric.
 * The first three list rows mirror and toggle Settings.Global.AUTO_TIME,
 * Settings.System.TIME_12_24 and Settings.Global.AUTO_TIME_ZONE. Rows 3 and 4 open the zone picker
 * and the date screen, but only while the matching automatic setting is off. Results from the
 * pickers are handed back to the main screen by hand with receiveResult. The DeviceClock shadow
 * replaces AlarmManager.setTime, so the date screen's choice is recorded rather than applied to
 * the host clock.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.MyUtils;
import com.itheima.wheelpicker.widgets.WheelDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainSettingTimerAndDateActivityTest.DeviceClock.class)
public class MainSettingTimerAndDateActivityTest {

    /** The host's clock: the time AlarmManager is told to set. */
    @Implements(AlarmManager.class)
    public static class DeviceClock extends ShadowAlarmManager {
        /**
         * Static so the test can read it after the activity's call; tests that check it set it to
         * null first, and null afterwards means setTime was never called.
         */
        static Long setTo;

        @Implementation
        protected void setTime(long millis) {
            setTo = millis;
        }
    }

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Asks the adapter for a fresh row with no view to reuse, so the result reflects the adapter's
     * current data even after a click has changed it.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private boolean checked(ListView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void switchesShowAndWriteTheirSettings() throws Exception {
        // Seeds the opposite of what the clicks below produce (automatic time on, automatic zone
        // off, 24-hour), so both each row's display and its write are checked.
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 0);
        Settings.System.putString(resolver, Settings.System.TIME_12_24, "24");
        MainSettingTimerAndDateActivity activity = Robolectric.setupActivity(MainSettingTimerAndDateActivity.class);
        ListView list = activity.findViewById(R.id.dt_list);
        assertTrue(checked(list, 0));
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 2));

        // One click per row flips its setting: AUTO_TIME from 1 to 0, TIME_12_24 from 24 to 12,
        // AUTO_TIME_ZONE from 0 to 1.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        assertEquals(0, Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME));
        assertEquals("12", Settings.System.getString(resolver, Settings.System.TIME_12_24));
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE));
        assertFalse(checked(list, 0));
        assertFalse(checked(list, 1));
        assertTrue(checked(list, 2));
    }

    @Test
    public void automaticZoneAndTimeBlockTheirPickers() {
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1);
        MainSettingTimerAndDateActivity activity = Robolectric.setupActivity(MainSettingTimerAndDateActivity.class);
        ListView list = activity.findViewById(R.id.dt_list);
        list.performItemClick(null, 3, 3);
        assertEquals("Turn off the automatic time zone first", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 4, 4);
        assertEquals("Turn off the automatic date and time first", ShadowToast.getTextOfLatestToast());
        // Neither blocked row may start its picker; only the toasts are expected.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void choosingAZoneSetsItAndTheRowShowsIt() {
        // A known starting zone makes the later change to Tokyo observable.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        MainSettingTimerAndDateActivity activity = Robolectric.setupActivity(MainSettingTimerAndDateActivity.class);
        ListView list = activity.findViewById(R.id.dt_list);
        list.performItemClick(null, 3, 3);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSettingTimeZoneActivity.class.getName(), open.getComponent().getClassName());

        // Built with the captured intent, so the picker gets the same extras and its result pairs
        // with the request passed to receiveResult below.
        MainSettingTimeZoneActivity picker = Robolectric.buildActivity(MainSettingTimeZoneActivity.class, open).setup().get();
        ListView zones = picker.findViewById(R.id.timezone_list);
        int tokyo = -1;
        for (int i = 0; i < zones.getCount(); i++) {
            // Adapter items are maps keyed by olsonId; if Tokyo is absent, tokyo stays -1 and
            // getView below fails.
            if ("Asia/Tokyo".equals(((java.util.Map<?, ?>) zones.getAdapter().getItem(i)).get("olsonId"))) {
                tokyo = i;
            }
        }
        // The list label separates offset and city with two spaces, while the row on the main
        // screen uses a comma, as the last assertion checks.
        assertEquals("GMT+09:00  Tokyo", ((TextView) zones.getAdapter().getView(tokyo, null, zones)).getText());
        zones.performItemClick(null, tokyo, tokyo);
        // Clicking linear_left after a selection finishes the picker. Its result code and intent
        // are then copied back to the main screen, because Robolectric does not route results
        // between activities by itself.
        picker.findViewById(R.id.linear_left).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        assertEquals("GMT+09:00, Tokyo", ((TextView) row(list, 3).findViewById(R.id.tv_name2)).getText());
    }

    private void press(View wheel, String button, int times) {
        // Looks up a framework view id by name inside the given wheel and clicks that view the
        // given number of times.
        View view = wheel.findViewById(Resources.getSystem().getIdentifier(button, "id", "android"));
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    @Test
    public void theDateScreenSetsThePickedDateAndTheRowIsRedrawn() {
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 0);
        // Cleared so the assertions can only see a setTime made during this test.
        DeviceClock.setTo = null;
        MainSettingTimerAndDateActivity activity = Robolectric.setupActivity(MainSettingTimerAndDateActivity.class);
        ListView list = activity.findViewById(R.id.dt_list);
        list.performItemClick(null, 4, 4);
        Intent open = shadowOf(activity).getNextStartedActivity();
        DateActivity date = Robolectric.buildActivity(DateActivity.class, open).setup().get();

        WheelDatePicker picker = date.findViewById(R.id.select_time_date);
        // Read before pressing, because the presses change it; the preview and the recorded time
        // must then both show year + 3.
        int year = picker.getCurrentYear();
        press(picker.getWheelYearPicker(), "increment", 3);
        press(date.findViewById(R.id.hour), "increment", 1);
        String preview = ((TextView) date.findViewById(R.id.curr_time)).getText().toString();
        assertTrue(preview, preview.startsWith((year + 3) + "/"));
        date.findViewById(R.id.save).performClick();

        // Calendar.getInstance uses the current default zone. Its MONTH is 0-based while the
        // picker's month is 1-based, hence the + 1 below.
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(DeviceClock.setTo);
        assertEquals(year + 3, set.get(Calendar.YEAR));
        assertEquals(picker.getCurrentMonth(), set.get(Calendar.MONTH) + 1);
        // The date screen finishes with code 512 on save, whether or not a date was picked, as the
        // last test also checks.
        assertEquals(512, shadowOf(date).getResultCode());
        shadowOf(activity).receiveResult(open, 512, shadowOf(date).getResultIntent());
        // Only the first ten characters are compared, so a change in the later part of the time
        // between the two readings cannot fail the check.
        assertEquals(MyUtils.getCurrTime(false).substring(0, 10),
                ((TextView) row(list, 4).findViewById(R.id.tv_name2)).getText().toString().substring(0, 10));
    }

    @Test
    public void savingWithNoDatePickedLeavesTheDate() {
        DeviceClock.setTo = null;
        DateActivity date = Robolectric.setupActivity(DateActivity.class);
        // Saving straight away, with no wheel moved, must not call setTime at all, yet still
        // returns 512.
        date.findViewById(R.id.save).performClick();
        assertNull(DeviceClock.setTo);
        assertEquals(512, shadowOf(date).getResultCode());
    }
}
