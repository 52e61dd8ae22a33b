/*
 * Walks the quick intake screen through camera frames. A frame read as a rack code is not taken as
 * a waybill, a waybill frame fills the number and then the looked-up company, and a phone frame
 * fills the phone and then the name. It saves with a remark and checks every stored field on the
 * server. It then sends the same waybill again to see the refusal and the reset done by the
 * restart button. Frames come from the put-in test's frame helper and are fed until the given
 * condition holds.
 */
package com.prideno.guoguo.ui.home;

import static com.prideno.guoguo.ui.home.NewPutInActivityTest.enterInPop;
import static com.prideno.guoguo.ui.home.NewPutInActivityTest.frame;
import static com.prideno.guoguo.ui.home.NewPutInActivityTest.scan;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.click;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.text;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitPickupCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RapidWarehousingActivityTest extends ServerTestCase {

    @Test
    public void scannedWaybillAndPhoneAreStoredAndEachSaveShowsThePickupCode() throws Exception {
        login();
        RapidWarehousingActivity a = Robolectric.buildActivity(RapidWarehousingActivity.class).setup().get();
        // A frame with neither code nor phone goes through the preview callback before any content
        // is fed.
        shadowOf(a.cameraPreview.mCamera).invokePreviewCallback(frame(a, null, null));
        scan(a, frame(a, "RACK-B12", null), () -> "RACK-B12".equals(a.lineNum)); // too few parts: dropped
        scan(a, frame(a, "DB5550001", null), () -> "DB5550001".equals(text(a.orderNumEdit)));
        // The company name comes from a separate lookup after the number fills, so it is awaited
        // on its own.
        waitUntil(() -> "示例快递B".equals(text(a.expressCompanyView)));
        scan(a, frame(a, null, "13900000001"), () -> "13900000001".equals(text(a.receiverPhoneEdit)));
        waitUntil(() -> "张三".equals(text(a.receiverNameEdit)));
        click(a.remarkView);
        enterInPop("易碎");
        click(a.okButton);
        String pcode = waitPickupCode();
        JSONObject p = server.packages(DEMO_TEL).get(0);
        // The stored state here is 66, while saves from the photo screen store 6.
        assertEquals(Arrays.asList(pcode, "DB5550001", "demo_b", "13900000001", "张三", "易碎", "66"),
                Arrays.asList(p.getString("package_code"), p.getString("express_num"), p.getString("comcode"),
                        p.getString("client_tel"), p.getString("client_name"), p.getString("remark"), p.getString("state")));
        Dialog d = ShadowDialog.getLatestDialog();
        // Closing the pickup-code dialog readies the form for the next waybill.
        click(d.findViewById(R.id.putaway_btn));
        assertFalse(d.isShowing());
        assertEquals("", text(a.expressCompanyView)); // no company is kept for the next waybill

        // the same waybill again: the server refuses it and the form keeps it
        a.orderNumEdit.setText("DB5550001");
        a.receiverPhoneEdit.setText("13900000001");
        // Waits for the lookup on the typed number to set the company code before saving.
        waitUntil(() -> "demo_b".equals(a.comcode));
        click(a.okButton);
        waitForToast("该快递已入库");
        // The refusal adds nothing: still one package.
        assertEquals(1, server.packages(DEMO_TEL).size());
        // Cleared first so the assertion below shows that the restart button is what sets it back.
        a.qrCodeOne = false;
        click(a.restartScanButton); // clears number, company, phone and name; reads a waybill next
        assertEquals("", text(a.orderNumEdit) + text(a.expressCompanyView) + text(a.receiverPhoneEdit) + text(a.receiverNameEdit));
        assertTrue(a.qrCodeOne);
    }
}
