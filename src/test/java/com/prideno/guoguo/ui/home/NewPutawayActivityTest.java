/*
 * Tests the manual putaway screen against the test server and holds the static view helpers that
 * the other screen tests in this package import. click runs the main looper after performClick,
 * text reads a TextView, find walks a view tree depth first, and the wait helpers poll until a
 * dialog, a picker or the end of network traffic appears. Each test logs in, opens the activity
 * and fills the form through pickers, the phone suggestion list, camera results and faked speech
 * results. It then presses save and compares the parcel the server recorded with the pickup code
 * shown in the dialog.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Dispatcher;

public class NewPutawayActivityTest extends ServerTestCase {

    static void click(View v) {
        // Clicks often post work or open dialogs on the main looper; without idling here,
        // assertions would see the state from before the click took effect.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v) {
        // Throws ClassCastException if v is not a TextView; buttons and EditTexts pass because
        // they extend TextView.
        return ((TextView) v).getText().toString();
    }

    /** The first view of class c (with that text, if given) under root, or null. */
    static <T extends View> T find(View root, Class<T> c, String text) {
        // The search is depth first and visits each view before its children, so the first match
        // in tree order wins; with text null, any view of the class matches.
        if (c.isInstance(root) && (text == null || text.equals(text(root)))) {
            return c.cast(root);
        }
        // The instanceof test sits in the loop condition, so for a view that is not a ViewGroup
        // the loop ends before its first pass.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), c, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits for the shown dialog to hold a view of class c; answers that view. */
    static <T extends View> T waitDialog(Class<T> c) throws Exception {
        // The dialog may appear only after a server answer, so this polls. It searches the decor
        // view by class because callers have no id for the view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c, null) != null);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c, null);
    }

    /** Waits for the picker, checks its choices, picks one and confirms. */
    static void pick(String[] choices, int index) throws Exception {
        NumberPicker np = waitDialog(NumberPicker.class);
        // Checks both the labels and their order; the index then goes straight to setValue, so
        // {"A", "B", "C"} with index 1 stores rack "B" in the first test.
        assertArrayEquals(choices, np.getDisplayedValues());
        np.setValue(index);
        // The confirm button is found by its label under the picker's root view, not by an id.
        click(find(np.getRootView(), TextView.class, "确定"));
    }

    /** Waits for the putaway dialog; answers the pickup code it shows. */
    static String waitPickupCode() throws Exception {
        // The putaway dialog opens only after the save request is answered; the code it shows is
        // compared with the package_code the server stored.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.putaway_pcode) != null);
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_pcode));
    }

    /** Waits until every request sent has been answered and its answer handled. */
    static void waitAnswers() throws Exception {
        // Running plus queued calls in OkGo's OkHttp dispatcher reach zero only after every
        // request has its response. The idle that follows lets any callbacks posted to the main
        // looper run, so a stale answer has had its chance to change the form.
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NewPutawayActivity open() {
        // The login comes before the build so the activity starts as the logged-in agent, whose
        // place name appears in saveTvPlace.
        login();
        return Robolectric.buildActivity(NewPutawayActivity.class).setup().get();
    }

    @Test
    public void formStoresParcelAndShowsPickupCode() throws Exception {
        NewPutawayActivity a = open();
        assertEquals("示例代理点", text(a.saveTvPlace));
        // The rack is picked before the floor, because picking a floor first only gives a toast,
        // as the third test shows.
        click(a.saveTvNum);
        pick(new String[]{"A", "B", "C"}, 1);
        click(a.saveTvFloor);
        pick(new String[]{"1层", "2层", "3层"}, 1);
        // A partial number starts a suggestion lookup; exactly one stored customer matches "1390".
        a.etPhone.setText("1390");
        waitUntil(() -> a.phoneAdapter.getData().size() == 1);
        // Nothing lays out the RecyclerView in this test, so it is measured at a width of 320 with
        // an unspecified height and laid out by hand to create the child row to click.
        a.phone_rcv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        a.phone_rcv.layout(0, 0, 320, a.phone_rcv.getMeasuredHeight());
        assertEquals("张三 13900000001", text(a.phone_rcv.getChildAt(0).findViewById(R.id.phone_name))
                + " " + text(a.phone_rcv.getChildAt(0).findViewById(R.id.phone_tel)));
        // Choosing the suggestion fills the full number at once; the name arrives later from a
        // lookup, hence the wait.
        click(a.phone_rcv.getChildAt(0));
        assertEquals("13900000001", text(a.etPhone));
        waitUntil(() -> "张三".equals(text(a.etName)));

        click(a.scancode);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Returning the scanner's result fills the waybill number at once; the courier name is
        // filled asynchronously from that number.
        shadowOf(a).receiveResult(scan.intent, 101, new Intent().putExtra("value", "DA2024000123"));
        assertEquals("DA2024000123", text(a.etNumber));
        waitUntil(() -> "示例快递A".equals(text(a.etCompany)));

        click(a.findViewById(R.id.btn));
        String pcode = waitPickupCode();
        Dialog d = ShadowDialog.getLatestDialog();
        JSONObject p = server.packages(DEMO_TEL).get(0);
        assertEquals(p.getString("package_code"), pcode);
        // The stored record must carry courier demo_a, rack "B" and floor "2层" from the two picks,
        // and state "6".
        assertEquals(Arrays.asList("DA2024000123", "demo_a", "13900000001", "张三", "B", "2层", "6"),
                Arrays.asList(p.getString("express_num"), p.getString("comcode"), p.getString("client_tel"),
                        p.getString("client_name"), p.getString("rack_num"), p.getString("floor_num"), p.getString("state")));
        waitUntil(() -> !d.isShowing()); // closes itself after the agent's popup, 3 seconds
    }

    @Test
    public void voiceFillsTheFieldItWasOpenedFor() throws Exception {
        NewPutawayActivity a = open();
        // voice2 opens recognition for the waybill field and voice for the phone field; each
        // result lands only in the field its button was opened for.
        click(a.findViewById(R.id.voice2));
        say("DB5550001");
        assertEquals("DB5550001", text(a.etNumber));
        assertEquals("", text(a.etPhone));
        click(a.findViewById(R.id.voice));
        say("13900000001");
        assertEquals("13900000001", text(a.etPhone));
        assertEquals("DB5550001", text(a.etNumber));
        waitUntil(() -> "张三".equals(text(a.etName)));
    }

    static void say(String words) {
        // The first idle lets the recognizer started by the click exist, so it is the latest one;
        // the second idle runs the UI updates that the result posts.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(b);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveChecksFieldsAndPickedCompanyIsStored() throws Exception {
        NewPutawayActivity a = open();
        // A floor cannot be chosen before a rack. The save checks run in this order: phone, then
        // waybill number, then courier.
        click(a.saveTvFloor);
        assertEquals("请先选择货架号", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.btn));
        assertEquals("请输入收件人电话号码", ShadowToast.getTextOfLatestToast());
        a.etPhone.setText("1390");
        a.etPhone.setText("13700000002"); // typed on before 1390's answer (张三) came
        // Waiting for both answers shows that the late answer for "1390" is dropped: the name
        // stays empty and is stored as "".
        waitAnswers();
        click(a.findViewById(R.id.btn));
        assertEquals("请输入快递编号或者扫描二维码", ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion depend on a toast raised by this click, since the
        // previous toast had the same text.
        ShadowToast.reset();
        click(a.etCompany);
        assertEquals("请输入快递编号或者扫描二维码", ShadowToast.getTextOfLatestToast());
        a.etNumber.setText("9812345");
        click(a.findViewById(R.id.btn));
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        click(a.etCompany);
        // No courier was filled for "9812345", so the picker offers two; index 1 gives comcode
        // demo_b.
        pick(new String[]{"示例快递C", "示例快递B"}, 1);
        // The second payment option with amount 5 is stored as pay_type "2" and pay_amount "5"; no
        // rack was picked, so rack_num is "" and the state is "66".
        a.rbTwo.setChecked(true);
        a.save_et_pay.setText("5");
        click(a.findViewById(R.id.btn));
        waitPickupCode();
        JSONObject p = server.packages(DEMO_TEL).get(0);
        assertEquals(Arrays.asList("demo_b", "", "", "66", "2", "5"), Arrays.asList(p.getString("comcode"),
                p.getString("client_name"), p.getString("rack_num"), p.getString("state"), p.getString("pay_type"), p.getString("pay_amount")));
        // The dialog's button clears the waybill number, courier and phone, ready for the next
        // parcel.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_btn));
        assertEquals("", text(a.etNumber) + text(a.etCompany) + text(a.etPhone));
    }
}
