/*
 * Tests the parcel pickup screen with the OutgoingTestCase helpers. A page from the test server is
 * shown until a phone number or pickup code finds parcels. The page is then hidden and the parcel
 * list with its select-all bar is shown. Chosen parcels are handed out after any confirmation
 * needed; a sound plays and the page comes back. The second test covers the keypad, scanned input
 * checks, selection rules, phone links and back handling.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.prideno.guoguo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GetParcelActivityTest extends OutgoingTestCase {

    private GetParcelActivity open() {
        String url = server.baseUrl() + "static/pad.html";
        GetParcelActivity a = Robolectric.buildActivity(GetParcelActivity.class,
                new Intent(app, GetParcelActivity.class).putExtra("url", url)).setup().get();
        // open also asserts that the "url" extra was loaded and that the page is visible.
        assertEquals(url, shadowOf(a.webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.webview.getVisibility());
        return a;
    }

    @Test
    public void padListsTheCustomersParcelsAndHandsOutTheChosenOnes() throws Exception {
        store("DA3001", "张三", TEL);
        store("DA3002", "张三", TEL);
        GetParcelActivity a = open();
        View root = a.webview.getRootView();
        type(root, TEL);
        click(a.findViewById(R.id.btn));
        // A phone query first shows whose parcels were found; only confirming loads them.
        Dialog who = waitDialog(R.id.get_ok);
        assertEquals("张三 " + TEL, text(who.findViewById(R.id.get_name)) + " " + text(who.findViewById(R.id.get_tel)));
        click(who.findViewById(R.id.get_ok));
        waitUntil(() -> a.mList.size() == 2 && a.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, a.webview.getVisibility());
        assertEquals(View.VISIBLE, a.llSelectTotal.getVisibility());
        assertEquals("2", text(a.tvNum));
        // Every row starts selected.
        assertTrue(a.mList.get(0).isSeclet() && a.mList.get(1).isSeclet());

        // Clicking the first row deselects it, so handing out asks to confirm a partial pickup.
        click(a.mRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        click(a.findViewById(R.id.btn_get));
        Dialog ask = waitDialog(R.id.my_hint_ok);
        assertEquals("尚未全部选中，是否确认取件？", text(ask.findViewById(R.id.my_hint_msg)));
        click(ask.findViewById(R.id.my_hint_ok));
        waitForToast("取件成功，共1件");
        assertTrue(played(a.mps[5]));
        assertEquals(View.VISIBLE, a.webview.getVisibility());
        // The deselected DA3001 keeps state "6" while DA3002 changes to "8", giving "68".
        assertEquals("68", state("DA3001") + state("DA3002"));

        type(root, "123456");
        click(a.findViewById(R.id.btn));
        // A code that finds nothing plays clip 0 and empties the field.
        waitUntil(() -> played(a.mps[0]));
        assertEquals("", text(a.sancodeCode));
    }

    @Test
    public void scanGunKeypadSelectAllAndBack() throws Exception {
        String pcode = store("DA3101", "张三", TEL);
        plugScanGun();
        GetParcelActivity a = open();
        View root = a.webview.getRootView();
        click(a.findViewById(R.id.btn));
        assertEquals("请输入电话号码或者取件码查询快递", ShadowToast.getTextOfLatestToast());
        type(root, "123");
        click(a.findViewById(R.id.btn_num_del));
        assertEquals("12", text(a.sancodeCode));
        click(a.findViewById(R.id.btn_num_clear));
        assertEquals("", text(a.sancodeCode));

        scan(a, "12");
        // A two-digit scan is refused with the four-digit hint; the real pickup code is then
        // accepted.
        assertEquals("请输入四位数字进行查询", ShadowToast.getTextOfLatestToast());
        scan(a, pcode);
        waitUntil(() -> a.mList.size() == 1);
        assertEquals(View.GONE, a.webview.getVisibility());
        // Select-all toggles the only row off, so the pickup button refuses.
        click(a.mCbAllSelect);
        assertFalse(a.mList.get(0).isSeclet());
        click(a.findViewById(R.id.btn_get));
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());

        // a phone link opens the dialler, and the page does not load it too
        assertTrue(shadowOf(a.webview).getWebViewClient().shouldOverrideUrlLoading(a.webview, "tel:" + TEL));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // Back alone does not close the screen; the title bar's left button does.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        click(a.getBtnLeft());
        assertTrue(a.isFinishing());
    }
}
