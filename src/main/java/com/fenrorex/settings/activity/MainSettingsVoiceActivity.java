/*
 * Shows a volume screen whose seek bar runs from 0 to 100 and maps onto the music stream volume of
 * AudioManager. getCurrentVoiceValue must run first in onCreate, because it also loads maxVolume,
 * which scales both the initial percentage and every later progress change. Each progress change
 * writes the scaled volume straight to the stream and plays a feedback sound.
 */
package com.fenrorex.settings.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.xw.repo.BubbleSeekBar;

public class MainSettingsVoiceActivity extends BasicLongKeyActivity {

    private TextView tv_title;
    private TextView tv_back;
    private ImageView mImageOne;
    private ImageView mImageTwo;
    private BubbleSeekBar seekBar;
    private AudioManager mAudioManager;
    private int maxVolume;
    /**
     * Start position of the seek bar as a percentage from 0 to 100.
     */
    private int currentVoiceValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(getString(R.string.setting_module_voice_set));
        mImageOne = (ImageView) findViewById(R.id.img1);
        mImageTwo = (ImageView) findViewById(R.id.img2);
        mImageOne.setImageResource(R.mipmap.setting_module_voice_no);
        mImageTwo.setImageResource(R.mipmap.setting_module_voice_full);
        int currentVoice = getCurrentVoiceValue();
        seekBar = (BubbleSeekBar) findViewById(R.id.seek_bar);
        // Integer scaling to a percentage: with maxVolume 15 and a current volume of 7, 700 / 15
        // gives 46.
        currentVoiceValue = currentVoice * 100 / maxVolume;
        seekBar.getConfigBuilder()
                .min(0.0f)
                .max(100.0f)
                .progress(currentVoiceValue)
                .build();
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                // Scales back with integer division: progress 46 with maxVolume 15 gives 690 / 100
                // = 6.
                setVoice(progress * maxVolume / 100);
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
    }

    /**
     * 获取当前系统音量值
     */
    private int getCurrentVoiceValue() {
        // The manager is fetched lazily, and maxVolume is read only while it is still 0, so later
        // calls reuse both.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (maxVolume == 0) {
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置音量
     */
    private void setVoice(int voiceValue) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        // FLAG_PLAY_SOUND makes the system play a short feedback sound for each change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voiceValue, AudioManager.FLAG_PLAY_SOUND);
    }


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_light;
    }

}
