/*
 * Checks the outgoing records list. Eleven parcels are stored and handed out, then the list pages
 * ten at a time, recovers from a failed page request, shows its end footer, prints one record and
 * reloads on pull. Scrolling to the last row requests the next page, and rows are read through
 * their bound view holders.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.prideno.guoguo.R;
import com.prideno.guoguo.cache.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class TakeTheListActivityTest extends OutgoingTestCase {

    /**
     * Returns null while the position has no bound holder, as for rows not yet laid out; callers
     * wait until it is non-null.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        return vh == null ? null : vh.itemView;
    }

    @Test
    public void recordsPageToTheEndAndOnePrints() throws Exception {
        // Waybills DA4010..DA4020, clients 客户0..客户10 and phones 13700000010..13700000020; the last
        // one stored is 客户10 with DA4020.
        for (int i = 0; i < 11; i++) store("DA40" + (10 + i), "客户" + i, "137000000" + (10 + i));
        List<JSONObject> stored = server.packages(DEMO_TEL);
        // Each parcel goes out through the API directly, which gives one outgoing record apiece.
        for (JSONObject p : stored) assertEquals(200, call("agent/put_off_storage_v2", "ids", p.getString("pid")).getIntValue("code"));
        TakeTheListActivity a = Robolectric.buildActivity(TakeTheListActivity.class).setup().get();
        RecyclerView rv = a.mRecyclerView;
        waitUntil(() -> a.mAdapter.getData().size() == 10 && row(rv, 0) != null);
        // Newest record first: the last parcel stored heads page 1.
        assertEquals("客户10 13700000020", text(row(rv, 0).findViewById(R.id.item_client)));
        assertEquals("共1件", text(row(rv, 0).findViewById(R.id.item_amount)));
        // page 2 fails once, then loads
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl() + "off/");
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitForToast("接口不存在");
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil(() -> a.mAdapter.getData().size() == 11);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The eleventh record fills page 2; one more scroll finds no more data, moves page to 3
        // and shows the footer at position 11.
        waitUntil(() -> a.page == 3 && row(rv, 11) != null && "没有更多数据了".equals(text(row(rv, 11))));

        rv.scrollToPosition(0);
        waitUntil(() -> row(rv, 0) != null);
        click(row(rv, 0).findViewById(R.id.item_print));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认打印么？", text(d.findViewById(android.R.id.message)));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        String r = receipts();
        JSONObject last = stored.get(10);
        // The receipt carries the client, the pickup code with waybill and company, and the agent
        // point.
        assertTrue(r, r.contains("客户10") && r.contains(last.getString("package_code") + " DA4020(示例快递A)") && r.contains("代理点"));
        // Index 10 is the same record, now printed once.
        assertEquals(1, server.outgoingRecords(DEMO_TEL).get(10).getIntValue("print_count"));

        // After paging to the end, a pull reloads page 1 with a record that came in meanwhile on top
        store("DA4021", "客户11", "13700000021");
        call("agent/put_off_storage_v2", "ids", server.packages(DEMO_TEL).get(11).getString("pid"));
        pull(a.smoothRefreshLayout);
        waitUntil(() -> row(rv, 0) != null && "客户11 13700000021".equals(text(row(rv, 0).findViewById(R.id.item_client))));
    }
}
