/*
 * Lists the total bytes and the bytes usable by the app for the primary shared storage and each
 * further external files directory.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The sizes of the device's storages: the shared storage first, then each removable card.
 */
public class SDUtils {

    public static class SDCardStat {
        public long totalSize;
        public long freeSize;

        SDCardStat(File root) {
            totalSize = root.getTotalSpace();
            freeSize = root.getUsableSpace();
        }
    }

    public static ArrayList<SDCardStat> getSDCardStats(Context context) {
        ArrayList<SDCardStat> stats = new ArrayList<>();
        stats.add(new SDCardStat(Environment.getExternalStorageDirectory()));
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 of getExternalFilesDirs lies on the primary storage already added above, so the
        // loop starts at 1; a null entry is a volume not available now and is skipped.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                stats.add(new SDCardStat(dirs[i]));
            }
        }
        return stats;
    }
}
