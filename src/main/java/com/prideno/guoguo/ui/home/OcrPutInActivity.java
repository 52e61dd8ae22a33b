/*
 * Books parcels into storage by filling a form from the camera, OCR, voice or typing.
 * CaptureActivity decodes a barcode into the tracking number, and captured frames are sent to OCR
 * to find an 11-digit mobile number. Text watchers on the number and phone fields decide whether
 * the camera keeps previewing or stops, and what is passed to setSanTel. The phone watcher also
 * looks up known users at 4, 8 and 11 characters to suggest names. Every server reply comes back
 * through processingData, keyed by action, which fills the shelf, layer and courier pickers, shows
 * user suggestions and clears the form after a successful booking.
 */
package com.prideno.guoguo.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.zxing.CaptureActivity;
import com.common.zxing.decode.CaptureActivityHandler;
import com.common.zxing.view.ViewfinderView;
import com.google.zxing.Result;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lzy.okgo.OkGo;
import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PhoneAdapter;
import com.prideno.guoguo.bean.AllBean;
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.bean.WordOcrBean;
import com.prideno.guoguo.net.HttpHelper;
import com.prideno.guoguo.net.NetWorkDataProcessingCallBack;
import com.prideno.guoguo.net.NetWorkError;
import com.prideno.guoguo.ocr.RecognizeService;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.SDCardUtils;
import com.prideno.guoguo.utils.ScreenUtils;
import com.prideno.guoguo.utils.SoftHideKeyBoardUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.utils.ValidationUtils;
import com.prideno.guoguo.view.MyImageView;
import com.prideno.guoguo.view.MyTextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OcrPutInActivity extends CaptureActivity implements NetWorkDataProcessingCallBack, NetWorkError {
    @Bind(R.id.save_tv_num)
    public MyTextView saveTvNum;
    @Bind(R.id.save_tv_floor)
    public MyTextView saveTvFloor;
    @Bind(R.id.et_phone)
    public EditText etPhone;
    @Bind(R.id.del_one)
    public MyImageView delOne;
    @Bind(R.id.et_name)
    public EditText etName;
    @Bind(R.id.del_two)
    public MyImageView delTwo;
    @Bind(R.id.et_number)
    public EditText etNumber;
    @Bind(R.id.et_company)
    public TextView etCompany;
    @Bind(R.id.et_apply)
    public EditText etApply;
    @Bind(R.id.phone_rcv)
    public RecyclerView phone_rcv;

    public Context context;
    public HttpHelper httpHelper;
    public String client_name_tmp;
    public Dialog dialog;
    public Dialog mPutawayDialog;
    /**
     * Set by showDialog and read by keylistener. When true, the back key only cancels requests;
     * when false, it also finishes the activity.
     */
    public boolean mDialogType;
    /**
     * Chooses which list a shelf request asks for: "1" for shelves and "2" for layers.
     * processingData reads it when the reply arrives to decide which view the picker fills.
     */
    public String vCLASS = "1";
    /**
     * Id of the shelf last picked from the "1" list. It is sent with the layer request so the
     * server can return that shelf's layers.
     */
    public String sid = "";
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    /**
     * Display names handed to the pickers. It is shared by the shelf, layer and courier replies,
     * and each reply clears it first.
     */
    public List<String> stringList = new ArrayList<>();
    public List<AllBean> phoneBeanList = new ArrayList<>();
    /**
     * isScanPhone and isScanncoding make the two text watchers act once when their field goes from
     * empty to non-empty. Each watcher resets its flag when the field is emptied again.
     */
    public boolean isScanPhone;
    public boolean isScanncoding;
    public boolean isOpenFlashlight;
    public int phoneLength;
    public PhoneAdapter phoneAdapter;
    /**
     * True when the tracking number came from a barcode or from voice. The courier reply then
     * takes the first company without asking. It is false when the user taps the company field, so
     * a picker is shown instead.
     */
    public boolean isCode;
    public Bitmap showImg;
    /**
     * Set in onDestroy so that an OCR result arriving after the screen is gone is ignored.
     */
    public boolean isRecognition;
    /**
     * Attempt counter shown in the OCR toast. It rises after each OCR reply and goes back to 1
     * whenever the phone text changes.
     */
    public int ocrNum = 1;
    public RecognizerDialog iatDialog;
    /**
     * Code of the chosen courier company. It is sent as the first argument of the booking request
     * and stays "" until a company reply sets it.
     */
    public String comcode = "";
    @Bind(R.id.save_et_pay)
    public EditText save_et_pay;

    /**
     * Only binds views and gets the HTTP helper here. Camera and listener setup waits for init(),
     * which runs after the permissions are granted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode2);
        ButterKnife.bind(this);
        context = this;
        httpHelper = HttpHelper.getInstance(context);
        ScreenUtils.setSystemBar(OcrPutInActivity.this, R.color.black);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that an OCR callback still in flight returns at its first
        // check instead of writing to views that are about to be unbound.
        isRecognition = true;
        dismiss();
        super.onDestroy();

        // Cancels every OkGo request tagged with this activity, so no reply reaches processingData
        // after the views are nulled by unbind.
        OkGo.getInstance().cancelTag(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher turns the grant result into a call to initCameraScan or
        // onCameraPermissionDenied.
        OcrPutInActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks the four permissions on each start until init() has run (it makes phoneAdapter).
        // Later starts keep its views and listeners; CaptureActivity reopens the camera on resume.
        if (phoneAdapter == null) {
            OcrPutInActivityPermissionsDispatcher.requestMorePermisitionWithPermissionCheck(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void initCameraScan() {
        init();
    }

    /**
     * Receives a captured camera frame. If a phone number is already typed, the frame is only
     * shown. Otherwise it is saved to the file SDCardUtils.creatDir returns for
     * "CjWord"/"word.png" and sent to OCR. Each recognized line is reduced to its digits, and the
     * first line that passes isMobile fills etPhone, plays a sound, stops scanning and shows the
     * frame. For example, "Tel 138-1234-5678" becomes "13812345678", which matches.
     */
    @Override
    public void handleBitmap(Bitmap bitmap) {
        super.handleBitmap(bitmap);
        // etPhone is null after unbind, so a frame delivered late after destroy stops here.
        if (etPhone == null) {
            return;
        }
        this.showImg = bitmap;
        if (!TextUtils.isEmpty(etPhone.getText().toString())) {
            setResultBitmap(bitmap);
            return;
        }
        File saveFile = saveBitmapFile(bitmap, SDCardUtils.creatDir("CjWord", "word.png"));
        DialogUtils.showShortToast(context, "OCR正在进行第" + ocrNum + "次识别");
        if (!TextUtils.isEmpty(saveFile.getAbsolutePath())) {
            RecognizeService.recGeneralBasic(context, saveFile.getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    // onDestroy sets isRecognition, so a reply that arrives after the screen has
                    // closed is dropped.
                    if (isRecognition) {
                        return;
                    }
                    WordOcrBean wordOcrBean = ParseUtils.parseJsonObject(result, WordOcrBean.class);
                    if (wordOcrBean != null && wordOcrBean.getWords_result() != null && wordOcrBean.getWords_result().size() > 0) {
                        String phone;
                        Log.e("scantest", "手机号码111---" + wordOcrBean.getWords_result().toString());
                        for (int i = 0; i < wordOcrBean.getWords_result().size(); i++) {
                            Log.e("scantest", "手机号码：  " + wordOcrBean.getWords_result().get(i).getWords());
                            phone = wordOcrBean.getWords_result().get(i).getWords().trim();
                            if (phone != null && !"".equals(phone)) {
                                // Keeps only the characters '0' to '9'. A line such as "Name 12"
                                // becomes "12", which fails isMobile.
                                String digits = "";
                                for (int j = 0; j < phone.length(); j++) {
                                    if (phone.charAt(j) >= '0' && phone.charAt(j) <= '9') {
                                        digits += phone.charAt(j);
                                    }
                                }
                                if (isMobile(digits)) {
                                    etPhone.setText(digits);
                                    playSound();
                                    onScanStop();
                                    setResultBitmap(showImg);
                                    break;
                                } else {
                                    // A line that is not a mobile number restarts the preview so
                                    // that another frame can be captured and tried.
                                    onStartPreView();
                                }
                            } else {
                                onStartPreView();
                            }
                        }
                        // The counter rises once per OCR reply, whether a number was found or not,
                        // so the next toast shows the next attempt.
                        ocrNum++;
                    } else {
                        ocrNum++;
                        onStartPreView();
                    }
                }
            });
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1: the "1" plus two digits, then eight more.
     * "13812345678" matches; a 10-digit string or one with a "+" or a space does not. The pattern
     * is compiled on each call.
     */
    public static boolean isMobile(String str) {
        if (ValidationUtils.isEmpty(str)) return false;
        Pattern p = Pattern.compile("^(1[0-9][0-9])\\d{8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Marks scanning as started and asks the capture handler to restart the preview. The handler
     * is null until the camera is running, and then only the flag changes.
     */
    private void onStartPreView() {
        onScanStart();
        if (getHandler() != null) {
            Message message = Message.obtain(getHandler(), R.id.restart_preview);
            getHandler().sendMessage(message);
        }
    }

    /**
     * 根据Bitmap创建文件
     *
     * @param bm
     * @param filePath
     */
    public static File saveBitmapFile(Bitmap bm, String filePath) {
        File file = new File(filePath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public void handleDecode(Result result) {
        super.handleDecode(result);
        if (!TextUtils.isEmpty(result.getText())) {
            etNumber.setText(result.getText());
            setSanTel(true);
            ((CaptureActivityHandler) getHandler()).restartPreviewAndDecode();
            isCode = true;
            httpHelper.public_express_company(etNumber.getText().toString(), this, this);
        }
    }

    /**
     * The order matters: initPhoneList creates phoneAdapter, and initListeners registers a click
     * listener on it. Swapping these two calls would fail on a null adapter.
     */
    private void init() {
        setSquare(true);
        SurfaceView sv = (SurfaceView) findViewById(R.id.svCameraScan);
        ViewfinderView vfv = (ViewfinderView) findViewById(R.id.vfvCameraScan);
        ImageView ivLight = (ImageView) findViewById(R.id.ivCameraScanLight);
        initViews(OcrPutInActivity.this, sv, vfv, ivLight);
        setupSoftHideKeyBoard();
        initPhoneList();
        initListeners();
    }

    /**
     * Closes only the loading dialog held in dialog, never mPutawayDialog.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void initPhoneList() {
        phone_rcv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts on phoneBeanList. Later updates go through setNewData, which replaces
        // the shown list.
        phoneAdapter = new PhoneAdapter(phoneBeanList);
        phone_rcv.setAdapter(phoneAdapter);
    }

    @OnClick({R.id.save_tv_floor, R.id.save_tv_num, R.id.act_title_main_left_tv, R.id.act_title_main_left_img, R.id.btn, R.id.del_one, R.id.del_two, R.id.del_number, R.id.et_company,
            R.id.voice, R.id.voice2
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voice:
            case R.id.voice2:
                // The builder lives for one dialog session. Each chunk not flagged "ls" appends
                // every "cw" candidate's "w" text and rewrites the whole target field with
                // everything gathered so far.
                StringBuilder text = new StringBuilder();
                iatDialog = new RecognizerDialog(this, i -> {

                });
                iatDialog.setListener(new RecognizerDialogListener() {
                    @Override
                    public void onResult(RecognizerResult recognizerResult, boolean b) {
                        try {
                            JSONObject jsonObject = new JSONObject(recognizerResult.getResultString());
                            boolean isLast = jsonObject.getBoolean("ls");
                            if (!isLast) {
                                JSONArray wsArray = jsonObject.getJSONArray("ws");
                                for (int i = 0; i < wsArray.length(); i++) {
                                    JSONObject wsObject = wsArray.getJSONObject(i);
                                    JSONArray cwArray = wsObject.getJSONArray("cw");
                                    for (int j = 0; j < cwArray.length(); j++) {
                                        JSONObject wordObject = cwArray.getJSONObject(j);
                                        text.append(wordObject.getString("w"));
                                    }
                                }
                                // view is the button that opened this dialog: voice fills the
                                // phone, and voice2 fills the tracking number and asks for its
                                // courier with isCode set.
                                if (view.getId() == R.id.voice) {
                                    etPhone.setText(text.toString());
                                } else {
                                    etNumber.setText(text.toString());
                                    isCode = true;
                                    httpHelper.public_express_company(etNumber.getText().toString(), OcrPutInActivity.this, OcrPutInActivity.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        speechError.getPlainDescription(true);
                    }
                });
                iatDialog.show();
                break;
            case R.id.save_tv_num:
                // A shelf request sends an empty sid because the list of shelves does not depend
                // on an earlier choice.
                vCLASS = "1";
                dialog = showDialog(true);
                httpHelper.getShelves(vCLASS, "", OcrPutInActivity.this, OcrPutInActivity.this);
                break;
            case R.id.save_tv_floor:
                // Layers can only be listed after a shelf is chosen, because the request sends the
                // sid saved when that shelf was picked.
                if (TextUtils.isEmpty(saveTvNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请先选择货架号");
                    return;
                }
                vCLASS = "2";
                dialog = showDialog(true);
                httpHelper.getShelves(vCLASS, sid, OcrPutInActivity.this, OcrPutInActivity.this);
                break;
            case R.id.act_title_main_left_tv:
            case R.id.act_title_main_left_img:
                finish();
                break;
            case R.id.btn:
                // The number, company and phone are checked in that order, and the first empty one
                // stops the booking with a toast. The name, the etApply text and the payment field
                // may be empty.
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入快递编号或者扫描");
                    return;
                }
                if (TextUtils.isEmpty(etCompany.getText().toString())) {
                    DialogUtils.showShortToast(context, "请选择快递公司");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入收件人电话号码或者扫描");
                    return;
                }
                dialog = showDialog(true);
                // The company name shown on screen is not sent; comcode identifies it.
                // client_name_tmp stays null until a lookup or a suggestion sets it.
                httpHelper.agent_put_storage_v2(comcode, etName.getText().toString(), etPhone.getText().toString(),
                        etApply.getText().toString(), etNumber.getText().toString(), "", saveTvNum.getText().toString(),
                        saveTvFloor.getText().toString(), save_et_pay.getText().toString(), client_name_tmp, this, this);
                break;
            case R.id.del_one:
                // Clearing the phone also fires the phone watcher's empty branch. The focus calls
                // and popupInputMethodWindow then put the cursor back in the phone field for
                // typing.
                etPhone.setText("");
                etName.setText("");
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
                DialogUtils.popupInputMethodWindow(context);
                break;
            case R.id.del_two:
                etName.setText("");
                break;
            case R.id.del_number:
                etNumber.setText("");
                break;
            case R.id.et_company:
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入快递编号或者扫描");
                    return;
                }
                // False so that the reply opens a picker of all the returned companies instead of
                // taking the first one.
                isCode = false;
                dialog = showDialog(true);
                httpHelper.public_express_company(etNumber.getText().toString(), this, this);
                break;
        }
    }

    /**
     * 接口返回数据
     *
     * @param json   消息内容
     * @param action 接口关键字
     * @param flag   是否关键字
     */
    @Override
    public void processingData(JSONObject json, String action, boolean flag) {
        // Closes the loading dialog for every action before handling it, including user lookups,
        // which never open one.
        dismiss();
        switch (action) {
            case "agent/get_shelves":
                // Both lists are cleared before parsing, so a reply with no data or a parse error
                // leaves empty lists and shows no picker.
                mVclassBeanList.clear();
                stringList.clear();
                try {
                    List<VclassBean> list = ParseUtils.parseJsonArray(json.getString("data"), VclassBean.class);
                    if (list != null && list.size() > 0) {
                        mVclassBeanList.addAll(list);
                        for (VclassBean be : mVclassBeanList) {
                            stringList.add(be.getName());
                        }
                        // vCLASS holds the last list that was requested, so the reply fills the
                        // shelf view for "1" and the layer view for "2". The picker index options1
                        // points to the same entry in stringList and mVclassBeanList because they
                        // were filled in the same order.
                        switch (vCLASS) {
                            case "1":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvNum, (options1, option2, options3, v) -> {
                                    saveTvNum.setText(stringList.get(options1));
                                    sid = mVclassBeanList.get(options1).getSid();
                                });
                                break;
                            case "2":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvFloor, (options1, option2, options3, v) -> saveTvFloor.setText(stringList.get(options1)));
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "public/express_company":
                try {
                    stringList.clear();
                    List<AllBean> data = ParseUtils.parseJsonArray(json.getString("data"), AllBean.class);
                    if (data != null && data.size() > 0) {
                        // The flag is cleared after one use, so a later reply shows the picker
                        // unless a scan or voice input sets it again.
                        if (isCode) {
                            isCode = false;
                            etCompany.setText(data.get(0).getComname());
                            comcode = data.get(0).getComcode();
                        } else {
                            for (AllBean be : data) {
                                stringList.add(be.getComname());
                            }
                            PickerUtil.showOptionssPickerView(context, stringList, etCompany, (options1, option2, options3, v) -> {
                                etCompany.setText(stringList.get(options1));
                                // The lambda reads the data list captured from this reply, so
                                // comcode comes from the same entry as the name that was picked.
                                comcode = data.get(options1).getComcode();
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/put_storage_v2":
                try {
                    // The parcel fields are cleared before pcode is read, and shelf, layer and
                    // payment are kept for the next parcel. Clearing etPhone and etNumber fires
                    // their watchers, which resets the scan flags.
                    etCompany.setText("");
                    etApply.setText("");
                    etName.setText("");
                    client_name_tmp = "";
                    etPhone.setText("");
                    etNumber.setText("");
                    setSanTel(false);
                    String pcode = json.getJSONObject("data").getString("pcode");
                    mPutawayDialog = DialogUtils.showPutawayDialog(context, pcode, view -> mPutawayDialog.dismiss());
                    // Posts an empty event on RxBusHelper once the booking succeeds.
                    RxBusHelper.post("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_my_user":
                try {
                    List<AllBean> allBeanList = ParseUtils.parseJsonArray(json.getString("data"), AllBean.class);
                    // phoneLength is the field length when the reply arrives. At 11 digits the number
                    // is complete, so the first match fills the name and the list is hidden.
                    // Shorter prefixes show the matches as suggestions. Only a match of the typed
                    // number counts at 11, since a prefix's answer can arrive late.
                    if (phoneLength == 11) {
                        phoneAdapter.setNewData(null);
                        if (allBeanList != null && allBeanList.size() > 0 && etPhone.getText().toString().equals(allBeanList.get(0).getTel())) {
                            etName.setText(allBeanList.get(0).getName());
                            client_name_tmp = allBeanList.get(0).getName();
                        }
                    } else {
                        phoneAdapter.setNewData(allBeanList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 网络错误
     *
     * @param action 关键字
     * @param msg    错误内容
     * @param json   错误号
     */
    @Override
    public void netWork(String action, String msg, JSONObject json) {
        switch (action) {
            case "agent/get_my_user":
                break;
            default:
                dismiss();
                DialogUtils.showShortToast(context, msg);
                break;
        }
    }

    /**
     * 等待
     *
     * @return 自定义dialog
     * @param dialogType
     */
    public Dialog showDialog(boolean dialogType) {
        mDialogType = dialogType;
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        return dialog;
    }

    /**
     * Acts only on the release of the back key, so one press is handled once; returning true
     * consumes it. With mDialogType true, it closes the dialog and cancels requests tagged with
     * context. This file only passes true to showDialog.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                if (mDialogType) {
                    OkGo.getInstance().cancelTag(context);
                } else {
                    if (!getClass().getSimpleName().equals("MainActivity")) {
                        OkGo.getInstance().cancelTag(context);
                        finish();
                    }
                }
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };

    public void initListeners() {
        /**
         * 扫描快递单号
         */
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // An empty number resumes the preview and re-arms the flag. The first character after
            // that checks the phone field: a valid mobile stops scanning, because both values are
            // present. Otherwise a toast appears and the preview continues, so OCR can look for
            // the phone. isScanncoding keeps each later keystroke from repeating this.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    setSanTel(false);
                    onStartPreView();
                    isScanncoding = false;
                } else {
                    if (!isScanncoding) {
                        if (isMobile(etPhone.getText().toString())) {
                            setSanTel(true);
                            onScanStop();
                        } else {
                            if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                                DialogUtils.showShortToast(context, "手机号码有误，请手动修改或者扫描");
                            } else {
                                DialogUtils.showShortToast(context, "正在扫描手机号，请将摄像头对准手机号码");
                            }
                            setSanTel(true);
                            onStartPreView();
                            // Re-arms the phone watcher so that the next phone text is handled as
                            // a first entry.
                            isScanPhone = false;
                        }
                        isScanncoding = true;
                    }
                }
            }
        });
        /**
         * 扫描手机号
         */
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the phone starts the OCR attempt count again from 1.
                ocrNum = 1;
                phoneLength = editable.length();
                // Looks up users at 4, 8 and 11 characters only. Typing "13812345678" sends
                // "1381", then "13812345", then the full number. The suggestions are cleared
                // before each request, so an older list does not stay on screen.
                if (editable.length() == 4 || editable.length() == 8 || editable.length() == 11) {
                    phoneAdapter.setNewData(null);
                    httpHelper.agent_get_my_user(editable.toString(), OcrPutInActivity.this, OcrPutInActivity.this);
                }
                if (editable.length() == 0) {
                    phoneAdapter.setNewData(null);
                    // With the phone cleared and a number present, the camera previews again so
                    // OCR can capture a new phone.
                    if (!TextUtils.isEmpty(etNumber.getText().toString())) {
                        setSanTel(true);
                        onStartPreView();
                    }
                    isScanPhone = false;
                } else {
                    if (!isScanPhone) {
                        // On the first character: if a number is already present, both fields are
                        // filled, so scanning stops; otherwise the preview keeps running for a
                        // barcode.
                        if (!TextUtils.isEmpty(etNumber.getText().toString())) {
                            onScanStop();
                        } else {
                            setSanTel(false);
                            onStartPreView();
                        }

                        isScanPhone = true;
                    }
                }
            }
        });
        // Losing focus on the phone field hides the suggestion list.
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                phoneAdapter.setNewData(null);
            }
        });
        phoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The name and phone are read before setNewData(null) empties the adapter's data.
            // Setting an 11-character phone fires the watcher and sends one more lookup.
            client_name_tmp = phoneAdapter.getData().get(position).getName();
            etName.setText(phoneAdapter.getData().get(position).getName());
            etPhone.setText(phoneAdapter.getData().get(position).getTel());
            phoneAdapter.setNewData(null);
        });
    }

    /**
     * 权限打开错误
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onCameraPermissionDenied() {
        // Shows a toast, opens the app settings through UIController.toYingYSet, and closes the
        // screen, because nothing works without the camera.
        DialogUtils.showShortToast(context, "没有相关权限");
        UIController.toYingYSet(context);
        finish();
    }

    public void setupSoftHideKeyBoard() {
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * 权限弹出框
     *
     * @param request
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("相机权限请通过")
                .setPositiveButton("知道了", (dialog, button) -> request.proceed())
                .show();
    }
}
