/*
 * Tests three list screens through the ListsTestCase helpers. FindExpressageActivity searches by
 * waybill or phone, typed, entered on the keypad, sent by a scan gun or returned by the scanner.
 * StrandedInActivity lists parcels that have no shelf, and PutawayActivity lists shelved parcels
 * and shelves new ones. The lists show ten rows first and load the rest when paged to the end;
 * failNextPage makes one page request fail so the next attempt must load it. Between steps the
 * server's data is changed, and the tests check that a pull, shelving or a new search brings each
 * list up to date.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.prideno.guoguo.R;
import com.prideno.guoguo.cache.SharedPreferencesUtils;
import com.prideno.guoguo.ui.expressage.ListsTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class FindStrandedPutawayTest extends ListsTestCase {

    /** Row pos's number and buttons ("-" hidden), after paging to the end. */
    private static List<String> rowTexts(RecyclerView rv, int pos) throws Exception {
        // Paging first means the row is bound against the full data before it is read.
        pageToEnd(rv);
        View r = row(rv, pos);
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.item_tab_1, R.id.item_tab_2, R.id.item_tab_3, R.id.item_tab_4}) {
            // Each of the four buttons gives its text, or "-" when not visible, joined by spaces.
            // An unshelved parcel gives "- 拨打电话 上架 处理包裹".
            b.append(r.findViewById(id).getVisibility() == View.VISIBLE ? text(r.findViewById(id)) : "-").append(' ');
        }
        return Arrays.asList(text(r.findViewById(R.id.item_num1)), b.toString().trim());
    }

    /** The gun's key presses, Enter last (Robolectric takes an event's device from its shadow). */
    private static void typeByScanGun(FindExpressageActivity a, InputDevice gun, String code) {
        for (char c : (code + "\n").toCharArray()) {
            // Letters map from KEYCODE_A, digits from KEYCODE_0 and the trailing newline to Enter,
            // so only capitals and digits are handled. "DA001" becomes D, A, 0, 0, 1, Enter.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : c >= 'A' ? KeyEvent.KEYCODE_A + c - 'A' : KeyEvent.KEYCODE_0 + c - '0';
            // Only key-down events are sent; letters carry the shift meta state, and the device id
            // is the gun's.
            KeyEvent e = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, c >= 'A' ? KeyEvent.META_SHIFT_ON : 0, gun.getId(), 0, 0, 0);
            shadowOf(e).setDevice(gun);
            a.dispatchKeyEvent(e);
        }
    }

    /** Asks for the next page while the saved server address answers "接口不存在", then restores it. */
    private void failNextPage(RecyclerView rv) throws Exception {
        // Pointing the saved base address under "off/" makes the next request fail with the
        // "接口不存在" answer. The real address is restored after the toast so a later request
        // succeeds.
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl() + "off/");
        // The toast record is reset so waitForToast can only match the toast from this failure.
        ShadowToast.reset();
        // Binding the last row is what triggers the next page load.
        row(rv, rv.getAdapter().getItemCount() - 1);
        waitForToast("接口不存在");
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl());
    }

    @Test
    public void findByTypingKeypadAndScanGun() throws Exception {
        login();
        store("DA001", "13900000001", "A", "1层");
        store("DA002", "13900000002", "", "");
        FindExpressageActivity a = open(FindExpressageActivity.class, null);
        // With no gun registered, the screen reports it as soon as it opens.
        assertEquals("未检测到扫码枪设备", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.btn));
        assertEquals("请输入快递编号/收件人电话", ShadowToast.getTextOfLatestToast());

        a.sancodeCode.setText("DA001");
        click(a.findViewById(R.id.btn));
        waitUntil(() -> a.mAdapter.getData().size() == 1);
        assertEquals(Arrays.asList("快递单号：DA001(示例快递A)", "移动快递 短信通知 拨打电话 处理包裹"), rowTexts(a.mRecyclerView, 1));
        // A successful search empties the field.
        assertEquals("", a.sancodeCode.getText().toString());

        // The 9 is removed by the delete key, leaving "0002"; the search then lists DA002 first.
        for (int id : new int[]{R.id.btn_num_0, R.id.btn_num_0, R.id.btn_num_9, R.id.btn_num_del, R.id.btn_num_0, R.id.btn_num_2}) {
            click(a.findViewById(id));
        }
        assertEquals("0002", a.sancodeCode.getText().toString());
        click(a.findViewById(R.id.btn));
        waitUntil(() -> a.mAdapter.getData().get(0).getExpress_num().equals("DA002"));
        // DA002 has no shelf, so the first button is hidden and the third one offers shelving.
        assertEquals(Arrays.asList("快递单号：DA002(示例快递A)", "- 拨打电话 上架 处理包裹"), rowTexts(a.mRecyclerView, 1));

        InputDevice gun = new InputDevice.Builder().setId(7).setName("scan gun").setSources(InputDevice.SOURCE_KEYBOARD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC).setExternal(true).build();
        // Registering the external alphabetic keyboard with the shadow InputManager lets the
        // screen tell gun keys from other keys.
        shadowOf(a.getSystemService(InputManager.class)).addInputDevice(gun);
        typeByScanGun(a, gun, "DA001");
        // Gun keys are sent to the search without ever appearing in the field.
        assertEquals("", a.sancodeCode.getText().toString());
        waitUntil(() -> a.mAdapter.getData().get(0).getExpress_num().equals("DA001"));
    }

    @Test
    public void findErrorsScanResultAndBluetooth() throws Exception {
        login();
        store("DA001", "13900000001", "A", "1层");
        FindExpressageActivity a = open(FindExpressageActivity.class, null);
        a.sancodeCode.setText("NOPE");
        click(a.findViewById(R.id.btn));
        // An unknown code shows a toast and leaves the list empty.
        waitForToast("没有更多数据");
        assertEquals(0, a.mAdapter.getData().size());

        scan(a, "DA001");
        // A scanner result only fills the field; nothing is searched yet.
        assertEquals("DA001", a.sancodeCode.getText().toString());

        // a built-in keyboard types into the field
        a.sancodeCode.requestFocus();
        // With the cursor at 5, the built-in key's 7 lands after "DA001".
        a.sancodeCode.setSelection(5);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_7));
        assertEquals("DA0017", a.sancodeCode.getText().toString());
        ShadowToast.reset();
        // A bare state-change broadcast without extras is enough for the screen's receiver to show
        // its toast.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        waitForToast("蓝牙设备连接状态已变更");
    }

    @Test
    public void strandedListsWaitingParcelsAndRefreshesOnChange() throws Exception {
        login();
        store("DA001", "13900000001", "", "");
        store("DA002", "13900000002", "", "");
        store("DA003", "13900000003", "A", "1层");
        StrandedInActivity s = open(StrandedInActivity.class, null);
        // Only DA001 and DA002 lack a shelf, and DA002 comes first.
        waitUntil(() -> s.mAdapter.getData().size() == 2);
        assertEquals("DA002", s.mAdapter.getData().get(0).getExpress_num());
        pageToEnd(s.mRecyclerView);

        // A "value" extra prefills PutawayActivity's code field.
        PutawayActivity p = open(PutawayActivity.class, new Intent().putExtra("value", "DA002"));
        assertEquals("DA002", text(p.sancodeCode));
        click(p.saveTvNum);
        pick(new String[]{"A", "B", "C"}, 0);
        click(p.saveTvFloor);
        pick(new String[]{"1层", "2层", "3层"}, 0);
        click(p.findViewById(R.id.btn));
        // The stranded screen, still open underneath, refreshes by itself after the shelving,
        // without a pull.
        waitUntil(() -> s.mAdapter.getData().size() == 1);
        assertEquals("DA001", s.mAdapter.getData().get(0).getExpress_num());
    }

    @Test
    public void shelveTypedOrScannedCode() throws Exception {
        login();
        store("DA010", "13900000001", "A", "1层");
        store("DA011", "13900000002", "", "");
        PutawayActivity p = open(PutawayActivity.class, null);
        assertEquals("上架", text(p.findViewById(R.id.base_tv_title)));
        assertEquals("示例代理点", text(p.findViewById(R.id.save_tv_place)));
        waitUntil(() -> p.mAdapter.getData().size() == 1);
        assertEquals("DA010(示例快递A)", text(row(p.mRecyclerView, 1).findViewById(R.id.putaway_num)));
        pageToEnd(p.mRecyclerView);
        // After paging to the end, a pull reloads the list with a parcel shelved meanwhile
        store("DA012", "13900000003", "C", "3层");
        pull(p.smoothRefreshLayout);
        waitUntil(() -> p.mAdapter.getData().size() == 2);

        // Each save attempt is refused with the toast for the first missing input, checked in the
        // order shelf, floor, code.
        click(p.findViewById(R.id.btn));
        assertEquals("请选择存货架号", ShadowToast.getTextOfLatestToast());
        click(p.saveTvNum);
        pick(new String[]{"A", "B", "C"}, 1);
        click(p.findViewById(R.id.btn));
        assertEquals("请选择货架层号", ShadowToast.getTextOfLatestToast());
        click(p.saveTvFloor);
        pick(new String[]{"1层", "2层", "3层"}, 1);
        click(p.findViewById(R.id.btn));
        assertEquals("输入或扫描快递编号", ShadowToast.getTextOfLatestToast());

        scan(p, "DA011");
        click(p.findViewById(R.id.btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.putaway_pcode) != null);
        assertEquals(pkg("DA011").getString("package_code"), text(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_pcode)));
        // Index 1 in both pickers gives rack "B" and floor "2层"; fields joins the requested
        // columns with spaces.
        assertEquals("6 B 2层", fields("DA011", "state", "rack_num", "floor_num"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 确定 reloads the shelf list
        waitUntil(() -> p.mAdapter.getData().size() == 3);
    }

    @Test
    public void findPagesTheSearchedPhoneAndAnEmptySearchClears() throws Exception {
        login();
        // Three parcels go to other phones and eleven go to one phone. The search shows ten of the
        // eleven, and paging adds the last.
        for (int i = 0; i < 3; i++) {
            store("DB00" + i, "1390000000" + i, "", "");
        }
        for (int i = 10; i < 21; i++) {
            store("DB0" + i, "13900000009", "", "");
        }
        FindExpressageActivity a = open(FindExpressageActivity.class, null);
        a.sancodeCode.setText("13900000009");
        click(a.findViewById(R.id.btn));
        waitUntil(() -> a.mAdapter.getData().size() == 10);
        pageToEnd(a.mRecyclerView);
        assertEquals(11, a.mAdapter.getData().stream().filter(b -> b.getClient_tel().equals("13900000009")).count());
        assertEquals(11, a.mAdapter.getData().size());

        a.sancodeCode.setText("NOPE");
        // A search that finds nothing empties the earlier result rather than keeping it.
        click(a.findViewById(R.id.btn));
        waitUntil(() -> a.mAdapter.getData().isEmpty());
    }

    @Test
    public void aFailedPageLoadsAgainAndAnEmptyRefreshClears() throws Exception {
        login();
        for (int i = 10; i < 22; i++) {
            store("DB1" + i, "139000011" + i, "", "");
        }
        StrandedInActivity s = open(StrandedInActivity.class, null);
        waitUntil(() -> s.mAdapter.getData().size() == 10);
        // The second page fails once; pageToEnd then loads it again, giving all 12 rows.
        failNextPage(s.mRecyclerView);
        pageToEnd(s.mRecyclerView);
        assertEquals(12, s.mAdapter.getData().size());
        // all handled meanwhile: a pull empties the list
        for (int i = 10; i < 22; i++) {
            // Every parcel is picked up on the server, so the following pull gets nothing back.
            server.pickUp(DEMO_TEL, pkg("DB1" + i).getString("pid"));
        }
        pull(s.smoothRefreshLayout);
        waitUntil(() -> s.mAdapter.getData().isEmpty());

        for (int i = 10; i < 22; i++) {
            // This batch is shelved, so it appears in PutawayActivity and not in the stranded
            // list.
            store("DB2" + i, "139000012" + i, "A", "1层");
        }
        PutawayActivity p = open(PutawayActivity.class, null);
        waitUntil(() -> p.mAdapter.getData().size() == 10);
        failNextPage(p.mRecyclerView);
        pageToEnd(p.mRecyclerView);
        assertEquals(12, p.mAdapter.getData().size());
        for (int i = 10; i < 22; i++) {
            server.pickUp(DEMO_TEL, pkg("DB2" + i).getString("pid"));
        }
        pull(p.smoothRefreshLayout);
        waitUntil(() -> p.mAdapter.getData().isEmpty());
    }
}
