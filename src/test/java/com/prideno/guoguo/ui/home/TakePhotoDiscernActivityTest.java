/*
 * Exercises the photo intake screen with a fake camera. Frames are drawn as bitmaps holding a
 * CODE_128 waybill barcode over phone numbers, turned into an NV21 preview buffer and fed through
 * the shadow camera. A shadow YuvImage turns frames into JPEGs so the screen can build its preview
 * image. The cases cover a full read and save, several phones with manual and voice entry, field
 * checks and duplicate refusal, and denied permissions. Helpers shared with the putaway test pick
 * list items, answer voice input and wait for lookups and the pickup code.
 */
package com.prideno.guoguo.ui.home;

import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.click;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.pick;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.say;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.text;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitAnswers;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitPickupCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.utils.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakePhotoDiscernActivityTest.JpegYuvImage.class)
public class TakePhotoDiscernActivityTest extends ServerTestCase {

    /** Robolectric's YuvImage writes no JPEG; this one writes the frame's grey (Y) plane. */
    @Implements(YuvImage.class)
    public static class JpegYuvImage {
        /**
         * The YuvImage being shadowed; its data and width give the source plane.
         */
        @RealObject
        YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) {
            // One ARGB pixel per pixel of the requested rectangle; only the first width*height
            // bytes, the Y plane, are ever read.
            int[] px = new int[r.width() * r.height()];
            for (int i = 0; i < px.length; i++) {
                // Maps index i to row i / w and column i % w of the rectangle, then into the
                // image. With r at (10, 20) and width 100, i = 205 reads image row 22, column 15.
                // The mask turns the signed byte into 0..255.
                int l = real.getYuvData()[(r.top + i / r.width()) * real.getWidth() + r.left + i % r.width()] & 0xff;
                px[i] = Color.rgb(l, l, l);
            }
            // Quality and stream pass straight through, so the method returns the bitmap's own
            // JPEG compress result.
            return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    @Before
    public void playableSounds() {
        // Gives every media source a 1000 ms duration so the screen's sound players can be
        // prepared under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens the screen with the permissions allowed and its camera surface created. */
    private TakePhotoDiscernActivity open() {
        login();
        // Granted before the screen is built, so its startup permission request succeeds and the
        // camera opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TakePhotoDiscernActivity a = Robolectric.buildActivity(TakePhotoDiscernActivity.class).setup().get();
        // Robolectric creates no surface by itself; calling surfaceCreated on each registered
        // callback is what starts the preview.
        for (SurfaceHolder.Callback cb : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(a.surfaceView.getHolder());
        }
        assertTrue(shadowOf(a.cameraInst).isPreviewing());
        return a;
    }

    /**
     * A preview frame whose scanned band (the screen's width by 200 dp, turned a quarter as the
     * sensor sees it) shows a waybill barcode, if given, over the phone numbers.
     */
    private static byte[] frame(TakePhotoDiscernActivity a, String code, String... phones) throws Exception {
        // The band is the display width by 200 dp, drawn upright before it is turned.
        int pw = a.displayMetrics.widthPixels, ph = DensityUtils.dp2px(a, 200);
        Bitmap p = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(p);
        c.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (code != null) {
            // The barcode is sized to three quarters of the band width and a quarter of its
            // height.
            BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, pw * 3 / 4, ph / 4);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // Each module is drawn as one pixel, shifted pw/8 right and 8 down, so the
                        // bars sit at the top of the band with white margins.
                        c.drawRect(x + pw / 8, y + 8, x + pw / 8 + 1, y + 9, paint);
                    }
                }
            }
        }
        paint.setTextSize(ph / 8f);
        for (int i = 0; i < phones.length; i++) {
            // Baselines sit at ph*(i+2.2)/4: with ph = 400 the first phone sits at 220 and the
            // second at 320, both below the barcode.
            c.drawText(phones[i], pw / 16f, ph * (i + 2.2f) / 4, paint);
        }
        android.hardware.Camera.Size s = a.cameraInst.getParameters().getPreviewSize();
        // NV21 holds a full-size Y plane and then a half-size interleaved chroma plane, so it
        // takes width*height*3/2 bytes; 128 everywhere gives neutral chroma and a mid-grey
        // background luma.
        byte[] f = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(f, (byte) 128);
        // Turns the band a quarter: frame row y, column x takes band pixel (pw - 1 - y, x), so
        // band pixel (pw - 1, 0) lands at the frame's top-left. Red stands in for luma because
        // every drawn pixel is grey. The preview must be at least ph wide and pw tall.
        for (int y = 0; y < pw; y++) {
            for (int x = 0; x < ph; x++) {
                f[y * s.width + x] = (byte) Color.red(p.getPixel(pw - 1 - y, x));
            }
        }
        return f;
    }

    /** Hands the frame to the camera until the screen has read it. */
    private static void scan(TakePhotoDiscernActivity a, byte[] f) throws Exception {
        waitUntil(() -> {
            // A frame is handed over only while the screen is not decoding, and feeding repeats
            // until the waybill field fills.
            if (!a.isScanning) {
                shadowOf(a.cameraInst).invokePreviewCallback(f);
            }
            return !text(a.etNumber).isEmpty();
        });
    }

    @Test
    public void photoFillsWaybillAndPhoneThenStoresParcel() throws Exception {
        TakePhotoDiscernActivity a = open();
        // Reporting a 480 by 800 surface is what leads the camera to request autofocus.
        for (SurfaceHolder.Callback cb : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceChanged(a.surfaceView.getHolder(), 0, 480, 800);
        }
        waitUntil(() -> shadowOf(a.cameraInst).hasRequestedAutoFocus());
        click(a.saveTvNum);
        // Rack C and floor 1层 are chosen before scanning and end up in the stored package.
        pick(new String[]{"A", "B", "C"}, 2);
        click(a.saveTvFloor);
        pick(new String[]{"1层", "2层", "3层"}, 0);
        scan(a, frame(a, "DA2024000123", "13900000001"));
        assertEquals("DA2024000123", text(a.etNumber));
        waitUntil(() -> "示例快递A".equals(text(a.etCompany)) && "13900000001".equals(text(a.etPhone)));
        waitUntil(() -> "张三".equals(text(a.etName)));
        // After a read the preview stops and the captured image shows in its place.
        assertFalse(shadowOf(a.cameraInst).isPreviewing());
        assertEquals(View.VISIBLE, a.imgPreview.getVisibility());

        click(a.btn);
        String pcode = waitPickupCode();
        JSONObject p = server.packages(DEMO_TEL).get(0);
        assertEquals(Arrays.asList(pcode, "DA2024000123", "demo_a", "13900000001", "张三", "C", "1层", "6"),
                Arrays.asList(p.getString("package_code"), p.getString("express_num"), p.getString("comcode"),
                        p.getString("client_tel"), p.getString("client_name"), p.getString("rack_num"),
                        p.getString("floor_num"), p.getString("state")));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_btn));
        // Confirming the pickup dialog clears the parcel fields but keeps the chosen rack, and the
        // preview restarts.
        assertEquals("", text(a.etNumber) + text(a.etCompany) + text(a.etPhone) + text(a.etName));
        assertEquals("C", text(a.saveTvNum));
        assertTrue(shadowOf(a.cameraInst).isPreviewing());
    }

    @Test
    public void severalPhonesArePickedAndTypingPausesTheCamera() throws Exception {
        TakePhotoDiscernActivity a = open();
        // Frames with a phone but no barcode are read and dropped, leaving both fields empty.
        byte[] blank = frame(a, null, "13700000002");
        for (int i = 0; i < 3; i++) {
            shadowOf(a.cameraInst).invokePreviewCallback(blank);
            // Each frame is allowed to finish before the next one is fed.
            waitUntil(() -> !a.isScanning);
        }
        assertEquals("", text(a.etNumber) + text(a.etPhone));

        // Two phones under the barcode open the picker popup instead of filling the phone.
        scan(a, frame(a, "DB5550001", "13700000002", "13900000001"));
        waitUntil(() -> a.phonePop.isShowing());
        RecyclerView rcv = a.phonePop.getContentView().findViewById(R.id.pop_phone_rcv);
        // An exact 320 width and an unspecified height (spec 0) let the list lay out every row.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        rcv.layout(0, 0, 320, rcv.getMeasuredHeight());
        assertEquals(2, rcv.getChildCount());
        assertEquals("13700000002", text(rcv.getChildAt(0).findViewById(R.id.phone_tel)));
        click(rcv.getChildAt(1));
        assertFalse(a.phonePop.isShowing());
        assertEquals("13900000001", text(a.etPhone));
        waitUntil(() -> "张三".equals(text(a.etName)) && "示例快递B".equals(text(a.etCompany)));

        // Deleting the number restarts the preview, and typing into it pauses the preview again.
        click(a.findViewById(R.id.del_number));
        assertTrue(shadowOf(a.cameraInst).isPreviewing());
        a.etNumber.setText("D");
        assertFalse(shadowOf(a.cameraInst).isPreviewing());
        // voice2 fills the waybill number and voice fills the phone; the company name and the
        // new-user toast follow from lookups.
        click(a.findViewById(R.id.voice2));
        say("DC123456");
        assertEquals("DC123456", text(a.etNumber));
        waitUntil(() -> "示例快递C".equals(text(a.etCompany)));
        click(a.findViewById(R.id.voice));
        say("13600000003");
        assertEquals("13600000003", text(a.etPhone));
        waitForToast("新用户");
        click(a.findViewById(R.id.del_one));
        // The reply for the shorter phone arrives after the field has changed, so it must not fill
        // the name.
        a.etPhone.setText("1390");
        a.etPhone.setText("13911112222"); // typed on before 1390's answer (张三) came
        waitAnswers();
        assertEquals("", text(a.etName));
    }

    @Test
    public void saveNeedsTheFieldsAndRefusalsAreShown() throws Exception {
        TakePhotoDiscernActivity a = open();
        // Each control refuses until the earlier field is set: floor needs a rack, and company
        // needs a number.
        click(a.saveTvFloor);
        assertEquals("请先选择货架号", ShadowToast.getTextOfLatestToast());
        click(a.etCompany);
        assertEquals("请输入快递编号或者扫描", ShadowToast.getTextOfLatestToast());
        // Reset because the save check below expects the same text; without it the older toast
        // would pass that assertion.
        ShadowToast.reset();
        click(a.btn);
        assertEquals("请输入快递编号或者扫描", ShadowToast.getTextOfLatestToast());
        a.etNumber.setText("9812345");
        // Save checks number, then company, then phone, each with its own toast.
        click(a.btn);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        click(a.etCompany);
        pick(new String[]{"示例快递C", "示例快递B"}, 1);
        click(a.btn);
        assertEquals("请输入收件人电话号码或者扫描", ShadowToast.getTextOfLatestToast());
        a.etPhone.setText("13900000001");
        click(a.btn);
        waitPickupCode();
        ShadowDialog.getLatestDialog().dismiss();
        // Saving the same waybill again is refused and adds no package.
        click(a.btn);
        waitForToast("该快递已入库");
        assertEquals(1, server.packages(DEMO_TEL).size());
        assertEquals("66", server.packages(DEMO_TEL).get(0).getString("state"));
    }

    @Test
    public void deniedPermissionsOpenAppSettingsAndClose() throws Exception {
        TakePhotoDiscernActivity a = Robolectric.buildActivity(TakePhotoDiscernActivity.class).setup().get();
        // Built without granted permissions, so no camera helper exists yet.
        assertEquals(null, a.mCameraHelper);
        // The second permission comes back denied, which shows the toast, opens the app's details
        // settings page and finishes the screen.
        a.onRequestPermissionsResult(TakePhotoDiscernActivityPermissionsDispatcher.REQUEST_MOREPERMISITION,
                TakePhotoDiscernActivityPermissionsDispatcher.PERMISSION_MOREPERMISITION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("没有相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
    }
}
