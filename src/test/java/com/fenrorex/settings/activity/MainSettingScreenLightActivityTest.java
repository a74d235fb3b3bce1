/*
 * Seeds the system brightness, opens the brightness screen and checks that its slider shows the
 * stored level, and that the slider and the two image buttons write new levels back to
 * Settings.System.SCREEN_BRIGHTNESS.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSettingScreenLightActivityTest {

    @Test
    public void sliderAndButtonsWriteTheBrightness() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 51);
        MainSettingScreenLightActivity activity = Robolectric.setupActivity(MainSettingScreenLightActivity.class);
        BubbleSeekBar seekBar = activity.findViewById(R.id.seek_bar);
        assertEquals("Brightness", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        // A stored 51 shows as 20 because the expected values fit a 0 to 100 slider over the 0 to
        // 255 setting: 51 * 100 / 255 = 20, and 100 maps back to 255.
        assertEquals(20, seekBar.getProgress());

        seekBar.setProgress(100f);
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        // At the top, img2 leaves the value at 255; img1 then lowers it to 229, which is 90 of 100
        // scaled onto 255 (229.5) and rounded down.
        activity.findViewById(R.id.img2).performClick();
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        activity.findViewById(R.id.img1).performClick();
        assertEquals(229, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
    }
}
