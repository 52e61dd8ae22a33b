/*
 * Drives the parcel hand-out screen by scan gun and by typed input, then checks the package state
 * and outgoing records on the server after each hand-out. Each case stores parcels first. It then
 * opens the screen and waits for its startup load before doing anything.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.prideno.guoguo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PutOffStorageActivityTest extends OutgoingTestCase {

    /**
     * Waits for the QR label to show its prompt text, which marks the screen's startup load as
     * finished, so callers can act on the screen as soon as this returns.
     */
    private PutOffStorageActivity open() throws Exception {
        PutOffStorageActivity a = Robolectric.buildActivity(PutOffStorageActivity.class).setup().get();
        waitUntil(() -> "扫描二维码获取取件码".equals(text(a.tvQrcode)));
        return a;
    }

    @Test
    public void waybillNumberWithItsCodeHandsTheParcelOut() throws Exception {
        store("7700001", "张三", TEL);
        // The returned value is typed later as the second code for this waybill.
        String p2 = store("7700002", "张三", TEL);
        // Must come before opening the screen, which checks for a scan gun at startup; without it
        // the screen shows the no-device toast asserted in the next case.
        plugScanGun();
        PutOffStorageActivity a = open();
        waitUntil(() -> a.imgrcode.getDrawable() != null);

        a.sancodeCode.requestFocus();
        scan(a, "7700001");
        assertEquals("7700001", text(a.sancodeCode));
        // A complete waybill scan moves focus to the second field, so the next scan lands there.
        assertTrue(a.sancodeCode2.hasFocus());
        scan(a, "0000");
        // A code that doesn't match sounds the fifth player and clears both fields, and the
        // package state stays at its stored value.
        waitUntil(() -> played(a.mps[4]));
        assertEquals("", text(a.sancodeCode) + text(a.sancodeCode2));
        assertEquals("6", state("7700001"));
        scan(a, "7700001");
        scan(a, "0001");
        waitForToast("出库成功");
        assertTrue(played(a.mps[5]));
        assertEquals("9", state("7700001"));

        View root = a.tvQrcode.getRootView();
        // Typed through the root view rather than scanned; the second parcel goes out only after
        // the notice dialog is accepted.
        type(root, "7700002");
        a.sancodeCode2.requestFocus();
        type(root, p2);
        click(a.findViewById(R.id.btn));
        Dialog d = waitDialog(R.id.my_hint_ok);
        assertEquals("请确认是本人包裹后再出库", text(d.findViewById(R.id.my_hint_msg)));
        click(d.findViewById(R.id.my_hint_ok));
        waitUntil(() -> "9".equals(state("7700002")));
        // One outgoing record per parcel handed out, one by scan and one by typing.
        assertEquals(2, server.outgoingRecords(DEMO_TEL).size());
    }

    @Test
    public void buttonNeedsTheNumberAndTheNotice() throws Exception {
        store("7700101", "张三", TEL);
        PutOffStorageActivity a = open();
        assertEquals("未检测到扫码枪设备", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.btn));
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        a.sancodeCode.requestFocus();
        type(a.tvQrcode.getRootView(), "7700101");
        click(a.findViewById(R.id.btn));
        click(waitDialog(R.id.my_hint_ok).findViewById(R.id.my_hint_ok)); // accepted notice: no second code needed
        waitForToast("出库成功");
        assertEquals("9", state("7700101"));

        // Dropping confirm from the seeded weixin info makes the reopened screen refuse the button
        // with the network message instead of the notice.
        server.seed().getJSONObject("weixin_info").remove("confirm");
        PutOffStorageActivity b = open();
        b.sancodeCode.setText("7700101");
        click(b.findViewById(R.id.btn));
        assertEquals("信息获取失败，请检查网络或者重新打开页面！", ShadowToast.getTextOfLatestToast());
    }
}
