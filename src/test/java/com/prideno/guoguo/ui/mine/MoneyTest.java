/*
 * Exercises the money screens against the test server: the account and SMS ledgers with paging, a
 * failed page load and a month filter, the recharge screen paying from balance or through the
 * stubbed Alipay, and the bank-card form's checks. Every screen is opened through open, which
 * records its controller so that close can destroy it after each test and restore the Alipay
 * answer, and no state leaks into the next test. Ledger data comes from fillLedgers, which acts on
 * the server directly rather than through the screens.
 */
package com.prideno.guoguo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


public class MoneyTest extends ServerTestCase {

    /**
     * Controllers of every screen opened in the current test, so that close can end them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens (their "pay" subscriptions included) and the paid answer. */
    @After
    public void close() {
        // Each controller is run through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        PayTask.setAnswer("6001");
    }

    private <A extends Activity> A open(Class<A> cls, int code) {
        // The "code" extra picks the screen's mode. For RechargeActivity, 1 is a balance top-up
        // with a free amount field and 2 buys SMS packages, the codes the two ledger buttons send.
        ActivityController<A> c = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("code", code)).setup();
        opened.add(c);
        return c.get();
    }

    /** Posts an action as the logged-in agent, outside the screens; answers the reply. */
    /** Tops up 10.00 (a settled order) and buys 11 SMS packages of 10: 12 balance lines, 11 SMS lines. */
    private void fillLedgers() throws Exception {
        // The order string starts with "out_trade_no=", so the order number is the text up to the
        // first '&'; for example "out_trade_no=A1&x" gives "A1". Settling it on the server credits
        // the 10.00 without a payment.
        String order = call("agent/pay_info", "price", "10", "type", "balance_recharge").getString("data");
        server.settleOrder(order.substring("out_trade_no=".length(), order.indexOf('&')));
        // Each purchase must answer code 200. With the demo agent's 100.00 and 10 SMS, the balance
        // ends at 100 + 10 − 11 × 10 = 0.00 and the SMS count at 10 + 11 × 100 = 1110.
        for (int i = 0; i < 11; i++) assertEquals(200, call("agent/sms_recharge_balance", "price", "10").getIntValue("code"));
    }

    private JSONObject agent() {
        // Logs in afresh to read the agent's balance and SMS count as the server holds them.
        return JSON.parseObject(server.login(DEMO_TEL, DEMO_PASSWORD)).getJSONObject("agent");
    }

    /**
     * Collects every view of the type in depth-first pre-order, so the first element is the first
     * such view in the layout; pickLastYear relies on this to find the year wheel.
     */
    private static <V extends View> List<V> views(View v, Class<V> cls, List<V> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    /** Opens the month picker, turns the year wheel back one year and confirms; answers that "yyyy-MM". */
    private String pickLastYear(View tvSelect) {
        tvSelect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        NumberPicker year = views(root, NumberPicker.class, new ArrayList<>()).get(0);
        // A third of the wheel's height is one row, since the picker shows three rows.
        year.scrollBy(0, year.getHeight() / 3);
        // contentEquals compares the confirm text with any CharSequence the TextView holds,
        // without needing toString.
        for (TextView t : views(root, TextView.class, new ArrayList<>())) if ("确定".contentEquals(t.getText())) t.performClick();
        // The expected value is today's month one year back, which holds only if the picker opens
        // on the current month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    private static void scrollToEnd(android.support.v7.widget.RecyclerView rv) {
        // Scrolling to the last row makes the RecyclerView bind it, so
        // findViewHolderForAdapterPosition can find it.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    /** The text of the list's last row, shown, when it is the load-more row; else null. */
    private static String loadMoreRow(RecyclerView rv) {
        scrollToEnd(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        // Answers null when the last row is not bound yet or is an ordinary data row rather than a
        // TextView.
        return h != null && h.itemView instanceof TextView ? ((TextView) h.itemView).getText().toString() : null;
    }

    /** Asks for page 2 with the server out of reach, retries it from the failure row, then pages to the end. */
    private void failRetryAndPageToEnd(RecyclerView rv, List<?> list, int total) throws Exception {
        // Pointing the app at port 1 on localhost makes the page-2 request fail; the real address
        // is restored before the retry so the retry succeeds.
        SharedPreferencesUtils.saveServiceData(app, "http://127.0.0.1:1/");
        waitUntil(() -> "加载失败，点击重试".equals(loadMoreRow(rv)));
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl());
        // Clicking the failure row asks for the same page again.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick();
        waitUntil(() -> list.size() == total && "没有更多数据了".equals(loadMoreRow(rv)));
    }

    @Test
    public void accountBalanceLoadsByPageAndMonth() throws Exception {
        login();
        fillLedgers();
        AccountBalanceActivity a = open(AccountBalanceActivity.class, 0);
        // The first page holds 10 rows, the newest first.
        waitUntil(() -> a.mList.size() == 10);
        // 100.00 + 10.00 − 11 × 10.00 leaves 0.00, as fillLedgers worked out.
        assertEquals("0.00", a.price.getText().toString());
        assertEquals("余额可用于购买短信套餐", a.tvHint.getText().toString());
        assertEquals("短信充值", a.mList.get(0).getTitle());
        assertEquals("-10.00", a.mList.get(0).getPrice());
        View row = a.mRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("短信充值", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        failRetryAndPageToEnd(a.mRecyclerView, a.mList, 12);
        // The oldest line, the 10.00 top-up, comes last at index 11, after the 11 purchases.
        assertEquals("+10.00", a.mList.get(11).getPrice());

        // Moving the filter back a year loads a month with no lines, so the list empties and the
        // month field takes the picked "yyyy-MM".
        String month = pickLastYear(a.price.getRootView().findViewById(R.id.tv_select));
        waitUntil(() -> a.mList.isEmpty());
        assertEquals(month, a.month);
        assertEquals("0.00", a.price.getText().toString());

        View withdraw = a.price.getRootView().findViewById(R.id.btn_withdraw);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        withdraw.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw button opens the recharge screen in top-up mode, code 1.
        assertEquals(1, next.getIntExtra("code", 0));
    }

    @Test
    public void smsBalanceLoadsByPageAndMonth() throws Exception {
        login();
        fillLedgers();
        SMSBalanceActivity a = open(SMSBalanceActivity.class, 0);
        waitUntil(() -> a.mList.size() == 10);
        // The demo agent's 10 SMS plus 11 packages of 100 give 1110.
        assertEquals("1110条", a.tvSmsBalance.getText().toString());
        assertEquals(View.GONE, a.tvSmsBalance.getRootView().findViewById(R.id.tv_hint).getVisibility());
        assertEquals("+100", a.mList.get(0).getPrice());
        // The SMS ledger has one line fewer than the balance ledger, because the top-up appears
        // only in the balance ledger.
        failRetryAndPageToEnd(a.mRecyclerView, a.mList, 11);

        View header = a.tvSmsBalance.getRootView();
        String month = pickLastYear(header.findViewById(R.id.tv_select));
        waitUntil(() -> a.mList.isEmpty());
        assertEquals(month, a.month);

        TextView btn = header.findViewById(R.id.btn_withdraw);
        assertEquals("充值", btn.getText().toString());
        btn.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        // The SMS screen's button opens the recharge screen in SMS-package mode, code 2.
        assertEquals(2, next.getIntExtra("code", 0));
    }

    private RechargeActivity recharge(int code) throws Exception {
        RechargeActivity a = open(RechargeActivity.class, code);
        // Waits until the three packages are loaded and the third row is bound, so tapPackage can
        // click any of them.
        waitUntil(() -> a.adapter.getData().size() == 3 && a.mRecyclerView.findViewHolderForAdapterPosition(2) != null);
        return a;
    }

    private static void tapPackage(RechargeActivity a, int position) {
        a.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void rechargeByAlipayCreditsNothing() throws Exception {
        login();
        RechargeActivity a = recharge(1);
        // The first package is selected by default, and the top-up mode hides the pay-from-balance
        // choice.
        assertTrue(a.adapter.getData().get(0).isSeclet());
        assertEquals(View.INVISIBLE, a.type_yue.getVisibility());
        assertEquals(View.VISIBLE, a.etInPut.getVisibility());
        a.etInPut.setText("5");
        tapPackage(a, 1);
        // Tapping a package clears the typed amount and moves the single selection to that
        // package.
        assertEquals("", a.etInPut.getText().toString());
        assertFalse(a.adapter.getData().get(0).isSeclet());
        assertTrue(a.adapter.getData().get(1).isSeclet());

        a.findViewById(R.id.btn_confirm).performClick();
        // With the default Alipay answer "6001" the payment fails, the screen stays open and the
        // balance is still 100.00.
        waitForToast("支付失败");
        assertFalse(a.isFinishing());
        assertEquals("100.00", agent().getString("balance"));
    }

    @Test
    public void smsFromBalanceRefreshesBalanceScreensAndCloses() throws Exception {
        login();
        AccountBalanceActivity account = open(AccountBalanceActivity.class, 0);
        SMSBalanceActivity sms = open(SMSBalanceActivity.class, 0);
        // Both ledger screens stay open so the test can see them refresh after the purchase made
        // on the recharge screen.
        waitUntil(() -> "10条".equals(sms.tvSmsBalance.getText().toString()) && "100.00".equals(account.price.getText().toString()));
        RechargeActivity a = recharge(2);
        assertEquals("余额￥100.0", a.tv_yue.getText().toString());
        assertEquals("100条", ((TextView) a.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_price)).getText().toString());
        a.type_yue.performClick();
        // Choosing the balance row sets payType to 1.
        assertEquals(1, a.payType);
        a.findViewById(R.id.btn_confirm).performClick();
        waitForToast("充值成功");
        assertTrue(a.isFinishing());
        // A first package costs 10.00 and brings 100 SMS, so the counts go from 10 to 110 and from
        // 100.00 to 90.00, and the new ledger line comes first.
        waitUntil(() -> "110条".equals(sms.tvSmsBalance.getText().toString()) && "90.00".equals(account.price.getText().toString()));
        assertEquals("短信充值", account.mList.get(0).getTitle());
        assertEquals("110", agent().getString("sms_amount"));
    }

    @Test
    public void rechargeRefusals() throws Exception {
        login();
        RechargeActivity a = recharge(1);
        // An amount of 0 is refused before any payment starts.
        a.etInPut.setText("0");
        a.findViewById(R.id.btn_confirm).performClick();
        waitForToast("充值金额不正确");

        call("agent/sms_recharge_balance", "price", "50");
        call("agent/sms_recharge_balance", "price", "50");
        RechargeActivity b = recharge(2);
        tapPackage(b, 1);
        b.type_yue.performClick();
        b.findViewById(R.id.btn_confirm).performClick();
        // The balance left after the two purchases cannot pay for package 1, so the screen refuses
        // and stays open; switching to Alipay then fails on the default answer.
        waitForToast("账户余额不足");
        assertFalse(b.isFinishing());
        b.type_alipay.performClick();
        b.findViewById(R.id.btn_confirm).performClick();
        waitForToast("支付失败");
        assertEquals("1210", agent().getString("sms_amount"));

        // An empty package list makes the screen fail to get its data; confirming then shows the
        // fetch-failed toast at once, with no wait.
        server.seed().put("sms_recharge", new JSONArray());
        RechargeActivity c = open(RechargeActivity.class, 2);
        // Waits for the refresh to end, so the failed fetch has finished before confirm is tried.
        waitUntil(() -> !c.smoothRefreshLayout.isRefreshing());
        c.findViewById(R.id.btn_confirm).performClick();
        assertEquals("信息获取失败，请检查网络后刷新页面。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAnswerClosesTheScreen() throws Exception {
        login();
        // The answer "9000" makes the stubbed payment succeed; close sets it back to "6001" after
        // the test.
        PayTask.setAnswer("9000");
        RechargeActivity a = recharge(2);
        a.findViewById(R.id.btn_confirm).performClick();
        waitForToast("充值成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void addBankCardChecksFieldsAndStartsCountdown() throws Exception {
        AddBankCardActivity a = open(AddBankCardActivity.class, 0);
        String[] toasts = {"请输入持卡人", "请输入卡号", "请输入开户行", "请输入预留电话"};
        TextView[] fields = {a.etName, a.etNum, a.etKaifuhang, a.etPhone};
        // Same stepwise pattern as the other form tests: click confirm, read refusal i, then fill
        // field i. Only the phone field (i == 3) gets a real number.
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.btn_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fields[i].setText(i == 3 ? "13800000000" : "x");
        }
        // With the phone field cleared, asking for a code is refused and the button stays enabled.
        a.etPhone.setText("");
        a.tvGetcode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入预留电话", ShadowToast.getTextOfLatestToast());
        assertTrue(a.tvGetcode.isEnabled());
        a.etPhone.setText("13800000000");
        a.tvGetcode.performClick();
        // The countdown starts at once on the click, with no looper idle needed.
        assertFalse(a.tvGetcode.isEnabled());
        assertEquals("剩（120S)", a.tvGetcode.getText().toString());
        // Cancelling the countdown task keeps it from running after the test has ended.
        a.myTimeAsyncTask.cancel(true);
    }
}
