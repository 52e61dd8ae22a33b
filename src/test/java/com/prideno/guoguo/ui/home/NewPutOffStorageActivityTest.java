/*
 * Exercises the pickup screen end to end against the test server. Parcels are first stored through
 * store, then the activity is built, and lookups are driven by the on-screen keypad, a simulated
 * scan gun or a camera result. Each test then checks the activity's list mList and its selection
 * flags, the toasts, which player in mps was started, the parcel states read back from the server
 * and the printed receipt file. The first test opens with no scan gun plugged in, so a toast
 * reports that none was found; the second plugs one in first, so no toast appears.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewPutOffStorageActivityTest extends OutgoingTestCase {

    /**
     * setup() takes the activity through create, start and resume, so views are laid out and click
     * listeners attached before a test touches them.
     */
    private NewPutOffStorageActivity open() {
        return Robolectric.buildActivity(NewPutOffStorageActivity.class).setup().get();
    }

    @Test
    public void counterHandsOutTheCustomersParcelsAndPrintsTheReceipt() throws Exception {
        // p1 and p2 belong to the same customer, TEL; the third parcel is for another number, so a
        // lookup for TEL must leave it out.
        String p1 = store("DA1001", "张三", TEL);
        String p2 = store("DA1002", "张三", TEL);
        store("DA1003", "李四", "13700000002");
        NewPutOffStorageActivity a = open();
        assertEquals("未检测到扫码枪设备", ShadowToast.getTextOfLatestToast());
        // The keypad buttons sit under the same root view as the search field, so type and
        // findViewById go through this root.
        View head = a.sancodeCode.getRootView();
        click(a.head_img_soft);
        // The label of head_img_soft and the hint of the search field are checked together in one
        // string after the mode switch.
        assertEquals("手机 收件人电话", text(a.head_img_soft) + " " + a.sancodeCode.getHint());
        // "0001" is the last four digits of TEL; the lookup then returns both of that customer's
        // parcels and not the one for 13700000002.
        type(head, "0001");
        click(head.findViewById(R.id.btn_num_confirm));
        // The lookup answers asynchronously from the server, so the test polls instead of
        // asserting at once.
        waitUntil(() -> a.mList.size() == 2);
        assertTrue(a.mList.get(0).isSeclet() && a.mList.get(1).isSeclet());
        // Both parcels come back selected and in the order they were stored, and the search field
        // is cleared after a lookup that finds parcels.
        assertEquals(p1 + p2, a.mList.get(0).getPcode() + a.mList.get(1).getPcode());
        assertEquals("", text(a.sancodeCode));

        // With every row selected, the button hands out at once without the confirmation dialog
        // that the second test sees.
        click(a.findViewById(R.id.btn));
        waitForToast("取件成功，共2件");
        assertTrue(played(a.mps[5]));
        // The three states are joined into one string: each handed-out parcel reads "7", while the
        // other customer's parcel stays "6".
        assertEquals("776", state("DA1001") + state("DA1002") + state("DA1003"));
        assertTrue(a.mList.isEmpty());
        String r = receipts();
        // The receipt must name the agent's building, the customer, the phone number and "金额：2",
        // plus one line per parcel in the form pickup code, waybill number, courier name.
        assertTrue(r, r.contains("示例大厦") && r.contains("张三") && r.contains(TEL) && r.contains("金额：2")
                && r.contains(p1 + " DA1001(示例快递A)") && r.contains(p2 + " DA1002(示例快递A)"));

        // With the list empty, a code that matches nothing, confirmed through btn_num_confirm2,
        // starts the player at index 0.
        type(head, "9999");
        click(head.findViewById(R.id.btn_num_confirm2));
        waitUntil(() -> played(a.mps[0]));
    }

    @Test
    public void scanGunCameraAndPartialSelection() throws Exception {
        String p1 = store("DA2001", "张三", TEL);
        store("DA2002", "张三", TEL);
        String p3 = store("DA2003", "李四", "13700000002");
        plugScanGun();
        NewPutOffStorageActivity a = open();
        assertNull(ShadowToast.getTextOfLatestToast());
        View head = a.sancodeCode.getRootView();
        // Pressing the button with nothing in the list only shows a toast asking for a selection.
        click(a.findViewById(R.id.btn));
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        // Two digits minus one deletion leaves a single digit, so confirming shows the toast that
        // asks for four digits.
        type(head, "12");
        click(head.findViewById(R.id.btn_num_del));
        click(head.findViewById(R.id.btn_num_confirm));
        assertEquals("请输入四位数字进行查询", ShadowToast.getTextOfLatestToast());

        // a code that finds nothing is looked up again when scanned again, never handed out
        scan(a, "8888");
        waitUntil(() -> played(a.mps[0]));
        // The toast is reset so that waitForToast can only match a toast raised by the second
        // scan.
        ShadowToast.reset();
        scan(a, "8888");
        waitForToast("未查询到待取包裹");
        assertFalse(played(a.mps[6]));

        scan(a, TEL);
        // The wait also needs the view holder at position 1, because it is clicked next and only
        // exists once the RecyclerView has laid out that row.
        waitUntil(() -> a.mList.size() == 2 && a.mRecyclerView.findViewHolderForAdapterPosition(1) != null);
        click(a.mRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(a.mList.get(0).isSeclet());
        click(a.findViewById(R.id.btn));
        // After the click, entry 0 is no longer selected; this partial selection makes the button
        // ask for confirmation in an AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("尚未全部选中，是否确认？", text(d.findViewById(android.R.id.message)));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("取件成功，共1件");
        // Only DA2002 was handed out ("7"), while DA2001 is still "6". That is why p1 can be
        // looked up and handed out below.
        assertEquals("67", state("DA2001") + state("DA2002"));

        // the same code scanned twice in a row hands the parcel out
        scan(a, p1);
        waitUntil(() -> a.mList.size() == 1);
        ShadowToast.reset();
        scan(a, p1);
        waitForToast("取件成功，共1件");
        assertEquals("7", state("DA2001"));

        // img_scancode starts QrCodeActivity with request code 1; the result code 101 carries the
        // code in the "value" extra, switches the mode label to "编码" and looks up the other
        // customer's parcel, p3.
        click(head.findViewById(R.id.img_scancode));
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName() + " 1", camera.intent.getComponent().getClassName() + " " + camera.requestCode);
        shadowOf(a).receiveResult(camera.intent, 101, new Intent().putExtra("value", "DA2003"));
        assertEquals("编码", text(a.head_img_soft));
        waitUntil(() -> a.mList.size() == 1 && p3.equals(a.mList.get(0).getPcode()));
    }
}
