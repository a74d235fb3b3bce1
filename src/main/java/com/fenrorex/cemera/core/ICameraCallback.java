/*
 * Implemented by whoever owns a CameraPreview, which passes the raw preview bytes and the camera
 * to onPreviewFrame and the JPEG bytes to onTakePicture.
 */
package com.fenrorex.cemera.core;

import android.hardware.Camera;

/**
 * What a CameraPreview reports: preview frames, the picture taken (JPEG) and focus moves.
 */
public interface ICameraCallback {
    void onPreviewFrame(byte[] data, Camera camera);

    void onTakePicture(byte[] data);

    void onFocusMoving(boolean moving);
}
