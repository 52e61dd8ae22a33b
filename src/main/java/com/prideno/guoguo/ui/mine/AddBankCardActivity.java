/*
 * Collects the card holder, card number, bank, branch and reserved phone for a new bank card. The
 * get-code button first requires a phone number, then starts a MyTimeAsyncTask on the button.
 * Confirm checks the holder, number, branch and phone in that order and shows a toast for the
 * first empty one. The network callbacks are empty, so no reply is handled here.
 */
package com.prideno.guoguo.ui.mine;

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

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONObject;

/**
 * 详细描述：添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {
    @Bind(R.id.et_name)
    public EditText etName;
    @Bind(R.id.et_num)
    public EditText etNum;
    @Bind(R.id.et_bank)
    public TextView etBank;
    @Bind(R.id.et_kaifuhang)
    public EditText etKaifuhang;
    @Bind(R.id.et_phone)
    public EditText etPhone;
    @Bind(R.id.tv_getcode)
    public TextView tvGetcode;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;
    public String verify_list;
    /**
     * A new task replaces this reference on every code-button press that passes the phone check.
     */
    public MyTimeAsyncTask myTimeAsyncTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView2() {
        setTitle("添加银行卡", true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDataProcessed(JSONObject result, String method, boolean isOkResult) {

    }

    @Override
    public void onNetWorkResult(String method, String errMsg, JSONObject result) {

    }

    @OnClick({R.id.tv_getcode, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                // An empty phone field stops here with a toast, so the countdown only starts once
                // a phone number has been typed.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入预留电话");
                    return;
                }
                // The button itself is handed to the task, together with the reget-code string
                // resource.
                myTimeAsyncTask = new MyTimeAsyncTask(tvGetcode, 120, R.string.reget_code);
                myTimeAsyncTask.execute(1000);
                break;
            case R.id.btn_confirm:
                // TextUtils.isEmpty only catches zero-length text, so a field holding just spaces
                // passes these checks. The checks run in order, and only the first empty field
                // gets a toast.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入持卡人");
                    return;
                }
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入卡号");
                    return;
                }
                if (TextUtils.isEmpty(etKaifuhang.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入开户行");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入预留电话");
                    return;
                }
                break;
        }
    }
}
