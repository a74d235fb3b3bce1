/*
 * Storage-clear screen: a tap opens a confirmation dialog, and only its OK button runs the
 * recursive delete from the external storage root, then shows a toast and closes. Any other button
 * just dismisses the dialog.
 */
package com.fenrorex.settings.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.fenrorex.moui.common.helper.DialogHelper;
import com.fenrorex.settings.R;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.utils.ToastUtils;

import java.io.File;

/**
 * Clears the storage: once confirmed, every file and folder on the shared storage is deleted and
 * the screen closes.
 */
public class MainSettingStorageClearActivity extends BasicLongKeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_setting_title_bar_title)).setText(R.string.setting_item_storage_clear);
        findViewById(R.id.tv_storage_clear).setOnClickListener(v -> new DialogHelper(this).createConvExitDialog((dialog, view) -> {
            // The dialog is dismissed first, so it is gone whichever button was pressed.
            dialog.dismiss();
            if (view.getId() == R.id.tv_delete_ok) {
                clear(Environment.getExternalStorageDirectory());
                ToastUtils.getInstance(this).showToast(getString(R.string.setting_item_storage_cleared));
                finish();
            }
        }, getString(R.string.setting_item_storage_clear_confirm)).show());
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_activity_storage_clear;
    }

    /**
     * Deletes depth-first: a folder's contents are removed before the folder itself, because
     * File.delete fails on a non-empty directory. listFiles gives null for a non-directory or an
     * unreadable path, which ends that branch. The result of each delete is not checked, so
     * whatever cannot be removed simply stays.
     */
    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clear(file);
                }
                file.delete();
            }
        }
    }
}
