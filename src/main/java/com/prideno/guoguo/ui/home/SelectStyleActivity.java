/*
 * Hosts a chooser screen with five buttons. The first three clicks start an activity directly. The
 * last two set goType and then request an OCR access token. Both token callbacks post their work
 * through runOnUiThread before touching views or starting an activity. goType is the only state
 * shared between the click and the asynchronous callback, so the click must set it before
 * initAccessToken runs.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.base.MobileConstants;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyLinearLayout;

import org.json.JSONObject;

/**
 * Screen offering five ways to start an intake flow. Each button opens its own activity (the last two
 * after the OCR sign-in), so nothing is processed here.
 */
public class SelectStyleActivity extends BaseActivity {

    @Bind(R.id.style_one)
    public MyLinearLayout mOcrBtn;

    public boolean isJumpOcr = true;

    /**
     * 0 sends a successful token fetch to OcrPutInActivity, and any other value sends it to
     * TakePhotoDiscernActivity. Only the style_four and style_five clicks write it.
     */
    public int goType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_style;
    }

    @Override
    public void initView2() {
        setTitle("选择方式",true);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    /**
     * 获取OCR的token，成功后按goType打开对应的识别页面
     */
    private void initAccessToken() {
        // Every call starts a new token request. goType is read when the callback runs, not when
        // the request starts, so the most recent click picks the destination.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                runOnUiThread(() -> {
                    // Both outcomes re-enable touch on mOcrBtn before doing anything else.
                    mOcrBtn.setTouch(true);

                    // The shared flag is set only on success. The error branch leaves it as it
                    // was.
                    MobileConstants.hasGotToken = true;
                    isJumpOcr = true;
                    //识别入库（识别单号）
                    if (goType==0){
                        UIController.toOtherActivity(context, OcrPutInActivity.class);
                    }else {//拍照识别单号
                        UIController.toOtherActivity(context, TakePhotoDiscernActivity.class);
                    }
                });
            }
            @Override
            public void onError(OCRError error) {
                runOnUiThread(() -> {

                    mOcrBtn.setTouch(true);

                    // The dialog's button handler does nothing, so retrying means tapping
                    // style_four or style_five again.
                    DialogUtils.showHintDialog(context,"OCR组件初始化失败，请检查网络后再次尝试。",
                            (dialog, which) -> {});
                });
                // Runs on the callback's own thread, right after the dialog has been posted to the
                // UI thread.
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isJumpOcr = false;
    }

    @Override
    public void onNetWorkResult(String url, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject object, String url, boolean isSuccess) {

    }

    /**
     * The five ids map one-to-one to five activities. An id not listed falls through the switch
     * and does nothing.
     */
    @OnClick({R.id.style_one, R.id.style_two, R.id.style_three, R.id.style_four, R.id.style_five})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.style_one:
                UIController.toOtherActivity(context, NewPutInActivity.class);
                break;
            case R.id.style_two:
                UIController.toOtherActivity(context, NewPutawayActivity.class);
                break;
            case R.id.style_three:
                UIController.toOtherActivity(context, RapidWarehousingActivity.class);
                break;
            case R.id.style_four:
                // goType has to be assigned before initAccessToken, because the success callback
                // reads it to choose between the two OCR screens.
                goType = 0;
                initAccessToken();
                break;
            case R.id.style_five:
                goType = 1;
                initAccessToken();
                break;
        }
    }
}
