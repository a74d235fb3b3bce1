/*
 * Drives the storage menu and its two screens under Robolectric. The menu rows start the capacity
 * and clearing screens, and the capacity screen shows sizes read from external storage. The
 * clearing screen, once its dialog is confirmed, deletes files there, so a freshly opened capacity
 * screen reports more free space.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class MainSettingStorageActivityTest {

    /**
     * Reads the free-space label, drops its last character (the unit suffix, like the G appended
     * to sizes) and parses the rest, so that readings taken before and after clearing can be
     * subtracted.
     */
    private static float free(MainSettingCapacityActivity capacity) {
        String text = ((TextView) capacity.findViewById(R.id.setting_module_rongliang_06)).getText().toString();
        return Float.parseFloat(text.substring(0, text.length() - 1));
    }

    @Test
    public void menuOpensCapacityAndClearing() {
        MainSettingStorageActivity activity = Robolectric.setupActivity(MainSettingStorageActivity.class);
        ListView list = activity.findViewById(R.id.list_settings1);
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // start caused by row 1.
        assertEquals(MainSettingCapacityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(MainSettingStorageClearActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void capacityShowsTheStorageSizes() {
        File root = Environment.getExternalStorageDirectory();
        MainSettingCapacityActivity capacity = Robolectric.setupActivity(MainSettingCapacityActivity.class);
        assertEquals("Total", ((TextView) capacity.findViewById(R.id.setting_module_rongliang_01)).getText());
        // The first two divisions are on longs, so the size is cut to whole MiB before the float
        // division turns it into GiB.
        assertEquals(MyUtils.floatFormat(root.getTotalSpace() / 1024L / 1024L / 1024f) + "G",
                ((TextView) capacity.findViewById(R.id.setting_module_rongliang_04)).getText());
    }

    @Test
    public void clearingDeletesTheFilesAndFreesTheSpace() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Recordings");
        folder.mkdirs();
        // Writes 64 MiB of zeros that take real disk space under external storage; 64 MiB is
        // 0.0625 GiB, so the 0.04 margin checked below leaves room for the label's rounding.
        try (RandomAccessFile big = new RandomAccessFile(new File(folder, "talk.wav"), "rw")) {
            big.write(new byte[64 * 1024 * 1024]);
        }
        float before = free(Robolectric.setupActivity(MainSettingCapacityActivity.class));

        MainSettingStorageClearActivity clear = Robolectric.setupActivity(MainSettingStorageClearActivity.class);
        clear.findViewById(R.id.tv_storage_clear).performClick();
        // The clear button only opens a dialog; the files are deleted when the dialog's OK view is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_ok).performClick();

        assertFalse(folder.exists());
        assertTrue(clear.isFinishing());
        assertTrue(free(Robolectric.setupActivity(MainSettingCapacityActivity.class)) - before >= 0.04f);
    }
}
