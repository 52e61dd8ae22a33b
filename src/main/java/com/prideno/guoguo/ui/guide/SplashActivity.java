/*
 * Launch screen that asks for a fixed set of runtime permissions and, once all are granted, starts
 * two background services and schedules a delayed move to the main screen. The permission flow
 * runs through SplashActivityPermissionsDispatcher from initListener, which calls back
 * onPermissionsGranted, onPermissionsDenied or showRationale. After granting, init reads and sets
 * a first-run flag in shared preferences and posts a delayed message to mHandler, whose handling
 * opens MainActivity and finishes this screen. The skip button and back key remove every pending
 * handler message, so no later navigation fires.
 */
package com.prideno.guoguo.ui.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.base.MobileConstants;
import com.prideno.guoguo.cache.SharedPreferencesUtils;
import com.prideno.guoguo.service.AdvertisingService;
import com.prideno.guoguo.socket.VoiceService;
import com.prideno.guoguo.ui.MainActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.GlideImgLoader;
import com.prideno.guoguo.utils.UIController;

import java.io.File;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Description: 启动页
 */
@RuntimePermissions
public class SplashActivity extends BaseActivity {

    public static final String SHAREDPREFERENCES_NAME = "first_pref";


    /**
     * Base delay of 3000 ms before going home; the advertising case waits 3000 + 2000 = 5000 ms.
     */
    public static final long SPLASH_DELAY_MILLIS = 3000;

    /**
     * Message codes that mHandler switches on.
     */
    public static final int GO_HOME = 1000;
    public static final int GO_GUIDE = 1001;
    public static final int GO_ADVERTISING = 1002;


    public ImageView splash;
    public TextView jump;

    public boolean isFirstIn = false;


    /**
     * Created without a looper argument, so it runs on the thread that builds the activity;
     * pending messages keep it and the activity reachable until they are removed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                // The guide code leads to the same home step as GO_HOME.
                case GO_GUIDE:
                    goHome();

                    break;
                case GO_ADVERTISING:

                    // If the saved advertising image exists it is shown with the skip button and
                    // home follows after 5000 ms; otherwise home follows after 1000 ms.
                    File files = new File(MobileConstants.ADVERTISINGFILE);
                    if (files.exists()) {
                        GlideImgLoader.showAdverting(SplashActivity.this, splash, files);
                        mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS + 2000);

                        jump.setVisibility(View.VISIBLE);
                    } else {
                        mHandler.sendEmptyMessageDelayed(GO_HOME, 1000);
                    }


                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.splash_layout;
    }


    /**
     * Finishing keeps the splash off the back stack, so back from MainActivity does not return
     * here.
     */
    private void goHome() {
        UIController.toOtherActivity(this, MainActivity.class);
        finish();
    }

    /**
     * 初始化
     */
    private void init() {

        //广告服务
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android O on, services are started as foreground services here, and each
            // service must then call startForeground itself.
            startForegroundService(new Intent(this, AdvertisingService.class));
            startForegroundService(new Intent(this, VoiceService.class));
        } else {
            startService(new Intent(this, AdvertisingService.class));
            startService(new Intent(this, VoiceService.class));
        }

        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences(SplashActivity.this, SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用false作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", false);
        // 判断程序是否为第一次运行


        if (isFirstIn) {

            // Example: on any later launch the flag is already true, so home follows after 3000
            // ms.
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);

        } else {
            // First launch: the flag is written true with commit, which writes synchronously
            // before the guide message is posted.
            SharedPreferences.Editor editor = preferences.edit();
            // 存入数据
            editor.putBoolean("isFirstIn", true);
            // 提交修改
            editor.commit();

            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);

        }
    }


    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {

    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {

    }


    @Override
    public void initView2() {

        hideTopView();
    }

    @Override
    public void initListener() {

        // Removing all messages first stops the delayed home message from opening MainActivity a
        // second time.
        jump.setOnClickListener(v -> {
            mHandler.removeCallbacksAndMessages(null);
            goHome();
        });

        // Starts the permission flow; only the granted path calls init, so nothing is scheduled
        // until all permissions are held. This uses jump, so initData must already have found the
        // views.
        SplashActivityPermissionsDispatcher.requestPermissionsWithCheck(this);
    }

    @Override
    public void initData() {

        splash = (ImageView) findViewById(R.id.splash);
        jump = (TextView) findViewById(R.id.jump);
    }


    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.VIBRATE})
    public void onPermissionsGranted() {

        init();

    }


    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.VIBRATE})
    public void onPermissionsDenied() {
        // Any refused permission ends the splash after calling UIController.toYingYSet.
        DialogUtils.showShortToast(this, "没有相关权限");
        UIController.toYingYSet(this);
        finish();


    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.VIBRATE})
    public void showRationale(final PermissionRequest request) {

        // The dialog offers only proceed, which asks for the permissions again; back and outside
        // taps do not dismiss it.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("必要权限请通过")
                .setPositiveButton("知道了", (dialog, button) -> request.proceed())
                .show();
    }


    @Override
    public void onBackPressed() {
        // Clearing messages keeps the delayed home step from opening MainActivity after the user
        // backs out.
        mHandler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can route it to the granted or denied method.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
