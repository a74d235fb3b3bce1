/*
 * Answers the presenter's battery and free-space questions from Android system state, and
 * providerMainPresenter builds a MainPresenter wired to this model and the given view.
 */
package com.fenrorex.settings.activity.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.File;

/**
 * What the update checks read of the device: battery and free space for the package.
 * It builds the screen's presenter.
 */
public class MainModel implements MainContract.IMainModel {
    private final Context context;
    private final MainContract.IMainView view;

    public MainModel(Context context, MainContract.IMainView view) {
        // It keeps the application context, so the model, which the presenter holds, does not keep
        // the screen alive.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    public MainPresenter providerMainPresenter() {
        return new MainPresenter(this, view, context);
    }

    /** In percent; 100 when the battery can't be read. */
    @Override
    public int getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast just returns its last
        // value; nothing keeps listening.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 100;
        }
        // Scales the level to percent: level 45 on scale 50 gives 45*100/50 = 90, and integer
        // division rounds down.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /** Where the package is downloaded to. */
    @Override
    public long getFreeSpace() {
        File dir = context.getExternalFilesDir("upgrade");
        // Falls back to the internal files directory when external storage is not available.
        return (dir == null ? context.getFilesDir() : dir).getUsableSpace();
    }

    @Override
    public void onDestroy() {
    }
}
