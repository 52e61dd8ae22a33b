/*
 * Drives the real-name verification screen against the test server and checks both what the screen
 * shows and what the server records afterwards. One test picks a shop type, receives an address
 * from the address picker, submits a complete form, then checks the server's agent record, the
 * cached user bean, and that this screen and the registration-success screen both close. A second
 * test runs all seven photo slots through the album and crop flow, plus one camera capture that is
 * cancelled. A third test submits again and again, filling one field after each refusal, to prove
 * the order of the checks and that nothing is sent until every check passes. Every click goes
 * through click, which idles the main looper so that dialogs, popups and started activities exist
 * before the test asserts on them.
 */
package com.prideno.guoguo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.ui.address.AddressActivity;
import com.prideno.guoguo.utils.PhotoUtil;
import com.prideno.guoguo.view.XCRoundRectImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class RealNameAttestationActivityTest extends ServerTestCase {

    /**
     * setup() takes the screen from create to resume and makes it visible, so its views exist and
     * its click listeners are bound before the test touches them.
     */
    private RealNameAttestationActivity launch() {
        return Robolectric.buildActivity(RealNameAttestationActivity.class).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs whatever the click posted, such as showing a dialog or
        // starting an activity, so the caller can inspect the result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that answers the first view of the given type whose text equals text; a
     * null text matches any view of that type. A non-null text casts the view to TextView, so pass
     * one only with TextView types, as in find(decor, TextView.class, "确定").
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The ViewGroup test sits inside the loop condition, so leaf views skip the loop and the
        // search falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JSONObject serverAgent() {
        // Logs in again to read the agent as the server holds it now, independently of anything
        // the app has cached.
        return JSON.parseObject(server.login(DEMO_TEL, DEMO_PASSWORD)).getJSONObject("agent");
    }

    /**
     * Gives every text field a value that passes the screen's checks; the ID number is a parameter
     * so a caller can supply a valid one. Type, address and service type are not set here and must
     * be set separately.
     */
    private static void fill(RealNameAttestationActivity a, String idcard) {
        a.etAreaName.setText("示例小区");
        a.etTitle.setText("示例驿站");
        a.etName.setText("李四");
        a.etPhone.setText("13900000009");
        a.etIdcardNum.setText(idcard);
        a.etAddressDetail.setText("1栋101");
    }

    @Test
    public void verifiesTheAgentAndClosesBothScreens() throws Exception {
        login();
        // The saved location is what the screen shows in tvAddress on launch, as the assertion
        // below confirms.
        CommonFunction.saveLocAddress(app, "广东省深圳市");
        RegisterSussActivity suss = Robolectric.buildActivity(RegisterSussActivity.class).setup().get();
        RealNameAttestationActivity a = launch();
        assertEquals("实名认证", ((TextView) a.findViewById(R.id.base_tv_title)).getText().toString());
        assertEquals("广东省深圳市", a.tvAddress.getText().toString());

        click(a.tvType);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Value 2 in the type wheel is what confirms to "商铺". Reopening the picker afterwards
        // shows 2 again, so the picker starts from the previous choice.
        find(picker.getWindow().getDecorView(), NumberPicker.class, null).setValue(2);
        click(find(picker.getWindow().getDecorView(), TextView.class, "确定"));
        assertEquals("商铺", a.tvType.getText().toString());
        click(a.tvType);
        assertEquals(2, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null).getValue());

        click(a.tvAddress);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(RealNameAttestationActivity.REQUEST_ADDRESS, pick.requestCode);
        // The screen takes the address from the "value" extra of this result, sent with result
        // code 101, and replaces the location shown at launch.
        shadowOf(a).receiveResult(pick.intent, 101, new Intent().putExtra("value", "广东省深圳市南山区"));
        assertEquals("广东省深圳市南山区", a.tvAddress.getText().toString());

        fill(a, "44030019900101123X");
        // Checking only the second service box makes the server store service_intro "仅代收", as
        // asserted below.
        a.cbTabTwo.setChecked(true);
        click(a.btn);
        // Submission runs asynchronously, so the test polls for the success toast rather than
        // checking right after the click.
        waitForToast("提交成功，请等待审核");

        JSONObject agent = serverAgent();
        assertEquals("1", agent.getString("auditing"));
        // The server's area field joins the picked address and the detail with a single space.
        assertEquals("广东省深圳市南山区 1栋101", agent.getString("area"));
        assertEquals("1栋101", agent.getString("address_detail"));
        assertEquals("示例驿站", agent.getString("building_name"));
        assertEquals("仅代收", agent.getString("service_intro"));
        assertEquals("1", CommonFunction.getUserBean(app).getAgent().getAuditing());
        assertTrue(a.isFinishing());
        assertTrue(suss.isFinishing());
    }

    @Test
    public void eachPhotoSlotShowsThePictureTakenAfterTheCrop() throws Exception {
        RealNameAttestationActivity a = launch();
        click(a.imgIdcardZ);
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_edit_album));
        // Calls the permission callback directly with a denial to imitate the user refusing
        // storage access; the screen answers with a toast and starts the app-details settings
        // screen.
        a.onRequestPermissionsResult(PhotoUtil.REQUEST_STORAGE_READ_ACCESS_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请检查您的权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertEquals(PhotoUtil.REQUEST_STORAGE_READ_ACCESS_PERMISSION, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // From here on both permissions are granted, so choosing the album goes straight to the
        // picker instead of taking the refusal path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // In slot order, the first two slots (indexes 0 and 1) expect a 664×416 crop and the other
        // five expect 610×848, per the assertions in the loop.
        XCRoundRectImageView[] slots = {a.imgIdcardZ, a.imgIdcardB, a.imgIdcardS, a.imgStory1, a.imgStory2,
                a.imgStory3, a.imgStory4};
        File picture = new File(app.getFilesDir(), "album.jpg");
        // A real JPEG is needed because the screen decodes the file it gets back; an empty file
        // would leave the slot without a drawable.
        writeJpeg(picture);
        for (int i = 0; i < slots.length; i++) {
            // The drawable from before the pick is kept so the wait below can tell a newly loaded
            // picture apart from whatever the slot showed before.
            Drawable before = slots[i].getDrawable();
            click(slots[i]);
            click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_edit_album));
            IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, album.intent.getAction());
            // A successful album result carrying the picture's Uri makes the screen start a crop
            // of that same Uri, which is taken next from the queue.
            shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Uri.fromFile(picture), crop.intent.getData());
            assertEquals(i < 2 ? 664 : 610, crop.intent.getIntExtra("outputX", 0));
            assertEquals(i < 2 ? 416 : 848, crop.intent.getIntExtra("outputY", 0));
            // No crop app runs here, so the test writes the crop output itself at the EXTRA_OUTPUT
            // path. The screen then loads from that file when it gets RESULT_OK with an empty
            // intent.
            writeJpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
            XCRoundRectImageView slot = slots[i];
            // The slot is copied to a final local so the lambda can capture it; the picture loads
            // asynchronously, which is why the test polls.
            waitUntil(() -> slot.getDrawable() != null && slot.getDrawable() != before);
        }

        // the camera writes through the app's FileProvider; cancelling it starts no crop
        click(a.imgStory1);
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_edit_photograph));
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The capture Uri's last segment is the file name of mTakePhotoUrl, so the photo lands
        // where the screen later reads it.
        assertEquals(new File(a.mPhotoUtil.mTakePhotoUrl).getName(), out.getLastPathSegment());
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
    }

    private static void writeJpeg(File f) throws Exception {
        // The crop output path may sit in a folder that does not exist yet, so the parent folders
        // are created before writing.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void submitChecksTheFieldsInOrderAndSendsNothingUntilComplete() throws Exception {
        login();
        RealNameAttestationActivity a = launch();
        // There are nine refusals but only eight fields; the ninth refusal needs a service-type
        // checkbox, which is set after the loop.
        String[] hints = {"请选择类型", "请输入小区名字", a.getString(R.string.real_hit_name),
                a.getString(R.string.real_hit_principal_name), "请输入联系电话", a.getString(R.string.real_hit_idcard),
                a.getString(R.string.real_hit_change_address), a.getString(R.string.real_hit_detail_address),
                "必须勾选一种服务类型"};
        TextView[] fields = {a.tvType, a.etAreaName, a.etTitle, a.etName, a.etPhone, a.etIdcardNum, a.tvAddress,
                a.etAddressDetail};
        // Each round clicks submit, waits for refusal i, then fills field i so the next click gets
        // one check further. For example, round 0 expects "请选择类型" and then sets tvType to "x".
        // Field 5 gets "12345", which is not empty but is malformed, and so reserves the last
        // refusal for the ID format.
        for (int i = 0; i < hints.length; i++) {
            click(a.btn);
            waitForToast(hints[i]);
            if (i < fields.length) {
                fields[i].setText(i == 5 ? "12345" : "x");
            }
        }
        a.cbTabOne.setChecked(true);
        a.cbTabTwo.setChecked(true);
        // Checking the second box clears the first, so the two boxes behave as a single choice and
        // mService follows the last one checked (2).
        assertFalse(a.cbTabOne.isChecked());
        assertEquals(2, a.mService);
        // The server reads "2" before the attempt; the same value after the refused submit proves
        // nothing was sent.
        assertEquals("2", serverAgent().getString("auditing"));

        click(a.btn);
        // With every field present, the malformed ID number is the only check left, so it is the
        // refusal that blocks the submit.
        waitForToast("身份证号格式不正确");
        assertEquals("2", serverAgent().getString("auditing"));
        assertFalse(a.isFinishing());
        assertEquals("2", CommonFunction.getUserBean(app).getAgent().getAuditing());
    }
}
