/*
 * Wraps one android.hardware.Camera around this SurfaceView. The camera field is the shared state,
 * and null means released. startCameraPreview opens the camera at cameraId, binds it to the
 * surface holder and forwards every frame to the callback. takePicture forwards the JPEG bytes,
 * switchCamera releases the camera, moves to the next index and starts again, and destroy releases
 * it for good.
 */
package com.fenrorex.cemera.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A camera's live preview (the device's cameras through android.hardware.Camera), which takes
 * JPEG pictures and switches between the cameras.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView {
    private Camera camera;
    /**
     * An index into the device's cameras, starting at 0; switchCamera wraps it round.
     */
    private int cameraId;
    private ICameraCallback callback;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraCallback(ICameraCallback callback) {
        this.callback = callback;
    }

    public void startCameraPreview() {
        if (camera == null) {
            // An already open camera is reused, so a second start does not open it twice.
            camera = Camera.open(cameraId);
        }
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (java.io.IOException e) {
            // The preview shows once the surface exists.
        }
        // The callback is read on every frame, so one set later still takes effect; while none is
        // set, frames are dropped.
        camera.setPreviewCallback((data, c) -> {
            if (callback != null) {
                callback.onPreviewFrame(data, c);
            }
        });
        camera.startPreview();
    }

    public void stopCameraPreview() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so frames stop reaching the
            // callback.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void takePicture() {
        // Needs an open camera: call this after startCameraPreview and before destroy, because
        // camera is null otherwise.
        camera.takePicture(null, null, (data, c) -> {
            if (callback != null) {
                callback.onTakePicture(data);
            }
        });
    }

    /** The next camera of the device, front or back. */
    public void switchCamera() {
        destroy();
        // For example, with 2 cameras the ids run 0, 1, 0. Math.max keeps the modulus at least 1,
        // so a count of 0 cannot divide by zero.
        cameraId = (cameraId + 1) % Math.max(1, Camera.getNumberOfCameras());
        startCameraPreview();
    }

    public void destroy() {
        if (camera != null) {
            // Stops the preview before releasing. Setting camera to null afterwards makes the next
            // start open a fresh camera.
            stopCameraPreview();
            camera.release();
            camera = null;
        }
    }
}
