/*
 * Collects a real-name verification form and submits it. The user picks a type from a list, which
 * sets mType; one of two mutually exclusive checkboxes sets mService; the address comes back from
 * AddressActivity through onActivityResult; and images are picked through a shared PhotoUtil.
 * Activity and permission results are forwarded to PhotoUtil, so it must already be created in
 * initData. The submit button checks the fields in a fixed order and sends them with
 * httpHelper.agent_auth. onDataProcessed then marks the stored user as auditing, saves it and
 * closes this screen.
 */
package com.prideno.guoguo.ui.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.ui.address.AddressActivity;
import com.prideno.guoguo.utils.AlbumUtils;
import com.prideno.guoguo.utils.AppManager;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.GlideImgLoader;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PhotoUtil;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyButton;
import com.prideno.guoguo.view.MyTextView;
import com.prideno.guoguo.view.XCRoundRectImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 实名认证
 */
public class RealNameAttestationActivity extends BaseActivity {

    @Bind(R.id.tv_type)
    public TextView tvType;
    @Bind(R.id.et_area_name)
    public EditText etAreaName;
    @Bind(R.id.et_title)
    public EditText etTitle;
    @Bind(R.id.et_name)
    public EditText etName;
    @Bind(R.id.et_phone)
    public EditText etPhone;
    @Bind(R.id.et_idcard_num)
    public EditText etIdcardNum;
    @Bind(R.id.tv_address)
    public MyTextView tvAddress;
    @Bind(R.id.et_address_detail)
    public EditText etAddressDetail;
    @Bind(R.id.tv_intro)
    public TextView tvIntro;
    @Bind(R.id.cb_tab_one)
    public CheckBox cbTabOne;
    @Bind(R.id.cb_tab_two)
    public CheckBox cbTabTwo;
    @Bind(R.id.img_idcard_z)
    public XCRoundRectImageView imgIdcardZ;
    @Bind(R.id.img_idcard_b)
    public XCRoundRectImageView imgIdcardB;
    @Bind(R.id.img_idcard_s)
    public XCRoundRectImageView imgIdcardS;
    @Bind(R.id.img_story_1)
    public XCRoundRectImageView imgStory1;
    @Bind(R.id.img_story_2)
    public XCRoundRectImageView imgStory2;
    @Bind(R.id.img_story_3)
    public XCRoundRectImageView imgStory3;
    @Bind(R.id.img_story_4)
    public XCRoundRectImageView imgStory4;
    @Bind(R.id.btn)
    public MyButton btn;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;

    /**
     * Created in initData. It is shared by all seven image views, so each click resets its output
     * size before opening the picker.
     */
    public PhotoUtil mPhotoUtil;
    /**
     * The order of the entries defines the type codes, because the picker's zero-based index plus
     * one becomes mType.
     */
    public List<String> mTypeList = new ArrayList<>();
    /**
     * Starts at 1. Submission checks tvType's text, not this value, before sending it.
     */
    public int mType = 1;//类型：1超市 2小卖部 3商铺 4物业 5个人
    /**
     * This changes only when a box becomes checked, so unchecking both leaves the last value here;
     * submission checks the boxes directly for that reason.
     */
    public int mService = 1;//服务类型：1勾选第一项 2勾选第二项
    /**
     * Both the address launch and the match in onActivityResult use this request code, 0x99 (153).
     */
    public static final int REQUEST_ADDRESS = 0x99;

    @Override
    public void initView2() {
        setTitle("实名认证", true);
        // The refresh layout is used only for overscroll here; no refresh listener is set in this
        // class.
        setOverScroll(smoothRefreshLayout);
    }

    @Override
    public void initListener() {
        // Index 0 gives mType 1 and index 4 gives mType 5. For example, choosing index 2 gives
        // mType 3.
        mTypeList.add("超市");
        mTypeList.add("小卖部");
        mTypeList.add("商铺");
        mTypeList.add("物业");
        mTypeList.add("个人");
        // Checking one box unchecks the other. The other box's listener then fires with isChecked
        // false and does nothing, so the two never loop, and both can end up unchecked.
        cbTabOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mService = 1;
                cbTabTwo.setChecked(false);
            }
        });
        cbTabTwo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mService = 2;
                cbTabOne.setChecked(false);
            }
        });
        // Fills in the cached location address, which an AddressActivity result can replace later.
        tvAddress.setText(CommonFunction.getLocAddressData(context));
    }

    @Override
    public void initData() {
        mPhotoUtil = new PhotoUtil(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is forwarded for every request code before the null-data return, so PhotoUtil also
        // sees results whose data is null.
        mPhotoUtil.onActivityMyResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == REQUEST_ADDRESS) {
            // The chosen address is read from the "value" extra that AddressActivity returns.
            tvAddress.setText(data.getExtras().getString("value"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_attestation;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PhotoUtil is given the permission result before the superclass, so it can go on with the
        // image flow it started.
        mPhotoUtil.onRequestMyPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.tv_address, R.id.img_idcard_z, R.id.img_idcard_b, R.id.img_idcard_s,
            R.id.img_story_1, R.id.img_story_2, R.id.img_story_3, R.id.img_story_4,
            R.id.tv_type, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type://选择类型
                PickerUtil.showOptionssPickerView(
                        context,
                        mTypeList,
                        tvType,
                        (options1, option2, option3, v) -> {
                            // options1 is the zero-based index into mTypeList, so the saved code
                            // and the shown label come from the same index.
                            mType = options1 + 1;
                            tvType.setText(mTypeList.get(options1));
                        });
                break;
            case R.id.img_idcard_z:
                // The output size has to be set before showImgPop, because mPhotoUtil keeps the
                // size from the previous image tap.
                mPhotoUtil.setOutput(664, 416);
                // The callback gets the chosen file's path and loads it into the image view that
                // was tapped.
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgIdcardZ, new File(path)));
                break;
            case R.id.img_idcard_b:
                mPhotoUtil.setOutput(664, 416);
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgIdcardB, new File(path)));
                break;
            case R.id.img_idcard_s:
                // The remaining five images all share the size 610 by 848.
                mPhotoUtil.setOutput(610, 848);
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgIdcardS, new File(path)));
                break;
            case R.id.img_story_1:
                mPhotoUtil.setOutput(610, 848);
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgStory1, new File(path)));
                break;
            case R.id.img_story_2:
                mPhotoUtil.setOutput(610, 848);
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgStory2, new File(path)));
                break;
            case R.id.img_story_3:
                mPhotoUtil.setOutput(610, 848);
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgStory3, new File(path)));
                break;
            case R.id.img_story_4:
                mPhotoUtil.setOutput(610, 848);
                mPhotoUtil.showImgPop(path -> GlideImgLoader.show(context, imgStory4, new File(path)));
                break;
            case R.id.tv_address: //地址
                // The result comes back to onActivityResult under REQUEST_ADDRESS.
                UIController.toOtherActivity(context, AddressActivity.class, REQUEST_ADDRESS);
                break;
            case R.id.btn://提交
                // The checks run from top to bottom. The first empty field shows its toast and
                // stops the submit, so later fields are not checked until it is filled.
                if (TextUtils.isEmpty(tvType.getText().toString())) {
                    DialogUtils.showShortToast(context, "请选择类型");
                    return;
                }
                if (TextUtils.isEmpty(etAreaName.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入小区名字");
                    return;
                }
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.real_hit_name));
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.real_hit_principal_name));
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入联系电话");
                    return;
                }
                if (TextUtils.isEmpty(etIdcardNum.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.real_hit_idcard));
                    return;
                }
                if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.real_hit_change_address));
                    return;
                }
                if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.real_hit_detail_address));
                    return;
                }
                // Both boxes can be unchecked after the user clears one, so at least one box must
                // be checked.
                if (!cbTabOne.isChecked() && !cbTabTwo.isChecked()) {
                    DialogUtils.showShortToast(context, "必须勾选一种服务类型");
                    return;
                }
                // showDialog(true) is called before the request goes out.
                showDialog(true);
                // The arguments are positional strings and ints, so their order must match
                // agent_auth's parameter order. this is passed as both callback arguments.
                httpHelper.agent_auth(
                        etIdcardNum.getText().toString(),
                        etName.getText().toString(),
                        etPhone.getText().toString(),
                        etTitle.getText().toString(),
                        etAreaName.getText().toString(),
                        mType,
                        tvAddress.getText().toString(),
                        mService,
                        etAddressDetail.getText().toString(),
                        this,
                        this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {
        // If json has no "msg", getString throws. The toast, the auditing flag, the save and the
        // closing of screens are then all skipped.
        try {
            DialogUtils.showShortToast(context, json.getString("msg"));
            // The flag is set on the in-memory userBean and then saved as serialized JSON, so the
            // login info read later shows the auditing state.
            userBean.getAgent().setAuditing("1");
            CommonFunction.saveLoginInfo(context, ParseUtils.parseJsonString(userBean));
            // Closes this screen and RegisterSussActivity together.
            AppManager.getInstance().killActivity(RealNameAttestationActivity.class, RegisterSussActivity.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //bitmap转化为Base64字符串
    public String bitmaptoString(File file) {
        // Decodes the file at its absolute path, compresses it as JPEG at quality 100 and
        // Base64-encodes the bytes. DEFAULT flags wrap the output with line breaks.
        Bitmap bitmap = AlbumUtils.getBitmap(file.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
