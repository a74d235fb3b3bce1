/*
 * Sets the system screen brightness from a 0–100 seek bar and two step buttons. The bar's listener
 * scales each progress value to the 0–255 range and writes it to Settings.System. The buttons read
 * the current system value, step it by mIndexValue within 0–255, and move the bar to the matching
 * percentage.
 */
package com.fenrorex.settings.activity;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.xw.repo.BubbleSeekBar;

public class MainSettingScreenLightActivity extends BasicLongKeyActivity implements View.OnClickListener {
    private ImageView mImageViewOne;
    private ImageView mImageViewTwo;
    private TextView tv_title;
    private BubbleSeekBar seekBar;
    private int currBrightness;
    /**
     * Step size in raw 0–255 brightness units, not in seek-bar percent.
     */
    private int mIndexValue = 25;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.setting_item_bright));
        mImageViewOne = (ImageView) findViewById(R.id.img1);
        mImageViewTwo = (ImageView) findViewById(R.id.img2);
        mImageViewOne.setOnClickListener(this);
        mImageViewTwo.setOnClickListener(this);
        seekBar = findViewById(R.id.seek_bar);
        // Integer math truncates. A system value of 200 gives 20000 / 255 = 78.
        currBrightness = getScreenBrightness() * 100 / 255;
        seekBar.getConfigBuilder().min(0).max(100).progress(currBrightness).build();
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                // Scales back to 0–255. 78 gives 19890 / 100 = 198, so a round trip through the
                // bar can drift by a unit or two.
                setScrennManualMode(progress * 255 / 100);
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_light;
    }


    //获取当前屏幕亮度（0-255），未设置时为125
    private int getScreenBrightness() {
        int nowBrightnessValue = 125;
        ContentResolver resolver = getContentResolver();
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, nowBrightnessValue);
    }

    //写入系统屏幕亮度（0-255）
    public void setScrennManualMode(int systemBrightness) {
        ContentResolver resolver = getContentResolver();
        // Writing to Settings.System needs the write-settings permission granted to the app.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, systemBrightness);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int brightnessResult = 0;
        if (viewId == R.id.img2) {
            // With a current value of 240, 240 + 25 = 265 is clamped to 255, and the bar moves to
            // 100.
            brightnessResult = getScreenBrightness() + mIndexValue;
            if (brightnessResult > 255) {
                brightnessResult = 255;
            }
            float brightness = ((float) brightnessResult * 100) / 255;
            seekBar.setProgress(brightness);
        } else if (viewId == R.id.img1) {
            brightnessResult = getScreenBrightness() - mIndexValue;
            if (brightnessResult < 0) {
                brightnessResult = 0;
            }
            float brightness = ((float) brightnessResult * 100) / 255;
            seekBar.setProgress(brightness);
        }
    }
}
