/*
 * Drives a shelving screen. The user picks a shelf number, then optionally a floor, from pickers
 * filled by getShelves. A code is then typed or scanned and sent with put_storage_second. vCLASS
 * and sid carry the latest picker context into that request, and sound clips loaded into mps give
 * audible feedback. After a scan-driven submission, the result dialog reopens the scanner on
 * close, so scanning can run as a loop.
 */
package com.prideno.guoguo.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtTheEndOfInventoryActivity extends BaseActivity {


    @Bind(R.id.save_tv_floor)
    public MyTextView saveTvFloor;

    @Bind(R.id.save_tv_num)
    public MyTextView saveTvNum;

    @Bind(R.id.sancode_code)
    public EditText sancodeCode;
    /**
     * Marks that the current submission came from the scanner; the putaway dialog reads and clears
     * it to decide whether to reopen the scanner.
     */
    public boolean isJumpScan;
    /**
     * Shelf level requested last: "1" fills the shelf-number picker, "2" the floor picker; it is
     * also sent with each put_storage_second request.
     */
    public String vCLASS = "1";
    /**
     * Id of the chosen shelf; only the shelf-number picker sets it, and the floor request and
     * storage request both send it.
     */
    public String sid = "";
    /**
     * Parallel lists: stringList.get(i) is the name of mVclassBeanList.get(i), so a picker index
     * maps straight to a bean.
     */
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    public List<String> stringList = new ArrayList<>();
    //音频
    public MediaPlayer[] mps = new MediaPlayer[8];//音频列表
    public Dialog mPutawayDialog;//上架Dialog

    @Override
    public int getLayoutId() {
        return R.layout.activity_at_the_end_of_inventory;
    }

    @Override
    public void initData() {


    }


    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {
        // Any non-null response clears the input so the next code starts empty, then plays the
        // clip named by data.sound; an unmatched name plays nothing.
        if (json != null) {
            sancodeCode.setText("");
            try {
                JSONObject mJSONObject = json.getJSONObject("data");
                String sound = mJSONObject.getString("sound");
                switch (sound) {
                    case "put_off_01":
                        mps[0].start();
                        break;
                    case "put_off_02":
                        mps[1].start();
                        break;
                    case "put_off_03":
                        mps[2].start();
                        break;
                    case "put_off_04":
                        mps[3].start();
                        break;
                    case "put_off_05":
                        mps[4].start();
                        break;
                    // Index jumps from 4 to 6 here because slot 5 is the success clip loaded in
                    // initListener.
                    case "put_off_06":
                        mps[6].start();
                        break;
                    case "put_off_07":
                        mps[7].start();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView2() {
        setTitle("末端入库", true);
    }

    @Override
    public void initListener() {
        // Every slot must be filled before onNetWorkResult, onDataProcessed or releseMps touch mps
        // by index.
        mps[0] = MediaPlayer.create(context, R.raw.put_off_01);
        mps[1] = MediaPlayer.create(context, R.raw.put_off_02);
        mps[2] = MediaPlayer.create(context, R.raw.put_off_03);
        mps[3] = MediaPlayer.create(context, R.raw.put_off_04);
        mps[4] = MediaPlayer.create(context, R.raw.put_off_05);
        mps[5] = MediaPlayer.create(context, R.raw.put_in_success);
        mps[6] = MediaPlayer.create(context, R.raw.put_off_06);
        mps[7] = MediaPlayer.create(context, R.raw.put_off_07);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // Result code 101 from request 1 carries the scanned text in the "value"
                    // extra; it is submitted at once without pressing the button.
                    case 101:
                        isJumpScan = true;
                        sancodeCode.setText(data.getStringExtra("value"));
                        showDialog(true);
                        // Reads the field back rather than the extra, so the request uses exactly
                        // what was set into the input.
                        httpHelper.put_storage_second(sancodeCode.getText().toString(), vCLASS, sid, this, this);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onDataProcessed(JSONObject json, String method, boolean state) {
        switch (method) {
            case "agent/put_storage_second":

                try {
                    // Success clip plays first, then the returned pcode is shown in the putaway
                    // dialog.
                    mps[5].start();
                    sancodeCode.setText("");
                    JSONObject data = json.getJSONObject("data");
                    String pcode = data.getString("pcode");
                    mPutawayDialog = DialogUtils.showPutawayDialog(context, pcode, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is cleared before dismiss, so the dismiss listener that
                            // follows sees false and the scanner opens once, not twice.
                            if (isJumpScan) {
                                isJumpScan = false;
                                UIController.toOtherActivity(context, QrCodeActivity.class, 1);
                            }
                            mPutawayDialog.dismiss();
                        }
                    });
                    // Covers closing the dialog without the button (e.g. back press), which also
                    // reopens the scanner after a scan-driven submission.
                    mPutawayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (isJumpScan) {
                                isJumpScan = false;
                                UIController.toOtherActivity(context, QrCodeActivity.class, 1);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "agent/get_shelves":
                mVclassBeanList.clear();
                stringList.clear();
                try {
                    List<VclassBean> list = ParseUtils.parseJsonArray(json.getString("data"), VclassBean.class);
                    if (list != null && list.size() > 0) {
                        mVclassBeanList.addAll(list);
                        for (VclassBean vclassBean : mVclassBeanList) {
                            stringList.add(vclassBean.getName());
                        }
                        // vCLASS was set by the click that sent this request, so it picks which
                        // text view the picker writes into.
                        switch (vCLASS) {
                            case "1":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvNum, (options1, option2, options3, v) -> {
                                    saveTvNum.setText(stringList.get(options1));
                                    // Example: choosing index 2 shows stringList.get(2) and stores
                                    // mVclassBeanList.get(2).getSid(), which the later floor
                                    // request sends.
                                    sid = mVclassBeanList.get(options1).getSid();
                                });
                                break;
                            case "2":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvFloor, (options1, option2, options3, v) -> {
                                    // The floor picker only updates the text; sid stays as the
                                    // shelf's id.
                                    saveTvFloor.setText(stringList.get(options1));
                                });
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }


    @OnClick({R.id.save_tv_num, R.id.save_tv_floor, R.id.img_scancode, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_tv_num:
                vCLASS = "1";
                showDialog(true);
                httpHelper.getShelves(vCLASS, "", this, this);
                break;
            case R.id.save_tv_floor:
                // A floor list needs a chosen shelf, because its request sends sid from the
                // shelf-number picker.
                if (TextUtils.isEmpty(saveTvNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请先选择货架号");
                    return;
                }
                vCLASS = "2";
                showDialog(true);
                httpHelper.getShelves(vCLASS, sid, this, this);
                break;
            case R.id.img_scancode:
                UIController.toOtherActivity(context, QrCodeActivity.class, 1);
                break;
            case R.id.btn:
                showDialog(true);
                // Sends whatever vCLASS the last picker click left, "1" after choosing a shelf
                // only or "2" after opening the floor picker.
                httpHelper.put_storage_second(sancodeCode.getText().toString(), vCLASS, sid, this, this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releseMps();
    }

    private void releseMps() {
        for (int i = 0; i < mps.length; i++) {
            // Expects every slot filled by initListener; a playing clip is stopped before release.
            if (mps[i].isPlaying()) {
                mps[i].stop();
            }
            mps[i].release();
        }
    }


}
