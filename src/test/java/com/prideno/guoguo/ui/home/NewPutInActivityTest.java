/*
 * Tests the camera-driven intake screen, a ScanerActivity subclass. open logs in, builds the
 * screen and shows it a blank frame so its scan box, CGlobal.g_rectCrop, is known. frame draws a
 * barcode or plain text into that box on an upright bitmap and converts it to the turned NV21
 * layout the camera delivers. scan repeats a frame until a condition holds, because reading
 * happens asynchronously. The tests follow the qrCodeOne and available flags through shelf,
 * waybill and phone reads, plus the save checks, the new-customer view and the shake listener's
 * lifecycle.
 */
package com.prideno.guoguo.ui.home;

import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.click;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.pick;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.text;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitAnswers;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitPickupCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.phonenumer.general.CGlobal;
import com.brivovan.phonenumer.ui.ScanerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Native graphics makes Canvas drawing and getPixels work on real pixels, which frame depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPutInActivityTest extends ServerTestCase {

    /** Logs in, opens the screen and shows its camera a blank frame (which places the scan box). */
    <T extends ScanerActivity> T open(Class<T> c) throws Exception {
        login();
        T a = Robolectric.buildActivity(c).setup().get();
        // The blank frame lets the screen compute its scan box; before that g_rectCrop may be
        // null, which frame treats as an empty Rect.
        shadowOf(a.cameraPreview.mCamera).invokePreviewCallback(frame(a, null, null));
        return a;
    }

    /**
     * An NV21 frame of the camera's preview size. The screen shows it turned upright; there a CODE_128
     * barcode (or else the text, if any) is drawn black on white in the middle of the scan box.
     */
    static byte[] frame(ScanerActivity a, String barcode, String text) throws Exception {
        Camera.Size s = a.cameraPreview.mCamera.getParameters().getPreviewSize();
        int w = s.width, h = s.height;
        // The bitmap is h wide and w tall, as the screen shows the frame upright; a 640x480
        // preview gives a 480x640 bitmap.
        Bitmap up = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(up);
        c.drawColor(Color.WHITE);
        Rect box = CGlobal.g_rectCrop == null ? new Rect() : CGlobal.g_rectCrop;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (barcode != null) {
            // The barcode is asked to span nine tenths of the box's width and half its height.
            BitMatrix m = new MultiFormatWriter().encode(barcode, BarcodeFormat.CODE_128, box.width() * 9 / 10, box.height() / 2);
            int x0 = box.centerX() - m.getWidth() / 2, y0 = box.centerY() - m.getHeight() / 2;
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        c.drawRect(x0 + x, y0 + y, x0 + x + 1, y0 + y + 1, p);
                    }
                }
            }
        } else if (text != null) {
            p.setTextSize(36);
            p.setTextAlign(Paint.Align.CENTER);
            // Moving the baseline 13 px below the centre places the 36 px text roughly in the
            // middle of the box.
            c.drawText(text, box.centerX(), box.centerY() + 13, p);
        }
        int[] px = new int[w * h];
        // A stride of h stores the upright image row by row, so px[r * h + c] is upright row r,
        // column c.
        up.getPixels(px, 0, h, 0, 0, h, w);
        byte[] f = new byte[w * h * 3 / 2];
        // Neutral chroma, as in QrCodeActivityTest, leaves only grey levels.
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                f[y * w + x] = (byte) px[x * h + h - 1 - y]; // the upright pixel (h-1-y, x), blue = grey
            }
        }
        return f;
    }

    /** Shows the camera the frame until the screen has taken it in. */
    static void scan(ScanerActivity a, byte[] frame, Callable<Boolean> done) throws Exception {
        waitUntil(() -> {
            // The same frame is offered on every poll until done reports that the screen has taken
            // it in.
            shadowOf(a.cameraPreview.mCamera).invokePreviewCallback(frame);
            return done.call();
        });
    }

    /** Types into the open remark / cash-on-delivery pop and confirms. */
    static void enterInPop(String value) {
        // The latest dialog is the pop opened by the click just before this call.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pop_edit)).setText(value);
        click(d.findViewById(R.id.pop_ok));
        assertFalse(d.isShowing());
    }

    @Test
    public void scannedShelfWaybillAndPhoneAreStored() throws Exception {
        NewPutInActivity a = open(NewPutInActivity.class);
        // "RACK-B-2" gives shelf B and floor 2, and qrCodeOne stays true, so the next barcode is
        // read as the waybill.
        scan(a, frame(a, "RACK-B-2", null), () -> "B".equals(text(a.shelfNumView)));
        assertEquals("2", text(a.shelfFloorView));
        assertTrue(a.qrCodeOne);
        scan(a, frame(a, "DA2024000123", null), () -> "DA2024000123".equals(text(a.orderNumEdit)));
        assertFalse(a.qrCodeOne); // now reading the phone
        waitUntil(() -> "示例快递A".equals(text(a.companyNameView)));
        // The phone number is drawn as text, not as a barcode.
        scan(a, frame(a, null, "13900000001"), () -> "13900000001".equals(text(a.phoneNumEdit)));
        waitUntil(() -> "张三".equals(text(a.phoneNameEdit)));
        // A known phone fills the name and keeps the new-customer view hidden.
        assertEquals(View.GONE, a.newUserView.getVisibility());
        assertFalse(a.available); // both read: scanning stops

        click(a.remarkView);
        enterInPop("放门口");
        click(a.codPriceView);
        enterInPop("12.5");
        assertEquals(Color.WHITE, a.remarkView.getCurrentTextColor());
        click(a.okButton);
        String pcode = waitPickupCode();
        Dialog d = ShadowDialog.getLatestDialog();
        JSONObject p = server.packages(DEMO_TEL).get(0);
        assertEquals(p.getString("package_code"), pcode);
        // Every entered value reaches the server: waybill, company code, phone, name, rack, floor,
        // state, remark and cash-on-delivery amount.
        assertEquals(Arrays.asList("DA2024000123", "demo_a", "13900000001", "张三", "B", "2", "6", "放门口", "12.5"),
                Arrays.asList(p.getString("express_num"), p.getString("comcode"), p.getString("client_tel"), p.getString("client_name"),
                        p.getString("rack_num"), p.getString("floor_num"), p.getString("state"), p.getString("remark"), p.getString("pay_amount")));
        // After saving, all entry fields are emptied and scanning restarts with the waybill.
        assertEquals("", text(a.orderNumEdit) + text(a.companyNameView) + text(a.phoneNumEdit) + a.beizhuxin + a.daofuPrice);
        assertTrue(a.qrCodeOne && a.available);
        waitUntil(() -> !d.isShowing()); // closes itself after the agent's popup, 3 seconds
    }

    @Test
    public void saveAsksForEachMissingFieldAndUnknownPhoneIsNewCustomer() throws Exception {
        NewPutInActivity a = open(NewPutInActivity.class);
        // The floor picker refuses to open before a shelf is chosen.
        click(a.shelfFloorView);
        assertEquals("请先选择货架号", ShadowToast.getTextOfLatestToast());
        // The save checks run in order: waybill, then company, then phone.
        click(a.okButton);
        assertEquals("请输入快递编号或者扫描", ShadowToast.getTextOfLatestToast());
        a.orderNumEdit.setText("DA123");
        click(a.okButton);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        click(a.companyNameView);
        pick(new String[]{"示例快递A"}, 0);
        click(a.okButton);
        assertEquals("请输入收件人电话号码或者扫描", ShadowToast.getTextOfLatestToast());

        a.phoneNumEdit.setText("13712345678");
        // An unknown phone shows the new-customer view and leaves the name empty.
        waitUntil(() -> a.newUserView.getVisibility() == View.VISIBLE);
        assertEquals("", text(a.phoneNameEdit));
        click(a.restartPhoneButton); // clears only the phone and its name, reads a phone next
        assertEquals("DA123|示例快递A||", text(a.orderNumEdit) + "|" + text(a.companyNameView) + "|" + text(a.phoneNumEdit) + "|" + text(a.phoneNameEdit));
        assertFalse(a.qrCodeOne);
        assertEquals(View.GONE, a.newUserView.getVisibility());
        // The express reset clears waybill and company and sets qrCodeOne back, so the next read
        // is a waybill again.
        click(a.restartExpressButton);
        assertEquals("", text(a.orderNumEdit) + text(a.companyNameView));
        assertTrue(a.qrCodeOne);

        a.phoneNumEdit.setText("1390");
        a.phoneNumEdit.setText("13911112222"); // typed on before 1390's answer (张三) came
        waitAnswers();
        // After both lookups answer, the stale name for "1390" must not have been filled in for
        // the later number.
        assertEquals("", text(a.phoneNameEdit));
        scan(a, frame(a, "RACK-C12", null), () -> "RACK-C12".equals(a.lineNum)); // too few parts: dropped
        assertEquals("", text(a.shelfNumView));
        scan(a, frame(a, "RACK-C-1", null), () -> "C".equals(text(a.shelfNumView)));
        waitUntil(() -> "3".equals(a.sid)); // the scanned shelf's, for its floors
        click(a.shelfFloorView);
        // Floors come from the scanned shelf's sid; index 2 gives "3层".
        pick(new String[]{"1层", "2层", "3层"}, 2);
        assertEquals("3层", text(a.shelfFloorView));
    }

    @Test
    public void shakeSensorIsHeardOnlyWhileTheScreenIsShown() {
        login();
        SensorManager sm = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // An accelerometer must exist for the screen to have anything to listen to.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<NewPutInActivity> c = Robolectric.buildActivity(NewPutInActivity.class).setup();
        // The listener is registered while the screen is resumed, dropped on pause and registered
        // again on resume.
        assertTrue(shadowOf(sm).hasListener(c.get()));
        c.pause();
        assertFalse(shadowOf(sm).hasListener(c.get()));
        c.resume();
        assertTrue(shadowOf(sm).hasListener(c.get()));
        // The controller is taken through pause, stop and destroy so the screen's teardown runs
        // before the test ends.
        c.pause().stop().destroy();
    }
}
