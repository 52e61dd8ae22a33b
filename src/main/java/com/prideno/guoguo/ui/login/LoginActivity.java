/*
 * Runs the login screen: the confirm click checks phone and password locally, then calls
 * httpHelper.land with this activity as callback. The reply arrives in onDataProcessed, which
 * saves its data string and returns with a success message. The other two clicks open
 * RegisterActivity passing 1 or the password screen passing 2, and an activity result with request
 * code 1 that carries an intent also ends login as a success.
 */
package com.prideno.guoguo.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.utils.ValidationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.et_phone)
    public EditText etPhone;
    @Bind(R.id.et_password)
    public EditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView2() {
        setTitle("登录", true);
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {
        try {
            // Runs for every processed reply without checking action. The raw "data" string is
            // stored as the login info. A missing field skips both the save and the return.
            CommonFunction.saveLoginInfo(context, json.getString("data"));
            UIController.onBack(context, "登录成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked; a non-null intent with request code 1 is enough.
        if (intent != null && requestCode == 1) {
            UIController.onBack(context, "登录成功");
        }
    }

    @OnClick({R.id.btn_confirm, R.id.tv_apply_acount, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Checks stop at the first failure: empty phone, bad phone format, then empty
                // password; only when all pass is the dialog shown and the request sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.login_phone_hit));
                } else if (!ValidationUtils.isMobile(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_error_hit));
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.login_password_hit));
                } else {
                    showDialog(true);
                    httpHelper.land(etPhone.getText().toString(), etPassword.getText().toString(), this, this);
                }
                break;
            case R.id.tv_apply_acount:
                // The 1 passed here is the same value onActivityResult checks as requestCode.
                UIController.toOtherActivity(context, RegisterActivity.class, 1);
                break;
            case R.id.tv_forget:
                UIController.toForgetPsdActivity(context, 2);
                break;
        }
    }
}
