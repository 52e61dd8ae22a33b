/*
 * Tests the camera putaway screen, which reads a barcode and then a phone number from preview
 * frames. open grants the requested permissions, answers the permission callback and fires the
 * surface callbacks. frame draws a portrait screen with a barcode and/or text inside the framing
 * rectangle and converts it into an NV21 frame at the camera's preview size. show feeds that frame
 * through the shadow camera's preview callback until a condition holds. The tests then check the
 * form fields, the scanning flags, the server record, the order of save checks, the refusal of a
 * duplicate and the path taken when a permission is denied.
 */
package com.prideno.guoguo.ui.home;

import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.click;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.pick;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.text;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitAnswers;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitPickupCode;
import static com.prideno.guoguo.ui.home.OcrPutInActivityPermissionsDispatcher.PERMISSION_MOREPERMISITION;
import static com.prideno.guoguo.ui.home.OcrPutInActivityPermissionsDispatcher.REQUEST_MOREPERMISITION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.common.zxing.camera.CameraManager;
import com.common.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Native graphics make the Canvas drawing and getPixels below produce real pixels, and the
 * qualifiers fix the screen size that the framing rectangle and the conversion in frame depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakePhotoDiscernActivityTest.JpegYuvImage.class, qualifiers = "w480dp-h640dp")
public class OcrPutInActivityTest extends ServerTestCase {
    /**
     * The controller is kept so that a test can take the activity through pause, stop, start and
     * resume.
     */
    private ActivityController<OcrPutInActivity> controller;

    /** Opens the screen, allows the permissions it asks for and creates its camera surface. */
    private OcrPutInActivity open() {
        login();
        controller = Robolectric.buildActivity(OcrPutInActivity.class).setup();
        OcrPutInActivity a = controller.get();
        // The screen must have asked for exactly the permissions in the dispatcher's array. new
        // int[4] then reports all four as PERMISSION_GRANTED (0).
        assertArrayEquals(PERMISSION_MOREPERMISITION, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(PERMISSION_MOREPERMISITION);
        a.onRequestPermissionsResult(REQUEST_MOREPERMISITION, PERMISSION_MOREPERMISITION, new int[4]);
        // The SurfaceView here does not create a surface by itself, so each registered callback is
        // called by hand to run whatever the screen does on surface creation.
        SurfaceView sv = a.findViewById(R.id.svCameraScan);
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(sv.getHolder());
        }
        return a;
    }

    private static CameraManager cameras(OcrPutInActivity a) {
        // The viewfinder view's cameraManager provides both the framing rectangle and the camera
        // that frame and show use.
        return ((ViewfinderView) a.findViewById(R.id.vfvCameraScan)).cameraManager;
    }

    /** An NV21 preview frame of what the portrait screen shows: a barcode and/or text in the scan frame. */
    private static byte[] frame(OcrPutInActivity a, String code, String words) throws Exception {
        Rect r = cameras(a).getFramingRect();
        int sw = a.getResources().getDisplayMetrics().widthPixels, sh = a.getResources().getDisplayMetrics().heightPixels;
        Bitmap p = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(p);
        c.drawColor(Color.WHITE);
        if (words != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The text is a tenth of the frame width in size and starts 8 px inside the left edge,
            // on the frame's vertical centre.
            paint.setTextSize(r.width() / 10f);
            c.drawText(words, r.left + 8, r.centerY(), paint);
        }
        int[] px = new int[sw * sh];
        p.getPixels(px, 0, sw, 0, 0, sw, sh);
        if (code != null) {
            // The barcode fills the full frame width and a third of its height, and its pixels
            // overwrite the screen image from the frame's top-left corner.
            BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, r.width(), r.height() / 3);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    px[(r.top + y) * sw + r.left + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        }
        Camera.Size s = cameras(a).getCamera().getParameters().getPreviewSize();
        // An NV21 frame holds a luma plane of width*height bytes followed by interleaved chroma at
        // half that size, hence *3/2; filling with 128 leaves the chroma neutral, so only the luma
        // written below matters.
        byte[] f = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < s.height; y++) {
            for (int x = 0; x < s.width; x++) {
                // Luma is the red channel, which is enough for a black-and-white image. Preview
                // pixel (x, y) takes the screen pixel at row x*sh/s.width and column
                // (s.height-1-y)*sw/s.height, so preview row 0 comes from the screen's right-hand
                // column and preview x runs down the screen, turning the portrait picture into the
                // landscape preview.
                f[y * s.width + x] = (byte) Color.red(px[x * sh / s.width * sw + (s.height - 1 - y) * sw / s.height]);
            }
        }
        return f;
    }

    /** Hands the frame to the camera until the condition holds (and no further frame). */
    private static void show(OcrPutInActivity a, byte[] f, Callable<Boolean> until) throws Exception {
        Camera camera = cameras(a).getCamera();
        // Each poll that finds the condition false delivers the same frame once more, so a screen
        // that fails to read one frame gets another.
        waitUntil(() -> {
            if (until.call()) {
                return true;
            }
            shadowOf(camera).invokePreviewCallback(f);
            return false;
        });
    }

    @Test
    public void barcodeThenPhoneFromFramesThenStoresParcel() throws Exception {
        OcrPutInActivity a = open();
        show(a, frame(a, "DA2024000123", null), () -> !text(a.etNumber).isEmpty());
        assertEquals("DA2024000123", text(a.etNumber));
        // A read barcode fills the waybill number and switches the screen to scanning for a phone
        // number, which isSanTel reports and a toast announces.
        assertEquals("正在扫描手机号，请将摄像头对准手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isSanTel());
        waitUntil(() -> "示例快递A".equals(text(a.etCompany)));

        // Only the mobile number is taken from the line "Tel 13900000001"; then scanning stops and
        // the viewfinder keeps a result bitmap.
        show(a, frame(a, null, "Tel 13900000001"), () -> !text(a.etPhone).isEmpty());
        assertEquals("13900000001", text(a.etPhone));
        waitUntil(() -> "张三".equals(text(a.etName)));
        assertTrue(a.isScanStopped());
        assertNotNull(((ViewfinderView) a.findViewById(R.id.vfvCameraScan)).getResultBitmap());

        click(a.findViewById(R.id.btn));
        String pcode = waitPickupCode();
        JSONObject p = server.packages(DEMO_TEL).get(0);
        assertEquals(Arrays.asList(pcode, "DA2024000123", "demo_a", "13900000001", "张三", "66"),
                Arrays.asList(p.getString("package_code"), p.getString("express_num"), p.getString("comcode"),
                        p.getString("client_tel"), p.getString("client_name"), p.getString("state")));
        // A successful save clears all four fields and returns the screen from phone scanning to
        // barcode scanning.
        assertEquals("", text(a.etNumber) + text(a.etCompany) + text(a.etPhone) + text(a.etName));
        assertFalse(a.isSanTel());
    }

    @Test
    public void framesWithoutMobileKeepScanningAndTypedPhoneStopsIt() throws Exception {
        OcrPutInActivity a = open();
        // A waybill number typed by hand also switches the screen to phone scanning.
        a.etNumber.setText("9812345");
        assertTrue(a.isSanTel());
        // The frame holds only an 8-digit number; after ocrNum reaches 3 the phone field is still
        // empty, so that number was not taken as a phone.
        show(a, frame(a, null, "No 12345678"), () -> a.ocrNum == 3);
        assertEquals("", text(a.etPhone));

        // Typing into the phone field stops the camera scan and starts a suggestion lookup.
        a.etPhone.setText("1390");
        assertTrue(a.isScanStopped());
        RecyclerView rcv = a.phone_rcv;
        waitUntil(() -> a.phoneAdapter.getData().size() == 1);
        controller.pause().stop().start().resume(); // to the background and back: the form stays as it was
        assertEquals(1, rcv.getAdapter().getItemCount());
        rcv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        rcv.layout(0, 0, 320, rcv.getMeasuredHeight());
        click(rcv.getChildAt(0));
        assertEquals("13900000001", text(a.etPhone));
        assertEquals("张三", text(a.etName));

        // del_one clears the phone and name and restarts phone scanning.
        click(a.findViewById(R.id.del_one));
        assertEquals("", text(a.etPhone) + text(a.etName));
        assertFalse(a.isScanStopped());
        assertTrue(a.isSanTel());
        a.etPhone.setText("1390");
        a.etPhone.setText("13911112222"); // typed on before 1390's answer (张三) came
        // After every answer has arrived, the name is still empty, so the late answer for "1390"
        // is not applied.
        waitAnswers();
        assertEquals("", text(a.etName));
    }

    @Test
    public void saveNeedsTheFieldsAndRefusalsAreShown() throws Exception {
        OcrPutInActivity a = open();
        click(a.saveTvFloor);
        assertEquals("请先选择货架号", ShadowToast.getTextOfLatestToast());
        click(a.etCompany);
        assertEquals("请输入快递编号或者扫描", ShadowToast.getTextOfLatestToast());
        // The loop runs twice with the same input. The first pass stores the parcel and the form
        // is cleared, so the second pass starts again from empty fields, and its save is refused
        // by the server as already stored; only the demo_b parcel remains.
        for (int i = 0; i < 2; i++) {
            // Cleared so that the first assertion of each pass cannot match the identical toast
            // left over from the pass before.
            ShadowToast.reset();
            click(a.findViewById(R.id.btn));
            assertEquals("请输入快递编号或者扫描", ShadowToast.getTextOfLatestToast());
            a.etNumber.setText("9812345");
            click(a.findViewById(R.id.btn));
            assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
            click(a.etCompany);
            pick(new String[]{"示例快递C", "示例快递B"}, 1);
            click(a.findViewById(R.id.btn));
            assertEquals("请输入收件人电话号码或者扫描", ShadowToast.getTextOfLatestToast());
            a.etPhone.setText("13700000002");
            click(a.findViewById(R.id.btn));
            if (i == 0) {
                waitPickupCode();
            }
        }
        waitForToast("该快递已入库");
        assertEquals(1, server.packages(DEMO_TEL).size());
        assertEquals("demo_b", server.packages(DEMO_TEL).get(0).getString("comcode"));
    }

    @Test
    public void deniedPermissionsOpenAppSettingsAndClose() throws Exception {
        // No login and no granting here: in the results {0, -1, 0, 0} the second permission is
        // denied (-1), which shows a toast, opens this app's details in Settings and finishes the
        // activity.
        OcrPutInActivity a = Robolectric.buildActivity(OcrPutInActivity.class).setup().get();
        a.onRequestPermissionsResult(REQUEST_MOREPERMISITION, PERMISSION_MOREPERMISITION, new int[]{0, -1, 0, 0});
        assertEquals("没有相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
    }
}
