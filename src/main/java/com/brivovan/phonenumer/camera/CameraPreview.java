/*
 * Opens a camera, picks its largest preview size no wider than 1280, turns the display a quarter
 * for a portrait screen, and records the upright frame's size in CGlobal.g_rectPreview. A client
 * asks for one frame with requestFrame. The next onPreviewFrame clears that request, recomputes
 * CGlobal.g_rectCrop from the ViewfinderView on screen, and posts the NV21 bytes. The focus calls
 * act only while previewing is set: surfaceCreated sets it, and surfaceDestroyed and stop clear
 * it. stop also releases the camera, and nothing here opens it again.
 */
package com.brivovan.phonenumer.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivovan.phonenumer.R;
import com.brivovan.phonenumer.general.CGlobal;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview of the scanner, turned upright for a portrait screen and stretched over this
 * view. Hands one preview frame (NV21) to a handler each time one is asked for, and then sets
 * CGlobal.g_rectCrop: the scan box of the ViewfinderView in the upright frame's pixels.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public enum LayoutMode { FitToParent }

    /**
     * Null when opening failed or after stop; every method that uses it checks for null first.
     */
    public Camera mCamera;
    private final Activity activity;
    private Camera.Size previewSize;
    /**
     * A one-shot request: null means no frame is wanted, and it is cleared when a frame is posted
     * and by stop.
     */
    private Handler frameHandler;
    private int frameMessage;
    private boolean previewing;

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        this.activity = activity;
        getHolder().addCallback(this);
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            return;
        }
        Camera.Parameters p = mCamera.getParameters();
        Camera.Size best = null;
        for (Camera.Size s : p.getSupportedPreviewSizes()) {
            // Keeps the largest area among sizes at most 1280 wide: from 1920x1080, 1280x720 and
            // 640x480 it picks 1280x720. If no size is that narrow, best stays null and the camera
            // keeps its default size.
            if (s.width <= 1280 && (best == null || s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        if (best != null) {
            p.setPreviewSize(best.width, best.height);
        }
        List<String> focus = p.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(p);
        // Only the display is turned; frames still arrive landscape.
        mCamera.setDisplayOrientation(90);
        // Read back from the camera so the size is the one in effect after setParameters.
        previewSize = mCamera.getParameters().getPreviewSize();
        // Width and height swap for the upright frame: a 1280x720 preview gives (0, 0, 720, 1280).
        CGlobal.g_rectPreview = new Rect(0, 0, previewSize.height, previewSize.width);
        mCamera.setPreviewCallback(this);
    }

    /** The next preview frame goes to handler as message what, with arg1/arg2 its width/height. */
    public void requestFrame(Handler handler, int what) {
        frameMessage = what;
        frameHandler = handler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Reads the field once, so the check and the post use the same handler.
        Handler h = frameHandler;
        if (h != null && previewSize != null) {
            // Cleared before posting, so each requestFrame yields one frame and the loop waits for
            // the next request.
            frameHandler = null;
            updateCrop();
            // arg1/arg2 are the landscape width and height of data, not the upright ones.
            h.obtainMessage(frameMessage, previewSize.width, previewSize.height, data).sendToTarget();
        }
    }

    /** Maps the scan box from the screen onto the upright frame (a middle band before layout). */
    private void updateCrop() {
        // fw x fh is the upright frame, e.g. 720 x 1280 for a 1280x720 preview.
        int fw = previewSize.height, fh = previewSize.width;
        Rect box = null;
        ViewfinderView finder = activity.findViewById(R.id.detect_scan);
        // Before layout the widths are zero; the fallback band is used then.
        if (finder != null && finder.getWidth() > 0 && getWidth() > 0 && getHeight() > 0) {
            int[] me = new int[2], it = new int[2];
            getLocationInWindow(me);
            finder.getLocationInWindow(it);
            Rect r = finder.getFramingRect();
            // The framing rect is in the finder's coordinates; shifting it by the difference of
            // the window positions puts it in this view's coordinates.
            r.offset(it[0] - me[0], it[1] - me[1]);
            // The preview is stretched over this view, so each edge is scaled by proportion: in a
            // 1080x1920 view with a 720x1280 frame, left 108 becomes 108*720/1080 = 72.
            box = new Rect(r.left * fw / getWidth(), r.top * fh / getHeight(), r.right * fw / getWidth(), r.bottom * fh / getHeight());
        }
        // intersect clips the box to the frame and returns false when they don't overlap; the
        // fallback for 720x1280 is (72, 320, 648, 640).
        if (box == null || !box.intersect(0, 0, fw, fh)) {
            box = new Rect(fw / 10, fh / 4, fw * 9 / 10, fh / 2);
        }
        CGlobal.g_rectCrop = box;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void autoCameraFocuse() {
        if (mCamera != null && previewing) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void cancelAutoFocus() {
        if (mCamera != null && previewing) {
            try {
                mCamera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Stops the preview and frees the camera. */
    public void stop() {
        frameHandler = null;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        previewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                // If setPreviewDisplay throws, previewing stays false and the focus calls do
                // nothing.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                previewing = true;
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The camera is kept; the next surfaceCreated starts the preview again.
            mCamera.stopPreview();
        }
        previewing = false;
    }
}
