/*
 * Owns the back camera. openDriver attaches it to a surface and chooses preview size, focus mode
 * and display rotation. startPreview installs one callback that forwards a single frame to a
 * handler per requestPreviewFrame. The framing rect is computed in screen pixels and cached until
 * setSquare changes its shape. frameBitmap maps that rect into frame pixels, then cuts out,
 * compresses and turns the picture. After closeDriver, openDriver can open the camera again.
 */
package com.common.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on a surface, picks the preview size nearest the screen, and hands one
 * preview frame (NV21) to a handler each time one is asked for.
 */
public final class CameraManager {
    /**
     * Captured once at construction; a later rotation is not reflected here.
     */
    private final Point screen;
    private Camera camera;
    private Point preview;
    private Rect framingRect;
    /**
     * A one-shot request, cleared when a frame is posted and by stopPreview.
     */
    private Handler frameHandler;
    private int frameMessage;
    private boolean square;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // Read once so the check and the post use the same handler; clearing it makes delivery
            // one frame per request.
            Handler h = frameHandler;
            if (h != null && preview != null) {
                frameHandler = null;
                // arg1/arg2 are the preview's landscape width and height.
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
            // Camera.open() returns null on a device with no back camera; the IOException lets the
            // caller's catch handle that.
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
            // Scores each size by the sum of its width and height differences. For a 1080x1920
            // screen (sw 1920, sh 1080), 1920x1080 scores 0 and 1280x720 scores 640 + 360 = 1000.
            // On a tie the earlier size is kept.
            if (best == null || Math.abs(s.width - sw) + Math.abs(s.height - sh) < Math.abs(best.width - sw) + Math.abs(best.height - sh)) {
                best = s;
            }
        }
        if (best != null) {
            p.setPreviewSize(best.width, best.height);
        }
        List<String> focus = p.getSupportedFocusModes();
        // Continuous focus only when offered; otherwise the camera's default mode stays.
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(p);
        // Turns the display a quarter on a portrait screen; the frames remain landscape.
        camera.setDisplayOrientation(screen.x < screen.y ? 90 : 0);
        // Read back so preview holds the size actually in effect.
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
        // Clears the request so no frame is posted after the preview stops.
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
        // Answers false when the wanted mode is not supported, leaving the parameters unchanged.
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        p.setFlashMode(mode);
        camera.setParameters(p);
        return on;
    }

    public void setSquare(boolean square) {
        this.square = square;
        // Drops the cached rect so the next getFramingRect uses the new shape.
        framingRect = null;
    }

    /** The scan frame drawn on the screen: centred, three quarters of the screen's width, square if set. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // For a 1080x1920 screen: w = 810, h = 607 wide or 810 square, left = 135, top = (1920
            // - 607)/3 = 437, a third of the way down the leftover space.
            int w = Math.min(screen.x, screen.y) * 3 / 4, h = square ? w : w * 3 / 4;
            int left = (screen.x - w) / 2, top = (screen.y - h) / 3;
            framingRect = new Rect(left, top, left + w, top + h);
        }
        return framingRect;
    }

    /**
     * The part of a w x h NV21 frame under the scan frame, as a picture turned the way the screen
     * shows it; null when it can't be made.
     */
    public Bitmap frameBitmap(byte[] data, int w, int h) {
        Rect f = getFramingRect();
        boolean portrait = screen.x < screen.y;
        // Turned a quarter, the frame's x runs down the screen and its y from right to left.
        Rect r = portrait ? new Rect(f.top * w / screen.y, (screen.x - f.right) * h / screen.x, f.bottom * w / screen.y, (screen.x - f.left) * h / screen.x)
                : new Rect(f.left * w / screen.x, f.top * h / screen.y, f.right * w / screen.x, f.bottom * h / screen.y);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Returns null when the rect lies outside the frame (intersect false) or JPEG compression
        // at quality 90 fails.
        if (!r.intersect(0, 0, w, h) || !new YuvImage(data, ImageFormat.NV21, w, h, null).compressToJpeg(r, 90, out)) {
            return null;
        }
        Bitmap b = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        if (b == null || !portrait) {
            return b;
        }
        Matrix m = new Matrix();
        // A 90 degree turn matches the display rotation set in openDriver.
        m.postRotate(90);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }
}
