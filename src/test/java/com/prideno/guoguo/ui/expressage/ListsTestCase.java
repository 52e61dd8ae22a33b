/*
 * Helpers shared by the parcel-list tests, built on ServerTestCase. open records each activity
 * controller so closeScreens can destroy the screens after every test. store, pkg, fields and bean
 * create and read parcels on the test server. click, row, pageToEnd, scan and pick drive the
 * views, each idling the main looper or waiting so posted work runs before the next step.
 */
package com.prideno.guoguo.ui.expressage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.bean.PutawayPackageBean;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** Parcels stored through the server's intake action; the screens opened are closed after the test. */
public abstract class ListsTestCase extends ServerTestCase {
    /**
     * Holds every controller open has built, in order. JUnit creates a new instance per test, so
     * the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the screens, so none stays subscribed to the RxBus for the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Pause, stop, destroy follows the lifecycle back down from the resumed state setup
            // left each screen in.
            c.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup runs the activity through create, start and resume, so the returned screen is
        // visible and its views are ready.
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        opened.add(ctl);
        return ctl.get();
    }

    /** Stores a parcel of 示例快递A for 李四, shelved when rack and floor are given; answers its pid. */
    protected String store(String num, String tel, String rack, String floor) throws Exception {
        // Empty rack and floor store the parcel unshelved. The pid is read back from the server's
        // parcel list rather than from the call's reply.
        call("agent/put_storage_v2", "comcode", "demo_a", "client_name", "李四", "client_tel", tel,
                "express_num", num, "rack_num", rack, "floor_num", floor);
        return pkg(num).getString("pid");
    }

    protected JSONObject pkg(String num) {
        // Scans the demo account's parcels linearly. It returns null when no parcel has that
        // number, so callers that chain getString then fail with a NullPointerException.
        for (JSONObject p : server.packages(DEMO_TEL)) {
            if (p.getString("express_num").equals(num)) {
                return p;
            }
        }
        return null;
    }

    /** The stored parcel's fields, joined by spaces. */
    protected String fields(String num, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            // A space goes in only once the builder holds text, so the keys rack_num, floor_num
            // and state give, for example, "C 3层 6".
            b.append(b.length() > 0 ? " " : "").append(pkg(num).getString(k));
        }
        return b.toString();
    }

    protected PutawayPackageBean.PackageBean bean(String num) {
        // Round-trips through JSON text so the bean is filled the same way the app parses a server
        // reply.
        return JSON.parseObject(pkg(num).toJSONString(), PutawayPackageBean.PackageBean.class);
    }

    protected int smsCredits() {
        // Logs in again to read the current agent record, so the count reflects every SMS sent so
        // far.
        return JSON.parseObject(server.login(DEMO_TEL, DEMO_PASSWORD)).getJSONObject("agent").getIntValue("sms_amount");
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps the scan icon and answers the camera scanner with the code. */
    protected static void scan(Activity a, String code) {
        click(a.findViewById(R.id.img_scancode));
        // Asserts the tap started the scanner for a result, then answers it with result code 101
        // and the code in "value".
        ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), s.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(s.intent, 101, new Intent().putExtra("value", code));
    }

    /** Lays the list out tall and answers the row view at adapter position pos. */
    protected static View row(RecyclerView rv, int pos) {
        // An exact 20000 px height lays out every row of a long list at once, so
        // findViewByPosition reaches positions far down. It still returns null for a position with
        // no laid-out view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** Shows the bottom of the list until it tells its end, each showing loading the next page. */
    protected static void pageToEnd(RecyclerView rv) throws Exception {
        waitUntil(() -> {
            // The last adapter item is the footer row. Laying it out lets the list ask for the
            // next page, and waitUntil repeats until the footer shows the end text.
            View last = row(rv, rv.getAdapter().getItemCount() - 1);
            return last instanceof TextView && "没有更多数据了".equals(text(last));
        });
    }

    /** Waits for the option picker, checks its choices, picks one and confirms. */
    protected static void pick(String[] choices, int index) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null) != null);
        NumberPicker np = (NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null);
        assertArrayEquals(choices, np.getDisplayedValues());
        // The index is passed straight to setValue, so it counts from the picker's minimum value.
        np.setValue(index);
        // The confirm button is found by its text under the picker's root view.
        click(find(np.getRootView(), "确定"));
    }

    /** The first NumberPicker (text null) or TextView with that text under v. */
    private static View find(View v, String text) {
        // A null text selects the NumberPicker search, otherwise a TextView with exactly that
        // text. The search is depth-first in child order, and the loop stops at the first match.
        if (text == null ? v instanceof NumberPicker : v instanceof TextView && text.equals(text(v))) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }
}
