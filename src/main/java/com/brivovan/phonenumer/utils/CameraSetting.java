/*
 * Switches a camera's flash between torch and off through one shared instance. The mode is set
 * only when the camera lists it among its supported flash modes, so on a camera without that mode
 * both calls leave the parameters unchanged.
 */
package com.brivovan.phonenumer.utils;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera settings of the scanner module: the torch.
 */
public class CameraSetting {
    private static CameraSetting instance;

    /**
     * Synchronized so two first calls cannot create two instances; the context is not kept.
     */
    public static synchronized CameraSetting getInstance(Context context) {
        if (instance == null) {
            instance = new CameraSetting();
        }
        return instance;
    }

    public void openCameraFlash(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closedCameraFlash(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    /** Sets the flash mode when the camera supports it. */
    private void setFlash(Camera camera, String mode) {
        Camera.Parameters p = camera.getParameters();
        List<String> modes = p.getSupportedFlashModes();
        // The supported list is null on a camera without a flash.
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            camera.setParameters(p);
        }
    }
}
