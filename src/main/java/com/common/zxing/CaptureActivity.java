/*
 * Base activity that ties a CameraManager, a CaptureActivityHandler and a BeepManager to the
 * lifecycle. The camera opens only when three things hold: initViews has run, the activity is
 * resumed, and the preview surface exists. Whichever of initViews, onResume or surfaceCreated
 * completes the set calls initCamera. onPause quits the handler before closing the camera, so
 * decoding stops before the camera is released. The handler reads sanTel to choose what a frame
 * becomes, and scanStopped to decide whether to hand it on.
 */
package com.common.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.zxing.camera.CameraManager;
import com.common.zxing.decode.CaptureActivityHandler;
import com.common.zxing.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * Base of the camera scanner screens. The subclass sets its content view and calls initViews once
 * the camera may be used; the camera then runs while the screen is resumed and its surface
 * exists, preview frames are decoded with zxing, and each code found reaches handleDecode on the
 * main thread (scanning then pauses until the handler gets restart_preview). In phone mode
 * (setSanTel(true)) each frame's scan-frame picture goes to handleBitmap instead, likewise one at a time.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    private BeepManager beepManager;
    /**
     * hasSurface and resumed are the two gates initCamera waits on, next to cameraManager being
     * set.
     */
    private boolean hasSurface;
    private boolean resumed;
    private boolean sanTel;
    private boolean scanStopped;
    private boolean square;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        beepManager = new BeepManager(this);
    }

    /** Scans on surfaceView, draws the frame on viewfinderView; a tap on light switches the torch. */
    public void initViews(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, ImageView light) {
        cameraManager = new CameraManager(activity);
        cameraManager.setSquare(square);
        this.viewfinderView = viewfinderView;
        viewfinderView.setCameraManager(cameraManager);
        // The button's selected state follows setTorch's answer, so it stays unselected when the
        // torch could not be turned on.
        light.setOnClickListener(v -> v.setSelected(cameraManager.setTorch(!v.isSelected())));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Checked directly because the surface may already exist when the callback is added.
        hasSurface = surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid();
        if (hasSurface && resumed) {
            initCamera();
        }
    }

    private void initCamera() {
        // Guards against opening twice when both onResume and surfaceCreated get here.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview and the first frame request.
            handler = new CaptureActivityHandler(this, cameraManager);
        } catch (Exception e) {
            Log.e("CaptureActivity", "camera", e);
            cameraManager.closeDriver();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** Called on the main thread with each code found. */
    public void handleDecode(Result result) {
        // Subclasses override this to use the result; the default only beeps and vibrates.
        beepManager.playBeepSoundAndVibrate();
    }

    /** Called on the main thread with the picture in the scan frame while in phone mode. */
    public void handleBitmap(Bitmap bitmap) {
    }

    /** True: frames go to handleBitmap (reading a phone number); false: barcodes go to handleDecode. */
    public void setSanTel(boolean sanTel) {
        this.sanTel = sanTel;
    }

    public boolean isSanTel() {
        return sanTel;
    }

    /** Shows bitmap frozen in the scan frame until scanning restarts. */
    public void setResultBitmap(Bitmap bitmap) {
        viewfinderView.drawResultBitmap(bitmap);
    }

    /** No frame is handed on until onScanStart (and restart_preview). */
    public void onScanStop() {
        // Read by CaptureActivityHandler: a result arriving while stopped is dropped, and restarts
        // are refused.
        scanStopped = true;
    }

    public void onScanStart() {
        scanStopped = false;
    }

    public boolean isScanStopped() {
        return scanStopped;
    }

    /** The scan loop's handler; null while the camera is not running. */
    public Handler getHandler() {
        return handler;
    }

    public void playSound() {
        beepManager.playBeepSoundAndVibrate();
    }

    /** A square scan frame instead of a wide one; set before initViews. */
    public void setSquare(boolean square) {
        this.square = square;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        beepManager.updatePrefs();
        // A null cameraManager means initViews has not run yet; initViews opens the camera itself
        // then.
        if (cameraManager != null && hasSurface) {
            initCamera();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        // The handler is quit first, so its decode thread and pending messages are gone before the
        // camera is released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        beepManager.close();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A repeated creation while the flag is already set does nothing.
        if (!hasSurface) {
            hasSurface = true;
            if (resumed) {
                initCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }
}
