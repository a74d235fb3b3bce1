/*
 * Starts the display settings screen under Robolectric and checks that its list holds exactly two
 * entries, screen timeout then brightness, and that tapping each row starts a different settings
 * activity.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.SettingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsDisplayActivityTest {

    @Test
    public void listsScreenTimeoutAndBrightnessAndOpensThem() {
        MainSettingsDisplayActivity activity = Robolectric.setupActivity(MainSettingsDisplayActivity.class);
        ListView list = activity.findViewById(R.id.list_settings1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Screen timeout", ((SettingEntity) list.getAdapter().getItem(0)).getName());
        assertEquals("Brightness", ((SettingEntity) list.getAdapter().getItem(1)).getName());

        // Each click is checked right after it with getNextStartedActivity, which takes the intent
        // off Robolectric's queue, so the second check sees only the intent from the second click.
        list.performItemClick(null, 0, 0);
        assertEquals(MainSettingBacklightActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(MainSettingScreenLightActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
