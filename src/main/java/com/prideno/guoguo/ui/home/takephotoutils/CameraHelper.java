/*
 * Wraps the old android.hardware.Camera API: counts the device's cameras and opens one by index,
 * from 0 to the count minus one.
 */
package com.prideno.guoguo.ui.home.takephotoutils;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Opens the device cameras by id.
 */
public class CameraHelper {
    public CameraHelper(Activity activity) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** Throws when the camera is in use or the id is unknown. */
    public Camera openCamera(int cameraId) {
        // The caller owns the returned Camera and must release it.
        return Camera.open(cameraId);
    }
}
