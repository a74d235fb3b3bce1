package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the BubbleSeekBar library (not served by any registry): a seek bar over the
 * range min..max, with the members the settings screens call, built on the platform SeekBar.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    private float min = 0;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged((int) (min + progress), min + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    float value = min + getProgress();
                    listener.getProgressOnActionUp((int) value, value);
                    listener.getProgressOnFinally((int) value, value);
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        // Starts from 0, 100 and 0, not from the bar's current settings as the library's builder
        // does, so build() resets any value not set again.
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        // Rounds to whole steps from min; the library can also keep fractional progress.
        setProgress(Math.round(progress - min));
    }

    public class ConfigBuilder {
        private float min = 0;
        private float max = 100;
        private float progress = 0;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public void build() {
            BubbleSeekBar.this.min = min;
            setMax(Math.round(max - min));
            BubbleSeekBar.this.setProgress(progress);
        }
    }
}
