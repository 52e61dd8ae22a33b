/*
 * Checks the barcode scanner screen against synthetic camera frames. openScanner grants the
 * camera, builds the activity and fires the fake surface's callbacks so a camera is opened and
 * previewing. frame builds an NV21 preview image, optionally with a barcode drawn in its middle.
 * The tests push frames through the shadow camera's preview callback until the activity finishes,
 * then read its result code and "value" extra. The last test answers the permission request with a
 * denial and checks the toast, the settings intent and the closing.
 */
package com.prideno.guoguo.ui.expressage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class QrCodeActivityTest extends ServerTestCase {

    /** Opens the scanner with the camera allowed and its surface created; answers the camera. */
    private Camera openScanner(QrCodeActivity[] out) {
        // Permissions are granted before setup; without them the activity takes the denied path,
        // as the last test shows, and cameraManager stays null.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        SurfaceView sv = a.findViewById(R.id.svCameraScan);
        // Robolectric's fake surface holder never creates a surface by itself, so each registered
        // surfaceCreated callback is called by hand; that call is what opens the camera and starts
        // the preview.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(sv.getHolder());
        }
        // The activity goes out through a one-element array because the method already returns the
        // camera, and the tests' lambdas need an effectively final holder.
        out[0] = a;
        return ((ViewfinderView) a.findViewById(R.id.vfvCameraScan)).cameraManager.getCamera();
    }

    /** An NV21 preview frame of the camera's preview size, white, with the code drawn in its middle. */
    private static byte[] frame(Camera camera, BarcodeFormat format, String text, boolean turned) throws Exception {
        Camera.Size s = camera.getParameters().getPreviewSize();
        int w = s.width, h = s.height;
        // NV21 holds a w*h luma plane followed by w*h/2 interleaved chroma bytes; a 640x480
        // preview gives 307200 + 153600 = 460800 bytes.
        byte[] f = new byte[w * h * 3 / 2];
        // 128 in every chroma byte means no colour, so only the luma plane carries the picture.
        Arrays.fill(f, (byte) 128);
        Arrays.fill(f, 0, w * h, (byte) 230);
        if (text != null) {
            // A turned code is encoded to fit along the frame's height, since it is laid across
            // the short side. For 640x480 a turned code asks for 360x160, and an upright one for
            // 480x160.
            BitMatrix m = new MultiFormatWriter().encode(text, format, turned ? h * 3 / 4 : w * 3 / 4, h / 3);
            // For a turned code the matrix's width and height swap places in the frame.
            int mw = turned ? m.getHeight() : m.getWidth(), mh = turned ? m.getWidth() : m.getHeight();
            for (int y = 0; y < mh; y++) {
                for (int x = 0; x < mw; x++) {
                    // turned: the code lies along the frame's short side, as seen by a portrait phone
                    boolean black = turned ? m.get(y, mw - 1 - x) : m.get(x, y);
                    // Offsets (h - mh)/2 and (w - mw)/2 centre the code in the luma plane. Dark
                    // modules get 10, and light ones get 230, the same as the background.
                    f[((h - mh) / 2 + y) * w + (w - mw) / 2 + x] = (byte) (black ? 10 : 230);
                }
            }
        }
        return f;
    }

    @Test
    public void previewFrameWithBarcodeIsReturnedAsValue() throws Exception {
        QrCodeActivity[] a = new QrCodeActivity[1];
        Camera camera = openScanner(a);
        assertTrue(shadowOf(camera).isPreviewing());
        byte[] f = frame(camera, BarcodeFormat.CODE_128, "DA2024000123", false);
        // The frame is offered again on every poll until the activity starts finishing, so the
        // test never relies on one frame being taken.
        waitUntil(() -> {
            shadowOf(camera).invokePreviewCallback(f);
            return a[0].isFinishing();
        });
        // Result code 101 with a "value" extra is the reply that AtTheEndOfInventoryActivityTest
        // feeds back to a caller.
        assertEquals(101, shadowOf(a[0]).getResultCode());
        assertEquals("DA2024000123", shadowOf(a[0]).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void framesWithoutCodeKeepScanningAndTurnedCodesAreRead() throws Exception {
        QrCodeActivity[] a = new QrCodeActivity[1];
        Camera camera = openScanner(a);
        byte[] blank = frame(camera, null, null, false);
        // Twenty blank frames, each followed by a short sleep and a main-looper idle, give any
        // background decode time to post a result; none may finish the activity.
        for (int i = 0; i < 20; i++) {
            shadowOf(camera).invokePreviewCallback(blank);
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(a[0].isFinishing());
        byte[] f = frame(camera, BarcodeFormat.CODE_128, "9876543210", true);
        waitUntil(() -> {
            shadowOf(camera).invokePreviewCallback(f);
            return a[0].isFinishing();
        });
        assertEquals("9876543210", shadowOf(a[0]).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void deniedCameraOpensAppSettingsAndCloses() throws Exception {
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // Without the camera permission no surface opens a camera, so cameraManager is still null.
        assertEquals(null, ((ViewfinderView) a.findViewById(R.id.vfvCameraScan)).cameraManager);
        // The reply goes straight to onRequestPermissionsResult; one denial among the requested
        // permissions is enough to take the denied path.
        a.onRequestPermissionsResult(QrCodeActivityPermissionsDispatcher.REQUEST_MOREPERMISITION,
                QrCodeActivityPermissionsDispatcher.PERMISSION_MOREPERMISITION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("没有相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
    }
}
