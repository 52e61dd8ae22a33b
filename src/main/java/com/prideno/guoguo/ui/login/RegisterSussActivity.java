/*
 * Shows the registration success screen and, when its confirm button is tapped, opens
 * RealNameAttestationActivity. It makes no network requests, so its data and network callbacks are
 * left empty.
 */
package com.prideno.guoguo.ui.login;

import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.utils.UIController;

import org.json.JSONObject;

/**
 * 注册成功
 */
public class RegisterSussActivity extends BaseActivity {


    @Override
    public void initView2() {
        setTitle("注册成功", true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_suss;
    }

    /**
     * The handler takes no View argument because only one button is bound to it.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        UIController.toOtherActivity(context, RealNameAttestationActivity.class);
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {

    }

}
