/*
 * Wraps CountDownTimer so callers pass Runnables instead of subclassing; the setters return this
 * for chaining before start, and the int target is only stored for callers to read back.
 */
package com.fenrorex.settings.utils;

import android.os.CountDownTimer;

/**
 * A countdown that runs a callback on each tick and one at the end, for a target it keeps.
 */
public class CountDownTimeUtil extends CountDownTimer {
    private Runnable onTick;
    private Runnable onFinish;
    private int targert;

    public CountDownTimeUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownTimeUtil setOnTickCallBack(Runnable onTick) {
        this.onTick = onTick;
        return this;
    }

    public CountDownTimeUtil setOnFinishCallBack(Runnable onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public CountDownTimeUtil setTargert(int targert) {
        this.targert = targert;
        return this;
    }

    public int getTargert() {
        return targert;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // An unset callback is skipped; the remaining time is not passed on, so a callback that
        // needs it must work it out itself.
        if (onTick != null) {
            onTick.run();
        }
    }

    @Override
    public void onFinish() {
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
