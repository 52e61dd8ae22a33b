/*
 * Abstract base for a camera scanning screen. onCreate creates the shared recognition engines if
 * absent, looks up the layouts and prepares a wake lock and the accelerometer. onResume adds a new
 * CameraPreview, creates a ScanHandler, schedules autofocus and acquires the wake lock and sensor;
 * onPause undoes all of this. As a RecogListener it gives RecogHandler the mode, the availability
 * flag and scanHandler as the target for outcomes. Movement on any axis restarts scanning at most
 * once a second, and subclasses supply outTimeWarning for failures after the timeout.
 */
package com.brivovan.phonenumer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivovan.engine.RecogEngine;
import com.brivovan.engine.RecogResult;
import com.brivovan.phonenumer.R;
import com.brivovan.phonenumer.camera.CameraPreview;
import com.brivovan.phonenumer.camera.ViewfinderView;
import com.brivovan.phonenumer.general.CGlobal;
import com.brivovan.phonenumer.handler.RecogListener;
import com.brivovan.phonenumer.handler.ScanHandler;
import com.brivovan.phonenumer.utils.CameraSetting;
import com.brivovan.phonenumer.utils.SoundClips;
import com.brivovan.phonenumer.utils.Tools;

import java.util.regex.Pattern;

/**
 * PhoneNumber processing UI.
 */
public abstract class ScanerActivity extends Activity implements View
        .OnClickListener, RecogListener, SensorEventListener {
    @Keep
    public String lineNum = "";                        // To store the result of scanned
    @Keep
    public String phoneNum = "";

    @Keep
    public long scanPhoneTime = 0;

    /**
     * RecogHandler clears this while a frame is decoded and sets it again before posting an
     * outcome; handlerRes drops results and onSensorChanged ignores movement while it is false.
     */
    public boolean available = true;                   // when set false, CameraPreview
    // processing stopped.
    public boolean qrCodeOne = true;                   // enable one-dimensional barcode
    // QR code recognition.

    public CameraPreview cameraPreview;                // preview part

    public RelativeLayout previewLayout;               // camera preview layout
    public ScanHandler scanHandler;

    /**
     * scan box
     */
    @Keep
    public ViewfinderView mQrCodeFinderView;
    public RelativeLayout mScanLayout;
    public RelativeLayout rootLayout;
    public LinearLayout bottomLayout;
    public RelativeLayout handleLayout;

    /**
     * Zero disables the timeout in isScanOutTime, and this class never sets it, so a subclass must
     * store a System.currentTimeMillis() value to start the timer.
     */
    public long scanStartTime;
    public SoundClips.Player soundPlayer;
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public Sensor accelerometer;


    /**
     * Time and readings of the last sampled accelerometer event; they start at zero, so the first
     * sample usually counts as movement.
     */
    public long lastTime;
    public float lastX;
    public float lastY;
    public float lastZ;

    @Keep
    public boolean isScanOutTime() {
        // True only after more than 120000 ms: started at T, it is false at T+120000 and true at
        // T+120001.
        return scanStartTime > 0 && System.currentTimeMillis() - scanStartTime > 120 * 1000;
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // Engines are created only when absent; onDestroy ends and nulls them, so the next
        // onCreate makes new ones.
        if (CGlobal.myEngine == null) {
            CGlobal.myEngine = new RecogEngine();
            CGlobal.myEngine.initEngine();
        }

        if (CGlobal.myEngineOld == null) {
            CGlobal.myEngineOld = new com.recogEngine.RecogEngine();
            CGlobal.myEngineOld.initEngine();
        }


        previewLayout = findViewById(R.id.previewLayout);
        // Tapping the preview asks the camera to autofocus; it does nothing while paused, because
        // cameraPreview is null then.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPreview != null) {
                    cameraPreview.autoCameraFocuse();
                }
            }
        });
        mScanLayout = findViewById(R.id.rl_scaner_layout);
        rootLayout = findViewById(R.id.rl_root);
        bottomLayout = findViewById(R.id.ll_scaner_bottom);
        handleLayout = findViewById(R.id.rl_handle_layout);
        mQrCodeFinderView = findViewById(R.id.detect_scan);

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on and bright while acquired, between onResume and onPause;
        // ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "WakeLockActivity");


        //注册重力感应器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
//监听晃动事件 EVENT_SHAKE
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending and nulling both shared engines here means a RecogHandler still decoding would
        // find myEngineOld null.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }

        if (CGlobal.myEngine != null) {
            CGlobal.myEngine.endEngine();
            CGlobal.myEngine = null;
        }



        if (CGlobal.myEngineOld != null) {
            CGlobal.myEngineOld.endEngine();
            CGlobal.myEngineOld = null;
        }

    }

    @Override
    public void onClick(View view) {

        if (cameraPreview != null) {
            cameraPreview.autoCameraFocuse();
        }

    }

    @Override
    public void onPause() {

        super.onPause();

        // cameraPreview must be non-null here, which holds because onResume always creates it.
        cameraPreview.cancelAutoFocus();

        if (scanHandler != null) {
            scanHandler.quitSynchronously();
            scanHandler = null;
        }

        cameraPreview.stop();
        previewLayout.removeView(cameraPreview);
        // Nulling the preview makes onClick, the tap listener and openFlash skip the camera until
        // onResume creates a new one.
        cameraPreview = null;

        if (wakeLock != null)
            wakeLock.release();
        // onResume registers it again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new preview is built on each resume and inserted at index 0, so it sits beneath the
        // other children of previewLayout.
        cameraPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        previewLayout.addView(cameraPreview, 0, previewLayoutParams);
        // onPause nulls scanHandler, so each resume normally creates one bound to the new preview.
        if (scanHandler == null) {
            scanHandler = new ScanHandler(this, cameraPreview);
        }
        // The first autofocus is requested 1000 ms after resuming.
        scanHandler.sendEmptyMessageDelayed(R.id.auto_focus, 1000);

        if (null != wakeLock) {
            wakeLock.acquire();
        }


        //注册重力感应器
        if (null != accelerometer)
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);

    }

    @Keep
    public void showScanerHandleLayout(boolean isScaner) {
        // true shows the scan box and bottom bar and hides the handle layout; false does the
        // reverse.
        mScanLayout.setVisibility(isScaner ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(isScaner ? View.VISIBLE : View.GONE);
        handleLayout.setVisibility(isScaner ? View.GONE : View.VISIBLE);
    }

    @Keep
    public void initScan() {
        restartScan();
    }


    @Override
    @Keep
    public void recogedFailed() {
        // Failures before the 120-second timeout are ignored; later ones call the subclass's
        // outTimeWarning on every failure.
        if (isScanOutTime()) {
            outTimeWarning();
        }
    }

    @Override
    @Keep
    public void setIsAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    @Override
    @Keep
    public boolean isAvailable() {
        return available;
    }

    @Override
    @Keep
    public Handler getHandler() {
        return scanHandler;
    }

    @Override
    @Keep
    public boolean isQrCodeOne() {
        return qrCodeOne;
    }

    @Override
    @Keep
    public void setIsQrCodeOne(boolean qrCodeOne) {
        this.qrCodeOne = qrCodeOne;
    }

    @Override
    @Keep
    public void returnRecogedData(RecogResult recogedData, Bitmap cropBitmap) {
        handlerRes(recogedData, cropBitmap);
    }

    @Keep
    public void handlerRes(RecogResult recogResult, Bitmap cropBitmap) {
        // Results that arrive while scanning is paused are dropped; accepted ones are shared
        // through CGlobal.g_RecogResult.
        if (!isAvailable()) {
            return;
        }
        CGlobal.g_RecogResult = recogResult;
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public boolean isMobileNum(CharSequence str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Matches exactly 11 digits: a 1, then 3 to 9, then nine more digits, so a number
            // starting 12 fails.
            String telRegex = "^((1[3-9][0-9]))\\d{8}$";
            return Pattern.compile(telRegex).matcher(str).matches();
        }
    }

    /**
     * 返回部分有自己的处理方式，比如转入下一个页面。
     */
    @Keep
    public abstract void outTimeWarning();

    /**
     * 把页面底部的Layout放到Activity的布局中，显示底部Layout，
     *
     * @param view
     */
    @Keep
    public void addView2BottomLayout(View view) {
        bottomLayout.addView(view);
    }

    @Keep
    public void addView2BottomLayout(View view, int index) {
        bottomLayout.addView(view, index);
    }

    /**
     * 把手动输入界面(或遮挡层放到activity的布局中)
     *
     * @param view
     */
    @Keep
    public void addView2Root(View view) {
        rootLayout.addView(view);
    }

    /**
     * 对应识别界面的自动识别和手动输入
     *
     * @param view
     */
    @Keep
    public void addView2ScanerHandle(View view) {
        handleLayout.addView(view);
    }

    /**
     * 设置扫描的布局区域ViewFinderView位置
     *
     * @param top
     */
    @Keep
    public void setTopMargin(int top) {

        RelativeLayout.LayoutParams mPara = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Both layouts get the same full-size params, so the scan box and handle layout share one
        // top offset, converted here from dp to px.
        mPara.topMargin = Tools.dip2px(getApplicationContext(), top);
        mScanLayout.setLayoutParams(mPara);
        handleLayout.setLayoutParams(mPara);
    }

    /**
     * 设置扫描的布局区域ViewFinderView位置
     *
     * @param top
     */
    @Keep
    public void setTopMarginPx(int top) {

        RelativeLayout.LayoutParams mPara = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPara.topMargin = top;
        mScanLayout.setLayoutParams(mPara);
        handleLayout.setLayoutParams(mPara);
    }

    public void setAndshowPreviewSize() {
        //　预览画面
        cameraPreview.getPreviewSize();
    }


    @Override
    @Keep
    public void onSensorChanged(SensorEvent event) {
//Sensor类型填入 SENSOR_ACCELEROMETER
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            // Samples at most once per 1000 ms and only while available. For example, an x change
            // from 0.1 to 0.35 gives 0.25 > 0.2 and restarts; each axis that moves sends its own
            // restart, up to three per sample.
            if ((currentTime - lastTime) > 1000 && isAvailable()) {
                lastTime = currentTime;
//X y z为你获取到的x y z值
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                float deltaX = Math.abs(lastX - x);
                float deltaY = Math.abs(lastY - y);
                float deltaZ = Math.abs(lastZ - z);
                if (deltaX > 0.2) {
                    restartScan();
                }
                if (deltaY > 0.2) {
                    restartScan();
                }
                if (deltaZ > 0.2) {
                    restartScan();
                }
                // Baselines update only on sampled events, so each delta compares readings at
                // least one second apart.
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }
    }

    @Override
    @Keep
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * 根据参数开关闪光灯
     */
    @Keep
    public void openFlash(boolean flag) {

        if (cameraPreview == null || cameraPreview.mCamera == null) {
            return;
        }

        // false turns the flash on and true turns it off.
        if (!flag) {
            //打开闪光灯;
            CameraSetting.getInstance(this).openCameraFlash(this.cameraPreview.mCamera);
        } else {
            //关闭闪光灯;
            CameraSetting.getInstance(this).closedCameraFlash(this.cameraPreview.mCamera);
        }

    }

    @Keep
    public void restartScan() {
        // Re-enables processing and asks scanHandler to restart the preview; while paused, with no
        // handler, only the flag changes.
        available = true;
        if (scanHandler != null) {
            scanHandler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    @Keep
    public RelativeLayout getScanLayout() {
        return mScanLayout;
    }



}
