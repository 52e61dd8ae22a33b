package com.common.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on a surface, picks the preview size nearest the screen, and hands one
 * preview frame (NV21) to a handler each time one is asked for.
 */
public final class CameraManager {
    private final Point screen;
    private Camera camera;
    private Point preview;
    private Rect framingRect;
    private Handler frameHandler;
    private int frameMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Handler h = frameHandler;
            if (h != null && preview != null) {
                frameHandler = null;
                h.obtainMessage(frameMessage, preview.x, preview.y, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen = new Point(dm.widthPixels, dm.heightPixels);
    }

    public boolean isOpen() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters p = camera.getParameters();
        // Preview sizes are landscape; compare them with the screen turned the same way.
        int sw = Math.max(screen.x, screen.y), sh = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        for (Camera.Size s : p.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(s.width - sw) + Math.abs(s.height - sh) < Math.abs(best.width - sw) + Math.abs(best.height - sh)) {
                best = s;
            }
        }
        if (best != null) {
            p.setPreviewSize(best.width, best.height);
        }
        List<String> focus = p.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(p);
        camera.setDisplayOrientation(screen.x < screen.y ? 90 : 0);
        Camera.Size s = camera.getParameters().getPreviewSize();
        preview = new Point(s.width, s.height);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        }
    }

    public void stopPreview() {
        frameHandler = null;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** The next preview frame goes to handler as message what, with arg1/arg2 its width/height. */
    public void requestPreviewFrame(Handler handler, int what) {
        frameMessage = what;
        frameHandler = handler;
    }

    /** Torch on or off; answers whether the torch is now on. */
    public boolean setTorch(boolean on) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters p = camera.getParameters();
        List<String> modes = p.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        p.setFlashMode(mode);
        camera.setParameters(p);
        return on;
    }

    /** The scan frame drawn on the screen: centred, three quarters of the screen's width. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int w = Math.min(screen.x, screen.y) * 3 / 4, h = w * 3 / 4;
            int left = (screen.x - w) / 2, top = (screen.y - h) / 3;
            framingRect = new Rect(left, top, left + w, top + h);
        }
        return framingRect;
    }
}
