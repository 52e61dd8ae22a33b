/*
 * Runs on the main looper and owns a "recog" thread with its own looper, on which a RecogHandler
 * is created. The constructor blocks until that handler exists and then asks the preview for the
 * first frame, which is sent straight to the RecogHandler as recog_start. handleMessage turns
 * recog_failed into a report to the activity plus a new frame request. recog_succeeded is handed
 * to returnRecogedData with its bitmap, and the loop then waits for restart_preview. auto_focus
 * messages are passed to the preview.
 */
package com.brivovan.phonenumer.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivovan.engine.RecogResult;
import com.brivovan.phonenumer.R;
import com.brivovan.phonenumer.camera.CameraPreview;
import com.brivovan.phonenumer.general.CGlobal;
import com.brivovan.phonenumer.ui.ScanerActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the recognition loop of a ScanerActivity on the main thread: asks the preview for a frame,
 * has a RecogHandler on its own thread decode it, asks again after a miss, and hands a hit to
 * returnRecogedData. After a hit the loop waits for restart_preview.
 */
public final class ScanHandler extends Handler {
    private final ScanerActivity activity;
    private final CameraPreview cameraPreview;
    private final Thread thread;
    private RecogHandler recogHandler;

    public ScanHandler(ScanerActivity activity, CameraPreview cameraPreview) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraPreview = cameraPreview;
        // recogHandler is assigned on the new thread; without waiting, nextFrame would pass null
        // and no frame would ever be requested. The latch also makes the assignment visible here.
        CountDownLatch ready = new CountDownLatch(1);
        thread = new Thread(() -> {
            Looper.prepare();
            recogHandler = new RecogHandler(activity);
            ready.countDown();
            Looper.loop();
        }, "recog");
        thread.start();
        try {
            ready.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is kept and construction goes on, possibly with recogHandler
            // still null.
            Thread.currentThread().interrupt();
        }
        nextFrame();
    }

    @Override
    public void handleMessage(Message m) {
        if (m.what == R.id.auto_focus) {
            cameraPreview.autoCameraFocuse();
        } else if (m.what == R.id.restart_preview) {
            nextFrame();
        } else if (m.what == R.id.recog_succeeded) {
            // Expects obj to be a RecogResult and the bitmap in the message's data under
            // CGlobal.PHONENUMBER_BITMAP.
            activity.returnRecogedData((RecogResult) m.obj, (Bitmap) m.getData().getParcelable(CGlobal.PHONENUMBER_BITMAP));
        } else if (m.what == R.id.recog_failed) {
            activity.recogedFailed();
            nextFrame();
        }
    }

    private void nextFrame() {
        cameraPreview.requestFrame(recogHandler, R.id.recog_start);
    }

    /** Stops asking for frames, ends the recognition thread once its frame is done; nothing reaches the activity afterwards. */
    public void quitSynchronously() {
        // Cancels any pending frame request first, so no recog_start follows the quit.
        cameraPreview.requestFrame(null, 0);
        // The quit message is queued behind any frame already posted, so that frame is handled
        // first.
        Message.obtain(recogHandler, R.id.quit).sendToTarget();
        try {
            // join returns only when the recog thread's run ends, which needs its looper to stop.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the recog thread posted before ending, so none reaches the activity.
        removeCallbacksAndMessages(null);
    }
}
