/*
 * Drives MainActivity, the home screen with a side drawer, against the test server provided by
 * ServerTestCase. open builds the activity and waits for the footer text, so the first home
 * request has answered. click idles the main looper after each tap, and started takes the next
 * launched screen. The tests cover the logged-out and logged-in drawer, falling back through the
 * server list when the stored address fails, and the update check with its download folder. They
 * also check which screen each entry opens and which entries are refused until login.
 */
package com.prideno.guoguo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.SharedPreferencesUtils;
import com.prideno.guoguo.net.HttpCode;
import com.prideno.guoguo.ui.home.AtTheEndOfInventoryActivity;
import com.prideno.guoguo.ui.home.FindExpressageActivity;
import com.prideno.guoguo.ui.home.GetParcelActivity;
import com.prideno.guoguo.ui.home.MineDataActivity;
import com.prideno.guoguo.ui.home.NewPutOffStorageActivity;
import com.prideno.guoguo.ui.home.PutOffStorageActivity;
import com.prideno.guoguo.ui.home.SelectStyleActivity;
import com.prideno.guoguo.ui.home.SettingActivity;
import com.prideno.guoguo.ui.home.StrandedInActivity;
import com.prideno.guoguo.ui.home.TakeTheListActivity;
import com.prideno.guoguo.ui.expressage.ExpressageListActivity;
import com.prideno.guoguo.ui.login.ForgetPsdActivity;
import com.prideno.guoguo.ui.login.LoginActivity;
import com.prideno.guoguo.ui.login.RegisterActivity;
import com.prideno.guoguo.ui.mine.AccountBalanceActivity;
import com.prideno.guoguo.ui.mine.MyBankCardActivity;
import com.prideno.guoguo.ui.mine.SMSBalanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainActivityTest extends ServerTestCase {

    private MainActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the footer text, rather than just idling, lets the asynchronous home request
        // finish before any assertion reads the views.
        waitUntil(() -> main.homeTvTitleFoot.getText().length() > 0);
        return main;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's animation frames (the layout moves its drawer while it draws). */
    private static void settle(MainActivity main) {
        // 60 rounds of 16 ms give the drawer about 960 ms of frames to finish opening or closing.
        // computeScroll is called by hand because nothing is drawn in the test.
        for (int i = 0; i < 60; i++) {
            main.mDrawerLayout.computeScroll();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    private static String started(MainActivity main) {
        // getNextStartedActivity consumes the intent, so each call sees only what the latest click
        // started. A null result means nothing was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheServersNoticeAndTheLoggedOutDrawer() throws Exception {
        MainActivity main = open();
        assertEquals("入库提醒", main.homeTvTitleHead.getText().toString());
        assertEquals("1.包裹入库后请及时上架\n2.滞留件请尽快通知收件人", main.homeTvTitleContent.getText().toString());
        assertEquals("示例驿站服务平台 · 测试环境", main.homeTvTitleFoot.getText().toString());
        assertEquals("代理点加盟", main.homeTvRecommend.getText().toString());
        assertEquals(View.VISIBLE, main.mineBtnLogin.getVisibility());
        assertEquals(View.GONE, main.mineLlLogin.getVisibility());
        // The ad link must start with the test server's base URL, so it was built from the address
        // the screen used.
        assertTrue(main.pad_ad_link.startsWith(server.baseUrl()));
    }

    @Test
    public void loggedInDrawerShowsAccountAgentAndBalances() throws Exception {
        // login runs before open, so the screen is built with the account already stored.
        login();
        MainActivity main = open();
        // The balances arrive separately from the footer, so the test waits on the price text
        // before reading the drawer.
        waitUntil(() -> main.mineTvPrice.getText().toString().contains("100.00"));
        assertEquals("账号：10001", main.mineTvAccount.getText().toString());
        assertEquals("代理点：示例代理点", main.mineTvName.getText().toString());
        assertEquals("账户余额（ 剩余：100.00 ）", main.mineTvPrice.getText().toString());
        assertEquals("短信余额（ 剩余：10 ）", main.mineTvMsgPrice.getText().toString());
        assertEquals("自助取件", main.homeTvRecommend.getText().toString());
        assertEquals(View.VISIBLE, main.mineLlLogin.getVisibility());
    }

    @Test
    public void failedRequestsWalkTheServerAddressesThenShowTheError() throws Exception {
        // BASE_ONE_STR is a static array that other tests share. Its previous value is kept here
        // and put back in the finally block.
        String[] saved = HttpCode.BASE_ONE_STR;
        String dead = "http://127.0.0.1:1/";
        try {
            // First case: the stored address refuses connections (port 1 on loopback), and every
            // fallback entry is the test server. The screen must move to a fallback and keep
            // working.
            HttpCode.BASE_ONE_STR = new String[]{server.baseUrl(), server.baseUrl(), server.baseUrl()};
            SharedPreferencesUtils.saveServiceData(app, dead);
            MainActivity main = open();
            // The working fallback address is written back through saveServiceData, so later
            // requests use it directly.
            assertEquals(server.baseUrl(), SharedPreferencesUtils.getServiceData(app));
            assertEquals("入库提醒", main.homeTvTitleHead.getText().toString());

            // Second case: the stored address and all three fallbacks are dead, so the screen runs
            // out of addresses and shows an error toast.
            HttpCode.BASE_ONE_STR = new String[]{dead, dead, dead};
            SharedPreferencesUtils.saveServiceData(app, dead);
            ShadowToast.reset();
            MainActivity failing = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // An index above 2 means the walk went past the last of the three array entries (0, 1,
            // 2) before giving up.
            assertTrue(failing.mServiceindex > 2);
        } finally {
            HttpCode.BASE_ONE_STR = saved;
        }
    }

    @Test
    public void newerVersionOffersTheDownloadOtherwiseTheDownloadFolderIsEmptied() throws Exception {
        // External storage is marked mounted so the screen can reach the downApk folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downApk = new File(Environment.getExternalStorageDirectory(), "com.prideno.guoguo/downApk");
        downApk.mkdirs();
        File old = new File(downApk, "old.apk");
        assertTrue(old.createNewFile());
        // With the seeded version not newer than the app, opening the screen empties the download
        // folder, so the stale old.apk is gone.
        open();
        assertFalse(old.exists());

        // Raising the server's versioncode to 99 makes the reply newer than the app, so an update
        // dialog is shown.
        server.seed().getJSONObject("version").put("versioncode", 99);
        MainActivity main = open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // button1 is the dialog's positive button. Clicking it starts the download, which counts
        // as done once update.apk has content.
        View ok = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        assertNotNull(ok);
        click(ok);
        waitUntil(() -> new File(downApk, "update.apk").length() > 0);
    }

    @Test
    public void drawerTogglesAndEntriesOpenTheirScreensGatedByLogin() throws Exception {
        MainActivity main = open();
        click(main.getBtnLeft());
        settle(main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        click(main.getBtnLeft());
        settle(main);
        assertFalse(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));

        // Logged out, the find entry starts nothing and shows the login toast.
        click(main.homeLlFind);
        assertNull(started(main));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Register, login and change-password entries open their screens without a login.
        click(main.homeLlRecommend);
        assertEquals(RegisterActivity.class.getName(), started(main));
        click(main.mineBtnLogin);
        assertEquals(LoginActivity.class.getName(), started(main));
        click(main.mineTvChanggePsd);
        assertEquals(ForgetPsdActivity.class.getName(), started(main));

        login();
        MainActivity in = open();
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i]. Both arrays
        // must be edited together and kept the same length.
        int[] ids = {R.id.home_ll_find, R.id.home_ll_up, R.id.home_ll_list, R.id.home_ll_taketheList, R.id.home_ll_join,
                R.id.home_ll_stranded_in_a, R.id.home_ll_recommend, R.id.mine_tv_minedata, R.id.mine_tv_mycard,
                R.id.mine_tv_msg_price, R.id.mine_tv_price, R.id.mine_tv_set, R.id.home_ll_operation,
                R.id.home_ll_self_out, R.id.home_ll_out_record};
        Class<?>[] screens = {FindExpressageActivity.class, SelectStyleActivity.class, ExpressageListActivity.class,
                AtTheEndOfInventoryActivity.class, NewPutOffStorageActivity.class, StrandedInActivity.class,
                GetParcelActivity.class, MineDataActivity.class, MyBankCardActivity.class, SMSBalanceActivity.class,
                AccountBalanceActivity.class, SettingActivity.class, WebViewActivity.class,
                PutOffStorageActivity.class, TakeTheListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(in.findViewById(ids[i]));
            assertEquals(screens[i].getName(), started(in));
        }
    }
}
