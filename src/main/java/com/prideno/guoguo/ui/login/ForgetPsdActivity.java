/*
 * Runs the forgot or change password screen: the user asks for a verification code, then submits
 * phone, code and a twice-typed new password. Clicks reach onViewClicked, which validates input,
 * shows a progress dialog and calls httpHelper, and replies come back through onDataProcessed
 * keyed by action. A send_verify reply stores verify_list and starts a timer task on the get-code
 * text, and the later submit sends that verify_list along, so the code request has to succeed
 * first for it to be set. A user_changepass reply shows a success dialog that closes the screen.
 */
package com.prideno.guoguo.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.MyTimeAsyncTask;
import com.prideno.guoguo.utils.ValidationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPsdActivity extends BaseActivity {

    @Bind(R.id.et_phone)
    public EditText etPhone;
    @Bind(R.id.et_code)
    public EditText etCode;
    @Bind(R.id.tv_getcode)
    public TextView tvGetcode;
    @Bind(R.id.et_new_password)
    public EditText etNewPassword;
    @Bind(R.id.et_confir_password)
    public EditText etConfirPassword;
    public int code;
    /**
     * Set only from a send_verify reply and sent back unchanged with the password request.
     */
    public String verify_list;
    /**
     * Kept so onDestroy can cancel it.
     */
    public MyTimeAsyncTask myTimeAsyncTask;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psd;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView2() {
        code = getIntent().getExtras().getInt("code");
        // The code extra picks the title: 1 gives the change title, any other value gives the
        // forgot title.
        if (code == 1) {
            setTitle("修改密码", true);
        } else {
            setTitle("忘记密码", true);
        }

    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void onDestroy() {
        if (myTimeAsyncTask != null) {
            // cancel(true) may interrupt the running task so it does not outlive the activity.
            myTimeAsyncTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {

        // Only these two actions are handled. Any other reply is ignored.
        switch (action) {
            case "public/user_changepass":
                DialogUtils.showHintDialog(context, true, "修改成功", new DialogUtils.OnIntentListener() {
                    @Override
                    public void onIntent() {
                        finish();
                    }
                });
                break;
            case "public/send_verify":
                try {
                    DialogUtils.showShortToast(context, json.getString("msg"));
                    // msg is toasted before data is read, so a reply lacking data or verify_list
                    // still shows the toast but sets no verify_list and starts no timer.
                    verify_list = json.getJSONObject("data").getString("verify_list");
                    // A new task replaces the field each time a code is sent, so onDestroy cancels
                    // only the latest one.
                    myTimeAsyncTask = new MyTimeAsyncTask(tvGetcode, 120, R.string.reget_code);
                    myTimeAsyncTask.execute(1000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @OnClick({R.id.tv_getcode, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                // The get-code path checks only the phone: empty first, then format.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_hit));
                } else if (!ValidationUtils.isMobile(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_error_hit));
                } else {
                    showDialog(true);
                    httpHelper.sendCode(etPhone.getText().toString(), "agent_repass", this, this);
                }
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_hit));
                } else if (!ValidationUtils.isMobile(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_error_hit));
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.login_phone_code_hit));
                } else if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.forget_newpassword_hit));
                } else if (TextUtils.isEmpty(etConfirPassword.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.forget_confir_newpassword_hit));
                } else if (etConfirPassword.getText().toString().length() < 6 || etNewPassword.getText().toString().length() < 6) {
                    DialogUtils.showShortToast(context, getString(R.string.forget_newpassword_length_hit));
                } else if (!etNewPassword.getText().toString().equals(etConfirPassword.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.forget_different_password_hit));
                } else {

                    showDialog(true);
                    httpHelper.login_forgetpass(etPhone.getText().toString(), etCode.getText().toString(), etNewPassword.getText().toString(), verify_list, this, this);
                }

                break;
        }
    }
}
