/*
 * Runs the registration screen. On start it requests registration info to fill the advert image,
 * headline, text and agreement link. The code button validates the phone and requests an SMS code,
 * and the confirm button validates every input and submits registration. Every server reply
 * arrives in onDataProcessed, keyed by action, which stores the agreement link and verify_list for
 * later clicks, starts the resend countdown, or saves login data and opens the success screen.
 * onDestroy cancels the countdown.
 */
package com.prideno.guoguo.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.RegisterBean;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.utils.AppManager;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.GlideImgLoader;
import com.prideno.guoguo.utils.MyTimeAsyncTask;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.utils.ValidationUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.et_phone)
    public EditText etPhone;//手机号
    @Bind(R.id.et_code)
    public EditText etCode;//验证码
    @Bind(R.id.tv_getcode)
    public TextView tvGetcode;//获取验证码
    @Bind(R.id.et_password)
    public EditText etPassword;//密码

    @Bind(R.id.ck_agreement)
    public CheckBox ckAgreement;//勾选协议
    @Bind(R.id.home_img_advantage)
    public ImageView homeImgAdvantage;//广告图片
    @Bind(R.id.home_tv_title_head)
    public TextView homeTvTitleHead;//标题文字
    @Bind(R.id.home_tv_title_content)
    public TextView homeTvTitleContent;//内容文字
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;//下拉上滑刷新控件

    /**
     * Filled from the register info reply and null until then, which the agreement click checks
     * for.
     */
    public String registrationUrl;//注册协议
    /**
     * Taken from the data object of the send-code reply and sent back unchanged with the
     * registration request.
     */
    public String verify_list;//验证code

    /**
     * Null until the first code reply arrives; each later code reply replaces it with a new task.
     */
    public MyTimeAsyncTask myTimeAsyncTask;//获取验证码计时


    @Override
    public void initData() {


    }

    @Override
    public void initView2() {
        setTitle("注册", true);
        setOverScroll(smoothRefreshLayout);
    }

    @Override
    public void initListener() {
        // This is the only request made at start; its reply lands in the public/register_info
        // branch of onDataProcessed.
        httpHelper.login_register_info(this, this);//注册信息

    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {
        // The action names which request this reply answers; any other action falls to default and
        // is ignored.
        switch (action) {
            case "public/send_verify"://获取验证码
                // The countdown starts before the reply is parsed, so it runs even if msg or data
                // is missing and parsing throws.
                myTimeAsyncTask = new MyTimeAsyncTask(tvGetcode, 120, R.string.reget_code);
                myTimeAsyncTask.execute(1000);

                try {
                    DialogUtils.showShortToast(context, json.getString("msg"));
                    JSONObject data = json.getJSONObject("data");
                    verify_list = data.getString("verify_list");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "public/user_register"://注册
                try {
                    DialogUtils.showShortToast(context, json.getString("msg"));
                    // If msg or data is missing, getString throws first, so login info is not
                    // saved and no navigation happens; only a stack trace is printed.
                    CommonFunction.saveLoginInfo(context, json.getString("data"));
                    AppManager.getInstance().killActivity(LoginActivity.class, RegisterActivity.class);
                    UIController.toOtherActivity(context, RegisterSussActivity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "public/register_info"://注册信息
                try {
                    String data = json.getString("data");
                    //解析json数据
                    RegisterBean registerBean = ParseUtils.parseJsonObject(data, RegisterBean.class);
                    GlideImgLoader.showAdHit(context, homeImgAdvantage, registerBean.getAdimg());
                    registrationUrl = registerBean.getAgree();
                    // Joins the first text group's lines with newlines and adds none after the
                    // last line: ["A","B","C"] gives "A\nB\nC" and ["A"] gives "A".
                    String str = "";
                    if (registerBean.getText() != null && registerBean.getText().size() > 0) {
                        if (registerBean.getText().get(0).getList() != null && registerBean.getText().get(0).getList().size() > 0) {
                            int tag = 0;
                            for (String s : registerBean.getText().get(0).getList()) {
                                // tag counts the lines seen so far, so when it equals the list
                                // size the current line is the last.
                                tag++;
                                if (tag == registerBean.getText().get(0).getList().size()) {
                                    str = str + s;
                                } else {
                                    str = str + s + "\n";
                                }
                            }
                            // The headline is set only when the first group has at least one line;
                            // otherwise it keeps its layout text while the content becomes "".
                            homeTvTitleHead.setText(registerBean.getText().get(0).getTitle());
                        }
                    }
                    // Runs even when there is no text group, setting the content view to an empty
                    // string.
                    homeTvTitleContent.setText(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }


    @OnClick({R.id.tv_getcode, R.id.tv_agreement, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement://注册协议
                // Empty while the info reply has not arrived or when it carried no link.
                if (TextUtils.isEmpty(registrationUrl)) {
                    DialogUtils.showShortToast(context, "注册协议获取失败");
                    return;
                }
                UIController.toWebViewActivity(context, "注册协议", registrationUrl);
                break;
            case R.id.tv_getcode://获取验证码
                // The checks stop at the first failure, which shows its toast and returns before
                // any dialog or request.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_hit));
                    return;
                }
                if (!ValidationUtils.isMobile(etPhone.getText().toString())) {//判断手机号
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_error_hit));
                    return;
                }
                // The dialog is shown only after validation passes, right before the request.
                showDialog(true);
                httpHelper.sendCode(etPhone.getText().toString(), "agent_register", this, this);
                break;
            case R.id.btn_confirm://注册
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_hit));
                    return;
                }
                if (!ValidationUtils.isMobile(etPhone.getText().toString())) {//判断手机号
                    DialogUtils.showShortToast(context, getString(R.string.register_phone_error_hit));
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.login_phone_code_hit));
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    DialogUtils.showShortToast(context, getString(R.string.login_password_hit));
                    return;
                }
                // Length is counted in chars, so "12345" is rejected and "123456" passes.
                if (etPassword.getText().toString().length() < 6) {
                    DialogUtils.showShortToast(context, getString(R.string.forget_newpassword_length_hit));
                    return;
                }
                // The agreement box is checked last, after all the field checks.
                if (!ckAgreement.isChecked()) {
                    DialogUtils.showShortToast(context, getString(R.string.login_xieyi_hit));
                    return;
                }
                showDialog(true);
                // verify_list is whatever the last code reply supplied, or null if no code reply
                // has been processed.
                httpHelper.login_register(etPhone.getText().toString(), etCode.getText().toString(), etPassword.getText().toString(), verify_list, this, this);
                break;

        }
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {
    }

    /**
     * 销毁时取消验证码倒计时
     */
    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the task's background thread if it is running.
        if (this.myTimeAsyncTask != null) {
            this.myTimeAsyncTask.cancel(true);
        }
        super.onDestroy();
    }
}
