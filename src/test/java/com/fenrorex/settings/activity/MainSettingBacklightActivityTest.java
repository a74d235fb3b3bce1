/*
 * Checks the screen timeout list against Settings.System.SCREEN_OFF_TIMEOUT. The stored value
 * marks its row, and a click writes that row's value and moves the mark.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.widget.ListView;

import com.fenrorex.settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSettingBacklightActivityTest {

    @Test
    public void marksTheCurrentTimeoutAndWritesTheChosenOne() throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Set before the activity starts, since the mark is expected to come from this stored
        // value.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 180000);
        MainSettingBacklightActivity activity = Robolectric.setupActivity(MainSettingBacklightActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(6, list.getCount());
        // 180000 is expected at row 3 of the six rows.
        assertEquals(3, list.getCheckedItemPosition());

        // Row 1 writes 30000 and row 0 writes 864000000; the id argument is passed equal to the
        // position.
        list.performItemClick(null, 1, 1);
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        assertEquals(864000000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void aTimeoutNotInTheListMarksNever() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        MainSettingBacklightActivity activity = Robolectric.setupActivity(MainSettingBacklightActivity.class);
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getCheckedItemPosition());
    }
}
