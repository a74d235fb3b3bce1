package com.fenrorex.universal.common;

import android.os.Environment;

/**
 * Places the device's programs share.
 */
public class Constant {
    /** The folder of the device's programs on the shared storage. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/fenrorex";
}
