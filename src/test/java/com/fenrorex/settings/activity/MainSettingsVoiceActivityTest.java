/*
 * Checks that the volume screen's slider reflects the music stream volume as a percentage and
 * writes it back. The stream is set to half its maximum before the screen starts, so the slider's
 * starting value can be worked out. Both ends of the slider must then reach the exact stream
 * maximum and zero, and the back button must close the screen.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;


import com.fenrorex.settings.R;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsVoiceActivityTest {

    @Test
    public void sliderShowsAndSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Half the maximum with integer division, for example 7 when the maximum is 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);

        MainSettingsVoiceActivity activity = Robolectric.setupActivity(MainSettingsVoiceActivity.class);
        BubbleSeekBar seekBar = activity.findViewById(R.id.seek_bar);
        assertEquals("Volume", ((TextView) activity.findViewById(R.id.tv_setting_title_bar_title)).getText());
        // The percentage uses integer division. With a maximum of 15, volume 7 gives 7 * 100 / 15
        // = 46.
        assertEquals(max / 2 * 100 / max, seekBar.getProgress());

        // Slider values 100 and 0 must land exactly on the stream maximum and on zero, so the
        // percentage-to-volume mapping must not round the ends away.
        seekBar.setProgress(100f);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(0f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.findViewById(R.id.tv_setting_titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
