/*
 * Checks the parcel list screen ExpressageListActivity, its five tab fragments, and the detail,
 * move and take-out screens reached from its rows. Parcels are created on the test server with
 * store and moved between states with server.pickUp and call. Each screen is opened with open so
 * it is destroyed after the test. tab selects a tab and pages it to the end, button finds a row's
 * button by parcel number, and started reports which screen the next intent opens and with which
 * parcel. Assertions compare tab contents, toasts, server fields and SMS credits before and after
 * each action.
 */
package com.prideno.guoguo.ui.expressage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toList;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.prideno.guoguo.R;
import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.cache.SharedPreferencesUtils;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.ui.expressage.fragment.ExpressageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class ExpressageListsTest extends ListsTestCase {
    /**
     * Tab i's view is expected to show a.fragments.get(i), so this order must match the activity's
     * fragment list.
     */
    private static final int[] TABS = {R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};

    /** Tab i's page, loaded to the end. */
    private ExpressageFragment tab(ExpressageListActivity a, int i) throws Exception {
        click(a.findViewById(TABS[i]));
        ExpressageFragment f = (ExpressageFragment) a.fragments.get(i);
        // The adapter stays null until the tab is first shown, so waiting for a non-null,
        // non-empty adapter covers the first page load.
        waitUntil(() -> f.mAdapter != null && f.mAdapter.getData().size() > 0);
        pageToEnd(f.mRecyclerView);
        return f;
    }

    /** The row button of the parcel with that number. */
    private static View button(ExpressageFragment f, String num, int id) {
        // The position is found in the adapter data, not in the views, and the row is then laid
        // out to reach its button. The result is null when no parcel has that number.
        List<PutawayPackageBean.PackageBean> d = f.mAdapter.getData();
        for (int i = 0; i < d.size(); i++) {
            if (d.get(i).getExpress_num().equals(num)) {
                return row(f.mRecyclerView, i).findViewById(id);
            }
        }
        return null;
    }

    /** The screen started and the number of the parcel handed to it. */
    private static String started(ExpressageListActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        Object v = i.getSerializableExtra("value");
        // The "value" extra is either a String or a PackageBean. The result is, for example,
        // ".ui.expressage.MoveExpressageActivity DA1".
        return i.getComponent().getShortClassName() + " " + (v instanceof String ? v : ((PutawayPackageBean.PackageBean) v).getExpress_num());
    }

    @Test
    public void fiveTabsListTheirStatesAndPageToTheEnd() throws Exception {
        login();
        // i runs from 10 to 21, storing 12 shelved parcels DA110 to DA121. DA200 is stored without
        // rack or floor, making 13 in all.
        for (int i = 10; i < 22; i++) {
            store("DA1" + i, "139000010" + i, "A", "1层");
        }
        store("DA200", "13900002000", "", "");
        // DA120 is picked up and DA121 taken out with a reason, so the 13 parcels end in four
        // states.
        server.pickUp(DEMO_TEL, pkg("DA120").getString("pid"));
        call("agent/take_package", "pid", pkg("DA121").getString("pid"), "reason", "地址不详");
        ExpressageListActivity a = open(ExpressageListActivity.class, null);
        assertEquals(View.GONE, a.findViewById(R.id.base_title_bar).getVisibility());
        // Tab 1's fragment has no adapter until its tab is shown.
        assertNull(((ExpressageFragment) a.fragments.get(1)).mAdapter); // loads once shown

        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ExpressageFragment f = tab(a, i);
            // Each entry is the row count plus the sorted set of distinct states, for example "1
            // [66]".
            seen.add(f.mAdapter.getData().size() + " " + f.mAdapter.getData().stream().map(p -> p.getState()).collect(toCollection(TreeSet::new)));
            assertEquals(a.getResources().getColor(R.color.red), ((TextView) a.findViewById(TABS[i])).getCurrentTextColor());
        }
        // Tab 0 lists all 13. Tab 2 holds the ten shelved parcels neither picked up nor taken out,
        // and each of the other tabs holds one: the unshelved, the picked-up or the taken-out
        // parcel.
        assertEquals(Arrays.asList("13 [-2, 6, 66, 7]", "1 [66]", "10 [6]", "1 [7]", "1 [-2]"), seen);
        // After the loop the last tab is selected, so tab 0's label is back to black.
        assertEquals(a.getResources().getColor(R.color.black), a.tab0.getCurrentTextColor());
    }

    @Test
    public void failedPageIsAskedForAgainAndARecreatedPageStillFollowsTheBus() throws Exception {
        login();
        // 11 parcels, one more than the 10 the first page holds, so a second page is needed.
        for (int i = 10; i < 21; i++) {
            store("DA1" + i, "139000010" + i, "A", "1层");
        }
        ExpressageListActivity a = open(ExpressageListActivity.class, null);
        ExpressageFragment f = (ExpressageFragment) a.fragments.get(0);
        waitUntil(() -> f.mAdapter != null && f.mAdapter.getData().size() == 10);
        // The dead address makes the second page request fail, and the footer row turns into the
        // retry text.
        SharedPreferencesUtils.saveServiceData(app, "http://127.0.0.1:1/"); // the next page fails
        waitUntil(() -> "加载失败，点击重试".equals(text(row(f.mRecyclerView, f.mAdapter.getItemCount() - 1))));
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl());
        // With the server address restored, tapping the footer row asks for the failed page again,
        // bringing in the 11th parcel.
        click(row(f.mRecyclerView, f.mAdapter.getItemCount() - 1));
        pageToEnd(f.mRecyclerView);
        assertEquals(11, f.mAdapter.getData().size());

        FragmentManager fm = a.getSupportFragmentManager();
        // Detaching and attaching recreates the fragment's view, which loads the first page of 10
        // again.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        waitUntil(() -> f.mAdapter.getData().size() == 10);
        store("DA9", "13900000009", "A", "1层");
        // The post on RxBus after storing DA9 must still reload the recreated page, putting DA9
        // first.
        RxBusHelper.post("");
        waitUntil(() -> "DA9".equals(f.mAdapter.getData().get(0).getExpress_num()));
    }

    @Test
    public void rowActionsByState() throws Exception {
        login();
        // DA1 ends shelved, DA2 unshelved, DA3 picked up and DA4 taken out, so each state shows
        // its own row buttons.
        store("DA1", "13900000001", "A", "1层");
        store("DA2", "13900000002", "", "");
        String picked = store("DA3", "13900000003", "B", "2层");
        String returned = store("DA4", "13900000004", "A", "1层");
        server.pickUp(DEMO_TEL, picked);
        call("agent/take_package", "pid", returned, "reason", "包裹破损");
        ExpressageListActivity a = open(ExpressageListActivity.class, null);
        ExpressageFragment f = tab(a, 0);

        // For a shelved parcel, tab_3 dials its phone. tab_2 sends the SMS notice, which spends
        // one credit, from 10 to 9.
        click(button(f, "DA1", R.id.item_tab_3));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
        click(button(f, "DA1", R.id.item_tab_2));
        waitForToast("短信发送成功");
        assertEquals(9, smsCredits());
        assertTrue(server.sentNotices().get(0).startsWith("SMS notice tel=13900000001"));
        click(button(f, "DA1", R.id.item_tab_1));
        assertEquals(".ui.expressage.MoveExpressageActivity DA1", started(a));
        click(button(f, "DA1", R.id.item_tab_4));
        assertEquals(".ui.expressage.ReturnExpressageActivity DA1", started(a));
        // For an unshelved parcel, tab_3 opens PutawayActivity. For a taken-out parcel, tab_4
        // opens the detail screen and tab_2 is hidden.
        click(button(f, "DA2", R.id.item_tab_3));
        assertEquals(".ui.home.PutawayActivity DA2", started(a));
        click(button(f, "DA4", R.id.item_tab_4));
        assertEquals(".ui.expressage.ExpressageDetailActivity DA4", started(a));
        assertEquals(View.INVISIBLE, button(f, "DA4", R.id.item_tab_2).getVisibility());

        // For the picked-up parcel, tab_2 puts it back in stock. Its state returns to 6 and its
        // tab_1 label changes to the move action.
        click(button(f, "DA3", R.id.item_tab_2));
        waitForToast("已重新入库");
        assertEquals("6", pkg("DA3").getString("state"));
        waitUntil(() -> "移动快递".equals(text(button(f, "DA3", R.id.item_tab_1))));
    }

    @Test
    public void refusedRowActionsShowTheServersReason() throws Exception {
        login();
        String pid = store("DA1", "13900000001", "A", "1层");
        String picked = store("DA2", "13900000002", "A", "1层");
        server.pickUp(DEMO_TEL, picked);
        ExpressageListActivity a = open(ExpressageListActivity.class, null);
        ExpressageFragment f = tab(a, 0);
        // These server changes happen after the list loaded, so the rows still offer the old
        // actions. The server's refusal text is shown, no credit is spent and no notice is sent.
        call("agent/take_package", "pid", pid, "reason", "超时未取"); // elsewhere
        call("agent/restore_storage", "pid", picked);
        click(button(f, "DA1", R.id.item_tab_2));
        waitForToast("该包裹不在库中");
        assertEquals(10, smsCredits());
        assertTrue(server.sentNotices().isEmpty());
        click(button(f, "DA2", R.id.item_tab_2));
        waitForToast("该包裹未出库");
    }

    @Test
    public void listPageShowsRefusalWhenLoggedOut() throws Exception {
        // Logged out, the list shows the login toast and stays empty.
        ExpressageListActivity a = open(ExpressageListActivity.class, null);
        waitForToast("请先登录");
        assertEquals(0, ((ExpressageFragment) a.fragments.get(0)).mAdapter.getData().size());
    }

    @Test
    public void detailShowsParcelAndHistory() throws Exception {
        login();
        store("DA1", "13900000001", "", "");
        // put_rack shelves DA1 on rack C, floor 3层, so the history holds two entries: intake and
        // shelving.
        call("agent/put_rack", "agent_name", "示例代理点", "rack_num", "C", "floor_num", "3层", "express_num", "DA1");
        ExpressageDetailActivity d = open(ExpressageDetailActivity.class, new Intent().putExtra("value", bean("DA1")));
        // header_title stays null until the header is built, so the wait covers both the header
        // and the two history rows.
        waitUntil(() -> d.header_title != null && d.mAdapter.getData().size() == 2);
        assertEquals(Arrays.asList("示例代理点", "已上架", "快递单号：DA1(示例快递A)", "电话号码：13900000001", "收件人：李四",
                "快递编号：" + pkg("DA1").getString("package_code")), Arrays.asList(text(d.header_title), text(d.header_type),
                text(d.header_num1), text(d.header_phone), text(d.header_name), text(d.header_num2)));
        assertEquals(Arrays.asList("入库/示例代理点", "上架 C 3层/示例代理点"),
                d.mAdapter.getData().stream().map(r -> r.getRemark() + "/" + r.getPeople()).collect(toList()));
    }

    @Test
    public void moveToPickedShelfAndFloor() throws Exception {
        login();
        store("DA1", "13900000001", "A", "1层");
        MoveExpressageActivity m = open(MoveExpressageActivity.class, new Intent().putExtra("value", bean("DA1")));
        // The move screen is prefilled with the agent, current rack and current floor.
        assertEquals("示例代理点 A 1层", text(m.saveEtPlace) + " " + text(m.saveEtNum) + " " + text(m.saveEtFloor));
        click(m.findViewById(R.id.btn));
        // Validation runs in order: the rack must be chosen first, and the floor picker is refused
        // until it is.
        assertEquals("请选择要移动到的存货架号", ShadowToast.getTextOfLatestToast());
        click(m.moveEtFloor);
        assertEquals("请先选择货架号", ShadowToast.getTextOfLatestToast());
        click(m.moveEtNum);
        // Index 2 picks rack C, and later 3层.
        pick(new String[]{"A", "B", "C"}, 2);
        click(m.findViewById(R.id.btn));
        assertEquals("请选择要移动到的货架层号", ShadowToast.getTextOfLatestToast());
        click(m.moveEtFloor);
        pick(new String[]{"1层", "2层", "3层"}, 2);
        click(m.findViewById(R.id.btn));
        waitForToast("移动成功");
        assertTrue(m.isFinishing());
        // After the move the parcel holds the new rack and floor and stays in state 6.
        assertEquals("C 3层 6", fields("DA1", "rack_num", "floor_num", "state"));
    }

    @Test
    public void takeOutWithReason() throws Exception {
        login();
        store("DA1", "13900000001", "", "");
        ReturnExpressageActivity r = open(ReturnExpressageActivity.class, new Intent().putExtra("value", bean("DA1")));
        assertEquals(Arrays.asList("DA1", "示例快递A", "李四", "13900000001", pkg("DA1").getString("package_code")),
                Arrays.asList(text(r.etNumber), text(r.etCompany), text(r.etName), text(r.etPhone), text(r.etSaveNum)));
        click(r.findViewById(R.id.btn));
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        click(r.tvReason);
        // Index 1 picks 地址不详.
        pick(new String[]{"收件人拒收", "地址不详", "包裹破损", "超时未取"}, 1);
        click(r.findViewById(R.id.btn));
        waitForToast("操作成功");
        assertTrue(r.isFinishing());
        // History entry 1 follows the intake entry 0 and records the take-out reason. The parcel's
        // state becomes -2.
        assertEquals("-2 退回：地址不详", fields("DA1", "state") + " " + pkg("DA1").getJSONArray("running").getJSONObject(1).getString("remark"));
    }
}
