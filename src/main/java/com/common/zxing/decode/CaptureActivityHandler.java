/*
 * Coordinates the main thread with a "decode" HandlerThread. The main-thread handler asks
 * CameraManager for a frame addressed to decodeHandler. decodeHandler decodes the frame, or crops
 * it in phone mode, and posts decode_succeeded or decode_failed back. The scanning flag, touched
 * only on the main thread, keeps one request in flight at a time. It ends the loop on a hit, on
 * quitSynchronously, or when the activity has stopped scanning.
 */
package com.common.zxing.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.zxing.CaptureActivity;
import com.common.zxing.R;
import com.common.zxing.camera.CameraManager;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

/**
 * Runs the scan loop of a CaptureActivity: asks the camera for a frame, decodes it on a
 * background thread, asks again after a miss, and hands a hit to handleDecode on the main thread.
 * After a hit the loop waits for restart_preview (or restartPreviewAndDecode). In the activity's
 * phone mode each frame's scan-frame picture is the hit, handed to handleBitmap; while the activity
 * has stopped scanning, nothing is handed on and the loop does not restart.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread thread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread.
     */
    private final MultiFormatReader reader = BitmapDecoder.newReader();
    private boolean scanning;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        thread.start();
        decodeHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message m) {
                if (m.what == R.id.decode) {
                    // A Bitmap in phone mode, a Result otherwise; null in either mode reports a
                    // miss.
                    Object r = activity.isSanTel() ? cameraManager.frameBitmap((byte[]) m.obj, m.arg1, m.arg2)
                            : BitmapDecoder.decode(reader, (byte[]) m.obj, m.arg1, m.arg2);
                    Message.obtain(CaptureActivityHandler.this, r != null ? R.id.decode_succeeded : R.id.decode_failed, r).sendToTarget();
                }
            }
        };
        // The preview callback is installed before the first frame request.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message m) {
        // Handled before the stop check; restartPreviewAndDecode itself refuses while the activity
        // is stopped.
        if (m.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (scanning && activity.isScanStopped()) {
            scanning = false;
        } else if (m.what == R.id.decode_succeeded && scanning) {
            scanning = false;
            // The object's type shows which mode produced it.
            if (m.obj instanceof Bitmap) {
                activity.handleBitmap((Bitmap) m.obj);
            } else {
                activity.handleDecode((Result) m.obj);
            }
        } else if (m.what == R.id.decode_failed && scanning) {
            // Asks again only after a miss while scanning.
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    /** Starts scanning again after a hit; does nothing while a scan is running. */
    public void restartPreviewAndDecode() {
        if (!scanning && !activity.isScanStopped()) {
            scanning = true;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
            activity.drawViewfinder();
        }
    }

    /** Stops the preview and the decode thread; no message reaches the activity afterwards. */
    public void quitSynchronously() {
        // With scanning false, a result posted after this is ignored even if the 500 ms join times
        // out.
        scanning = false;
        cameraManager.stopPreview();
        thread.quit();
        try {
            thread.join(500);
        } catch (InterruptedException ignored) {
        }
        // Drops results the decode thread posted before it ended.
        removeCallbacksAndMessages(null);
    }
}
