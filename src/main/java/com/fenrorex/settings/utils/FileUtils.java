/*
 * Small file helpers: a path check and two writers that report success as a boolean instead of
 * throwing.
 */
package com.fenrorex.settings.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the portrait photos.
 */
public class FileUtils {

    public static boolean existsFile(String path) {
        return new File(path).exists();
    }

    /** Writes the bytes; false when they can't be written. */
    public static boolean bytesToFile(byte[] data, String path) {
        // The stream opens without append, so an existing file is replaced; a missing parent
        // directory raises an IOException and gives false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap as a JPEG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality is 90 of 100; the result is compress's own, and the try block closes the
            // stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
