/*
 * Drives a screen where two codes are entered, by a scan gun or by an on-screen digit keypad, and
 * then submitted through httpHelper.putOffStorage, with toasts and sound clips as feedback.
 * initData requests the screen info, registers a Bluetooth state receiver and creates the scan-gun
 * helper. dispatchKeyEvent, onResume and onDestroy all dereference that helper, so they rely on
 * initData having run first. Input goes to sancodeCode while it has focus and to sancodeCode2
 * otherwise. A scan into the first field moves focus to the second, and a put_off_storage response
 * clears both fields and returns focus to the first.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.socket.ScanGunKeyEventHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.GlideImgLoader;
import com.prideno.guoguo.view.MyButton;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnScanSuccessListener lets the helper, which is built with this activity, deliver
 * decoded barcodes to onScanSuccess.
 */
public class PutOffStorageActivity extends BaseActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {

    /**
     * These fields are public because the generated ViewBinder assigns and clears them directly.
     */
    @Bind(R.id.img_qrcode)
    public ImageView imgrcode;
    @Bind(R.id.tv_qrcode)
    public TextView tvQrcode;
    @Bind(R.id.sancode_code)
    public EditText sancodeCode;
    @Bind(R.id.sancode_code2)
    public EditText sancodeCode2;
    @Bind(R.id.smoothRefreshLayout)
    public SmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.btn_num_1)
    public MyButton btnNum1;
    @Bind(R.id.btn_num_2)
    public MyButton btnNum2;
    @Bind(R.id.btn_num_3)
    public MyButton btnNum3;
    @Bind(R.id.btn_num_4)
    public MyButton btnNum4;
    @Bind(R.id.btn_num_5)
    public MyButton btnNum5;
    @Bind(R.id.btn_num_6)
    public MyButton btnNum6;
    @Bind(R.id.btn_num_7)
    public MyButton btnNum7;
    @Bind(R.id.btn_num_8)
    public MyButton btnNum8;
    @Bind(R.id.btn_num_9)
    public MyButton btnNum9;
    @Bind(R.id.btn_num_0)
    public MyButton btnNum0;
    @Bind(R.id.btn_num_del)
    public MyButton btnNumDel;

    //初始化全部声音
    public MediaPlayer[] mps = new MediaPlayer[8];

    /**
     * Created in initData, not at construction, so it is null until initData runs.
     */
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;

    /**
     * Kept as a field so the confirm dialog's own button lambda can dismiss it.
     */
    public Dialog dialog;
    /**
     * Filled only from the agent/get_weixin_info response; while it is empty, the btn button
     * refuses to submit.
     */
    public String confirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_put_off_storage;
    }

    @Override
    public void initView2() {
        setTitle("自助出库", true);
        setOverScroll(smoothRefreshLayout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scan-gun key events are handed to the helper and reported as consumed, so the focused
        // EditText does not also receive the raw keystrokes.
        if (mScanGunKeyEventHelper.isScanGunEvent(event)) {
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initListener() {
        // Slot order matters: slot 5 holds put_off_09, which onDataProcessed plays on success,
        // while slots 6 and 7 hold clips 06 and 07. onNetWorkResult maps sound names to these same
        // slots, so reordering here means changing that mapping too.
        mps[0] = MediaPlayer.create(context, R.raw.put_off_01);
        mps[1] = MediaPlayer.create(context, R.raw.put_off_02);
        mps[2] = MediaPlayer.create(context, R.raw.put_off_03);
        mps[3] = MediaPlayer.create(context, R.raw.put_off_04);
        mps[4] = MediaPlayer.create(context, R.raw.put_off_05);
        mps[5] = MediaPlayer.create(context, R.raw.put_off_09);
        mps[6] = MediaPlayer.create(context, R.raw.put_off_06);
        mps[7] = MediaPlayer.create(context, R.raw.put_off_07);
    }

    @Override
    public void initData() {
        showDialog(true);
        httpHelper.putOffStorageInfo(this, this);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerBoradcastReceiver();
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateChangeReceiver);
        mScanGunKeyEventHelper.onDestroy();
        // Stops any clip still playing and then releases all eight players.
        releseMps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the toast repeats each time the screen returns while no scan
        // gun is found.
        if (!mScanGunKeyEventHelper.hasScanGun()) {
            DialogUtils.showShortToast(context, "未检测到扫码枪设备");
        }
    }

    @Override
    public void onScanSuccess(String barcode) {
        // An empty barcode is ignored entirely, with no field change and no request.
        if (!TextUtils.isEmpty(barcode)) {
            // Example: with sancodeCode focused, scanning A sets it to A and moves focus to
            // sancodeCode2; scanning B then fills sancodeCode2 and, both now being non-empty,
            // submits. A later scan while sancodeCode2 still has focus overwrites its text.
            if (sancodeCode.hasFocus()) {
                sancodeCode.setText(barcode);
                sancodeCode.clearFocus();
                sancodeCode2.requestFocus();
                sancodeCode2.setFocusable(true);
                sancodeCode2.setFocusableInTouchMode(true);
            } else {
                sancodeCode2.setText(barcode);
            }
            //编号都不为空再请求接口
            if(!TextUtils.isEmpty(sancodeCode.getText().toString())&&!TextUtils.isEmpty(sancodeCode2.getText().toString())){
                // A scan submits with an empty second argument; the confirm-dialog path submits
                // the same codes with "1" instead.
                showDialog(true);
                httpHelper.putOffStorage("","", sancodeCode.getText().toString(), sancodeCode2.getText().toString(), this, this);
            }
        }
    }

    /**
     * Both Bluetooth actions show the same toast; the receiver does not read the new state from
     * the intent.
     */
    public BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            /**
             * 获取蓝牙开关状态
             */
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(PutOffStorageActivity.this.context, "蓝牙设备连接状态已变更");

            }
            /**
             * 获取蓝牙连接状态
             */
            else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                DialogUtils.showShortToast(PutOffStorageActivity.this.context, "蓝牙设备连接状态已变更");
            }
        }
    };

    /**
     * The same receiver is registered twice, once per filter. A single unregisterReceiver call in
     * onDestroy removes both registrations.
     */
    private void registerBoradcastReceiver() {

        /**
         * 注册蓝牙连接状态监听的广播接收器
         */
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter connectedFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        this.registerReceiver(stateChangeReceiver, stateChangeFilter);
        this.registerReceiver(stateChangeReceiver, connectedFilter);
    }

    private void releseMps() {
        for (int i = 0; i < mps.length; i++) {
            if (mps[i].isPlaying()) {
                mps[i].stop();
            }
            mps[i].release();
        }
    }

    @OnClick({R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4, R.id.btn_num_5, R.id.btn_num_6,
            R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9, R.id.btn_num_0, R.id.btn_num_del, R.id.btn})
    public void onViewClicked(View view) {
        int index;
        Editable editable;
        // Digits go to the first field when it has focus and otherwise to the second, even when
        // neither field is focused.
        if (sancodeCode.hasFocus()) {
            index = sancodeCode.getSelectionStart();
            editable = sancodeCode.getText();
        } else {
            index = sancodeCode2.getSelectionStart();
            editable = sancodeCode2.getText();
        }
        switch (view.getId()) {
            case R.id.btn_num_0:
                // Digits are inserted at the selection start, not appended. Example: with text 12
                // and the cursor at 1, pressing 5 gives 152.
                editable.insert(index, "0");
                break;
            case R.id.btn_num_1:
                editable.insert(index, "1");
                break;
            case R.id.btn_num_2:
                editable.insert(index, "2");
                break;
            case R.id.btn_num_3:
                editable.insert(index, "3");
                break;
            case R.id.btn_num_4:
                editable.insert(index, "4");
                break;
            case R.id.btn_num_5:
                editable.insert(index, "5");
                break;
            case R.id.btn_num_6:
                editable.insert(index, "6");
                break;
            case R.id.btn_num_7:
                editable.insert(index, "7");
                break;
            case R.id.btn_num_8:
                editable.insert(index, "8");
                break;
            case R.id.btn_num_9:
                editable.insert(index, "9");
                break;
            case R.id.btn_num_del:
                // Deletes the character just before the cursor; at position 0 there is nothing
                // before it, so nothing changes. Example: with 152 and the cursor at 2, the result
                // is 12.
                if (index != 0) {
                    editable.delete(index - 1, index);
                }
                break;
            case R.id.btn:
                // Only the first field is required here; the second may be empty when the manual
                // submit is sent.
                if(TextUtils.isEmpty(sancodeCode.getText().toString())){
                    DialogUtils.showShortToast(context,"请输入快递单号");
                    return;
                }
                if(TextUtils.isEmpty(confirm)){
                    DialogUtils.showShortToast(context,"信息获取失败，请检查网络或者重新打开页面！");
                    return;
                }
                // The confirm text from the info response is shown as the dialog message, and
                // nothing is submitted until its button is pressed.
                dialog=DialogUtils.showMyHintDialog(context,confirm,v -> {
                    // The lambda reads the dialog field at click time, after the assignment on the
                    // line above has completed.
                    dialog.dismiss();
                    showDialog(true);
                    httpHelper.putOffStorage("","1", sancodeCode.getText().toString(), sancodeCode2.getText().toString(), PutOffStorageActivity.this, PutOffStorageActivity.this);
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onDataProcessed(JSONObject result, String key, boolean isSuccess) {
        switch (key) {
            // Resets both fields and the focus, plays slot 5 and toasts the server's msg. If msg
            // is missing, the JSON exception is caught only after the reset and the sound have
            // already happened.
            case "agent/put_off_storage":
                try {
                    sancodeCode.setText("");
                    sancodeCode2.setText("");
                    sancodeCode2.clearFocus();
                    sancodeCode.requestFocus();
                    sancodeCode.setFocusable(true);
                    sancodeCode.setFocusableInTouchMode(true);
                    mps[5].start();
                    DialogUtils.showShortToast(context, result.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_weixin_info":
                try {
                    // All three values come from the first element of the data array. If any
                    // lookup fails, the following ones are skipped; for example, a missing intro
                    // leaves confirm empty, which blocks the btn path.
                    GlideImgLoader.show(context, imgrcode, result.getJSONArray("data").getJSONObject(0).getString("qrcode"));
                    tvQrcode.setText(result.getJSONArray("data").getJSONObject(0).getString("intro"));
                    confirm=result.getJSONArray("data").getJSONObject(0).getString("confirm");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNetWorkResult(String key, String message, JSONObject result) {
        switch (key) {
            case "agent/put_off_storage":
                // A null result skips both the field reset and the sound.
                if (result != null) {
                    sancodeCode.setText("");
                    sancodeCode2.setText("");
                    sancodeCode2.clearFocus();
                    sancodeCode.requestFocus();
                    sancodeCode.setFocusable(true);
                    sancodeCode.setFocusableInTouchMode(true);
                    try {
                        // Plays the clip whose name the server sends in data.sound; for example,
                        // put_off_06 starts slot 6. put_off_09 and any unknown name play nothing
                        // here. A missing sound key throws after the fields are already cleared.
                        switch (result.getJSONObject("data").getString("sound")){
                            case "put_off_01":
                                mps[0].start();
                                break;
                            case "put_off_02": {
                                mps[1].start();
                                break;
                            }
                            case "put_off_03": {
                                mps[2].start();
                                break;
                            }
                            case "put_off_04": {
                                mps[3].start();
                                break;
                            }
                            case "put_off_05": {
                                mps[4].start();
                                break;
                            }
                            case "put_off_06": {
                                mps[6].start();
                                break;
                            }
                            case "put_off_07": {
                                mps[7].start();
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
