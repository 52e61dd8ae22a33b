/*
 * Parcel check-in screen that fills a storage form from the camera, voice input or typing, then
 * submits it. Each preview frame is cut to a band, saved as a JPEG and scanned for a QR code. A
 * hit fills the tracking number, starts a courier-company lookup and runs OCR on the same image to
 * find mobile numbers. The isScanning flag, shared by the preview callback, startPreview,
 * stopPreview and the text watchers, lets only one frame be processed at a time and pauses
 * scanning while fields hold text. Server replies arrive in onDataProcessed, keyed by url. The
 * camera opens only after the permission dispatcher calls openCameraPreview, which adds the
 * surface callback.
 */
package com.prideno.guoguo.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.common.zxing.decode.BitmapDecoder;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PhoneAdapter;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.bean.AllBean;
import com.prideno.guoguo.bean.VclassBean;
import com.prideno.guoguo.bean.WordOcrBean;
import com.prideno.guoguo.ocr.RecognizeService;
import com.prideno.guoguo.pop.PhonePop;
import com.prideno.guoguo.rx.RxBusHelper;
import com.prideno.guoguo.ui.home.takephotoutils.CameraHelper;
import com.prideno.guoguo.ui.home.takephotoutils.FileUtils;
import com.prideno.guoguo.ui.home.takephotoutils.IOUtil;
import com.prideno.guoguo.ui.home.takephotoutils.ImageUtils;
import com.prideno.guoguo.utils.DensityUtils;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ParseUtils;
import com.prideno.guoguo.utils.PickerUtil;
import com.prideno.guoguo.utils.TesseractUtil;
import com.prideno.guoguo.utils.UIController;
import com.prideno.guoguo.utils.ValidationUtils;
import com.prideno.guoguo.view.MyButton;
import com.prideno.guoguo.view.MyImageView;
import com.prideno.guoguo.view.MyTextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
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
public class TakePhotoDiscernActivity extends BaseActivity implements Camera.PreviewCallback {


    @Bind(R.id.svCameraScan)
    public SurfaceView surfaceView;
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
    @Bind(R.id.save_et_pay)
    public EditText save_et_pay;
    @Bind(R.id.btn)
    public MyButton btn;
    @Bind(R.id.img_preview)
    public ImageView imgPreview;

    /**
     * When true, the next express_company reply fills the first company directly instead of
     * opening a picker. That reply handler sets it back to false.
     */
    public boolean isCode = false;
    /**
     * Name sent with the storage request. It is set from a matched user or a tapped suggestion and
     * cleared after a successful submission.
     */
    public String client_name_tmp;
    /**
     * Compared with CAMERA_FACING_FRONT to decide whether decodeRegionCrop mirrors the image.
     * switchCamera advances it.
     */
    public int mCurrentCameraId = 0;
    /**
     * "1" requests shelf numbers and "2" requests floors. The get_shelves reply reads it to choose
     * which picker and text view to fill.
     */
    public String vCLASS = "1";
    /**
     * sid of the chosen shelf, stored by the shelf picker and sent with the floor request.
     */
    public String sid = "";
    public List<VclassBean> mVclassBeanList = new ArrayList<>();
    /**
     * Kept index-aligned with mVclassBeanList for shelf pickers. The express_company reply also
     * reuses it for company names.
     */
    public List<String> stringList = new ArrayList<>();
    /**
     * Backing list handed to PhoneAdapter. Later updates go through setNewData.
     */
    public List<AllBean> phoneBeanList = new ArrayList<>();
    public PhoneAdapter phoneAdapter;
    /**
     * Courier code sent with the storage request. It is set either from the first company in the
     * reply or from the picked index.
     */
    public String comcode = "";
    /**
     * surfaceCreated opens the camera only while this is true.
     */
    public boolean isTakePhoto = true;
    public CameraHelper mCameraHelper;

    public Camera.Parameters parameters = null;

    /**
     * Null while no camera is open. surfaceCreated and setUpCamera set it, and surfaceDestroyed
     * and releaseCamera clear it.
     */
    public Camera cameraInst = null;
    public DisplayMetrics displayMetrics = null;
    /**
     * True while a frame is being processed or the preview is stopped. onPreviewFrame drops every
     * frame that arrives while it is set.
     */
    public boolean isScanning = false;

    //Camera资源释放后自适应支持的尺寸
    public Camera.Size adapterSize = null;
    /**
     * Cached best preview size, computed once per opened camera and reset by releaseCamera.
     */
    public Camera.Size previewSize = null;
    public static final String TAG = "Camera";

    /**
     * 480 × 320 = 153600 pixels. findBestPreviewResolution drops preview sizes with fewer pixels
     * than this.
     */
    public static final int MIN_PREVIEW_PIXELS = 480 * 320; // normal screen
    /**
     * Largest allowed difference between a size's portrait aspect ratio and the screen's
     * width/height ratio.
     */
    public static final double MAX_ASPECT_DISTORTION = 0.15;
    public static final long VIBRATE_DURATION = 200L;
    /**
     * Applied to both channels of the beep player.
     */
    public static final float BEEP_VOLUME = 0.10f;

    /**
     * saveToSDCard overwrites this with the decoded photo width before decodeRegionCrop reads it.
     */
    public int photoWidth = 2000;
    /**
     * Photo height from the bounds pass in saveToSDCard, paired with photoWidth.
     */
    public int height;
    public RecognizerDialog iatDialog;
    /**
     * Set in onDestroy so an OCR callback that arrives after the screen closes returns without
     * touching views.
     */
    public boolean isRecognition;
    public PhonePop phonePop;
    /**
     * Length of the phone text at its last change. The get_my_user reply reads it to choose
     * between filling the name and showing suggestions.
     */
    public int phoneLength;
    public Dialog mPutawayDialog;

    /**
     * 自动聚焦
     */
    private void autoFocus() {
        // Waits 100 ms on a background thread, then requests focus. A successful focus reapplies
        // all camera parameters through initCamera.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The surface may have been destroyed during the sleep, which releases the camera
                // and nulls this field.
                if (cameraInst == null)
                    return;
                cameraInst.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            initCamera();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns a player prepared with the raw beep resource at BEEP_VOLUME. If an IOException
     * occurs while loading it, the result is null.
     */
    private MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                    file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.w(TAG, e);
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * Opens the camera through CameraHelper. Any exception is logged and yields null.
     */
    private Camera getCameraInstance(int cameraType) {
        Camera cameraInst = null;
        try {
            cameraInst = mCameraHelper.openCamera(cameraType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraInst;
    }

    /**
     * Requires an open cameraInst. It picks picture and preview sizes once per camera (both
     * cached), uses continuous-picture focus on API 14 and later, rotates the display 90 degrees
     * and applies everything. A rejected setParameters is only logged, so the camera keeps its
     * previous settings. Finally it cancels any pending focus and re-registers this activity for
     * preview frames.
     */
    private void initCamera() {
        parameters = cameraInst.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);

        setUpPicSize(parameters);
        setUpPreviewSize(parameters);

        if (adapterSize != null) {
            parameters.setPictureSize(adapterSize.width, adapterSize.height);
        }
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        setDispaly(parameters, cameraInst);
        try {
            cameraInst.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraInst.cancelAutoFocus();
        cameraInst.setPreviewCallback(this);
    }

    /**
     * Prepares the preview surface only. The camera itself is opened later, when
     * SurfaceCallback.surfaceCreated fires.
     */
    private void initView() {
        mCameraHelper = new CameraHelper(this);
        displayMetrics = this.getResources().getDisplayMetrics();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        surfaceView.setFocusable(true);
        surfaceView.setBackgroundColor(40);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
    }

    /**
     * 判断是否为 1 开头的 11 位手机号码
     */
    public static boolean isMobile(String phone) {
        if (ValidationUtils.isEmpty(phone)) {
            return false;
        }
        // Must be exactly 11 digits starting with 1. For example, "13812345678" matches, while
        // "23812345678" and the 12-digit "138123456789" do not.
        return Pattern.compile("^(1[0-9][0-9])\\d{8}$").matcher(phone).matches();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo_discern;
    }

    @Override
    public void initView2() {
        setTitle("拍照入库");
        surfaceView.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // Hands the CAMERA, VIBRATE and storage permission check to the generated dispatcher.
        // openCameraPreview, the @NeedsPermission method, runs only once the permissions are
        // granted.
        TakePhotoDiscernActivityPermissionsDispatcher.checkMorePermissions(TakePhotoDiscernActivity.this);
    }

    @Override
    public void initData() {
        phonePop = new PhonePop(context);
        mediaPlayer = buildMediaPlayer(TakePhotoDiscernActivity.this);
        // A number picked in the popup (shown when OCR finds several) replaces the phone text,
        // which also fires the phone watcher below.
        phonePop.setOnItemClickListener((adapter, view, position) -> {
            etPhone.setText(((AllBean) adapter.getData().get(position)).getTel());
            phonePop.dismiss();
        });

        phone_rcv.setLayoutManager(new LinearLayoutManager(context));
        phoneAdapter = new PhoneAdapter(phoneBeanList);
        phone_rcv.setAdapter(phoneAdapter);
        // Typing a tracking number by hand pauses camera scanning, and clearing the field resumes
        // it.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    startPreview();
                } else {
                    stopPreview();
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recorded before the lookup is sent so the reply handler knows how long the
                // number was when the request left.
                phoneLength = s.length();
                // Lookups run only at 4, 8 and 11 characters. For example, "1381" sends one,
                // "13812" does not, and the full 11-digit number sends the final one. Old
                // suggestions are cleared first.
                if (s.length() == 4 || s.length() == 8 || s.length() == 11) {
                    phoneAdapter.setNewData(null);
                    httpHelper.agent_get_my_user(s.toString(), TakePhotoDiscernActivity.this, TakePhotoDiscernActivity.this);
                }
                if (s.length() == 0) {
                    startPreview();
                    phoneAdapter.setNewData(null);
                } else {
                    stopPreview();
                }
            }

        });
        // Suggestions are hidden as soon as the phone field loses focus.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                phoneAdapter.setNewData(null);
            }
        });

        // Fills name and phone from the tapped suggestion. Setting an 11-character phone fires the
        // watcher again, which sends a full-length lookup whose reply fills the name through the
        // 11-digit branch.
        phoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            client_name_tmp = phoneAdapter.getData().get(position).getName();
            etName.setText(phoneAdapter.getData().get(position).getName());
            etPhone.setText(phoneAdapter.getData().get(position).getTel());
            phoneAdapter.setNewData(null);
        });
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openCameraPreview() {
        initView();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showPermissionRationale(final PermissionRequest request) {
        // proceed asks the dispatcher to show the system permission request again after the user
        // acknowledges the message.
        new AlertDialog.Builder(this)
                .setMessage("相机权限请通过")
                .setPositiveButton("知道了", (dialog, which) -> {
                    // 再次执行权限请求
                    request.proceed();
                })
                .show();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void handlePermissionDenied() {
        DialogUtils.showShortToast(context, "没有相关权限");
        UIController.toYingYSet(context);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call openCameraPreview or
        // handlePermissionDenied.
        TakePhotoDiscernActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.del_number, R.id.voice, R.id.btn, R.id.del_one, R.id.voice2, R.id.del_two, R.id.et_company, R.id.save_tv_num, R.id.save_tv_floor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.del_number:
                etNumber.setText("");
                break;
            case R.id.voice:
            case R.id.voice2:
                // One builder per dialog session, so text accumulates across partial results and
                // each result rewrites the field with everything heard so far.
                StringBuilder builder = new StringBuilder();
                iatDialog = new RecognizerDialog(this, initCode -> {

                });
                iatDialog.setListener(new RecognizerDialogListener() {
                    @Override
                    public void onResult(RecognizerResult results, boolean isLast) {
                        try {
                            JSONObject jsonObj = new JSONObject(results.getResultString());
                            // In the recognizer JSON, "ls" marks the last result. Words are taken
                            // only from results before that.
                            final boolean isLastFinal = jsonObj.getBoolean("ls");
                            if (!isLastFinal) {

                                // Walks ws → cw → w and appends every candidate word of every
                                // segment in order.
                                JSONArray wsArray = jsonObj.getJSONArray("ws");
                                for (int i = 0; i < wsArray.length(); i++) {
                                    JSONArray cwArray = wsArray.getJSONObject(i).getJSONArray("cw");
                                    for (int k = 0; k < cwArray.length(); k++) {
                                        JSONObject wordObject = cwArray.getJSONObject(k);
                                        builder.append(wordObject.getString("w"));
                                    }
                                }
                                // The clicked view, captured by the listener, decides whether
                                // speech fills the phone or the tracking number.
                                if (view.getId() == R.id.voice) {
                                    etPhone.setText(builder.toString());
                                } else {
                                    etNumber.setText(builder.toString());
                                    // Spoken tracking numbers auto-fill the first matching
                                    // company, just like scanned ones.
                                    isCode = true;
                                    httpHelper.public_express_company(etNumber.getText().toString(), TakePhotoDiscernActivity.this, TakePhotoDiscernActivity.this);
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
            case R.id.del_one:
                etPhone.setText("");
                etName.setText("");
                // Re-enables focus on the cleared phone field and opens the keyboard for typing a
                // new number.
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
                DialogUtils.popupInputMethodWindow(context);
                break;
            case R.id.del_two:
                etName.setText("");
                break;
            case R.id.et_company:
                // A company lookup needs the tracking number. Unless isCode is still set, the
                // reply opens a picker.
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入快递编号或者扫描");
                    return;
                }
                showDialog(true);
                httpHelper.public_express_company(etNumber.getText().toString(), TakePhotoDiscernActivity.this, TakePhotoDiscernActivity.this);
                break;
            case R.id.save_tv_num:
                // Shelf numbers are requested with an empty sid. The reply shows them in a picker
                // bound to saveTvNum.
                vCLASS = "1";
                showDialog(true);
                httpHelper.getShelves(vCLASS, "", TakePhotoDiscernActivity.this, TakePhotoDiscernActivity.this);
                break;
            case R.id.save_tv_floor:
                // Floors depend on the chosen shelf, whose sid was stored by the shelf picker.
                if (TextUtils.isEmpty(saveTvNum.getText().toString())) {
                    DialogUtils.showShortToast(context, "请先选择货架号");
                    return;
                }
                vCLASS = "2";
                showDialog(true);
                httpHelper.getShelves(vCLASS, sid, TakePhotoDiscernActivity.this, TakePhotoDiscernActivity.this);
                break;
            case R.id.btn:
                // Tracking number, company and phone are required and checked in that order, so
                // the first missing one is reported. Name, remark, shelf, floor and payment may be
                // empty.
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
                showDialog(true);
                httpHelper.agent_put_storage_v2(comcode, etName.getText().toString(),
                        etPhone.getText().toString(),
                        etApply.getText().toString(),
                        etNumber.getText().toString(),
                        "", saveTvNum.getText().toString(),
                        saveTvFloor.getText().toString(),
                        save_et_pay.getText().toString(), client_name_tmp, this, this);
                break;
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface: it opens on create, refocuses on change
     * and is released on destroy.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {

        private SurfaceCallback() {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Each size or format change triggers a delayed focus, which reapplies parameters on
            // success.
            autoFocus();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (cameraInst == null && isTakePhoto) {
                try {
                    // Camera.open() without an id opens the first back-facing camera.
                    cameraInst = Camera.open();
                    cameraInst.setPreviewDisplay(holder);
                    initCamera();

                    // Scanning starts unless both phone and tracking number are already filled. In
                    // that case the preview stays stopped.
                    if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etNumber.getText().toString())) {
                        startPreview();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (cameraInst != null) {
                    // stopPreview also removes the frame callback before release, so no frame
                    // arrives for a released camera.
                    stopPreview();
                    cameraInst.release();
                    cameraInst = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves a captured still on a background task and runs the same QR and OCR path as the preview
     * frames.
     */
    public final class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("bytes", data); // 将图片字节数据保存在bundle当中
            new SavePicTask(data).execute();
        }

    }

    /**
     * 保存截取的图片
     */
    public String saveMyBitmap(Bitmap bm, String name) {
        if (null == bm) {
            return null;
        }
        String FilePath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "com.prideno.guoguo"
                + File.separator + "CjTempPic" + File.separator;
        File dirf = new File(FilePath);
        // mkdirs creates any missing parent folders along with the target.
        if (!dirf.exists()) {
            dirf.mkdirs();
        }

        File f = new File(dirf, name);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        return null;
    }

    /**
     * Two-pass decode: a bounds-only pass sets photoWidth and height, then the crop runs. Returns
     * null if cropping throws.
     */
    public String saveToSDCard(byte[] data) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        photoWidth = options.outWidth;
        height = options.outHeight;
        options.inJustDecodeBounds = false;

        Rect rect;
        // Both facings use the full photo bounds, so the whole image is decoded before rotating
        // and cropping.
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rect = new Rect(0, 0, photoWidth, height);
        } else {
            rect = new Rect(0, 0, photoWidth, height);
        }
        Bitmap bitmap;
        try {
            bitmap = decodeRegionCrop(data, rect);
        } catch (Exception e) {
            return null;
        }
        // Only the cropped band is written to the system photo path, not the original photo.
        String filePath = ImageUtils.saveToFile(FileUtils.getInst().getSystemPhotoPath(), true, bitmap);
        bitmap.recycle();
        return filePath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the task is cancelled so any OCR callback already in flight returns early
        // instead of updating views.
        isRecognition = true;
        if (mSavePicTask != null) {
            mSavePicTask.cancel(true);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Runs saveToSDCard and a QR decode off the main thread, then OCR for a phone number on the
     * main thread.
     */
    public class SavePicTask extends AsyncTask<Void, Void, String> {

        public byte[] data;

        public SavePicTask(byte[] data) {
            this.data = data;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                String path = saveToSDCard(data);
                BitmapDecoder bitmapDecoder = new BitmapDecoder(context);
                String result = bitmapDecoder.syncDecodeQRCode(path);
                // Both results travel in one string joined by "&&cj&&". A null QR result becomes
                // the text "null", so the string still splits into two parts.
                return result + "&&cj&&" + path;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String msg) {
            super.onPostExecute(msg);
            DialogUtils.showShortToast(context, msg);
            if (msg.contains("&&cj&&")) {
                String[] msgs = msg.split("&&cj&&");
                // split drops trailing empty strings, so an empty path leaves one part and
                // scanning simply resumes.
                if (msgs.length == 2) {
                    RecognizeService.recGeneralBasic(context, msgs[1], result -> {
                        if (isRecognition) {
                            return;
                        }
                        WordOcrBean wordOcrBean = ParseUtils.parseJsonObject(result, WordOcrBean.class);
                        if (wordOcrBean != null && wordOcrBean.getWords_result() != null && wordOcrBean.getWords_result().size() > 0) {
                            if (wordOcrBean.getWords_result().size() > 0) {
                                Log.e("scantest", "手机号码：  " + wordOcrBean.getWords_result().get(0).getWords());
                                String str_tel = wordOcrBean.getWords_result().get(0).getWords();
                                String tel = str_tel.trim();
                                if (tel != null && !"".equals(tel)) {
                                    String phone = "";
                                    for (int i = 0; i < tel.length(); i++) {
                                        // 48 to 57 are the character codes of '0' to '9', so only
                                        // digits survive. For example, "Tel: 138-1234-5678"
                                        // becomes "13812345678", which passes isMobile.
                                        if (tel.charAt(i) >= 48 && tel.charAt(i) <= 57) {
                                            phone += tel.charAt(i);
                                        }
                                    }
                                    if (isMobile(phone)) {
                                        etPhone.setText(phone);
                                        isScanning = false;
                                    } else {
                                        startPreview();
                                    }
                                } else {
                                    startPreview();
                                }
                            }
                        } else {
                            startPreview();
                        }
                    });
                } else {
                    startPreview();
                }
            }
        }

    }

    public MediaPlayer mediaPlayer;
    public List<AllBean> recognizedPhones;

    /**
     * Resumes scanning: it hides the still image, clears isScanning so the next frame is processed
     * and re-registers the callback that stopPreview removed. Without a camera it does nothing.
     */
    public void startPreview() {
        if (cameraInst != null) {
            imgPreview.setVisibility(View.GONE);
            isScanning = false;
            cameraInst.setPreviewCallback(this);
            cameraInst.startPreview();
        }
    }

    /**
     * Pauses scanning: it shows the still image and sets isScanning so frames already queued are
     * dropped.
     */
    public void stopPreview() {
        if (cameraInst != null) {
            imgPreview.setVisibility(View.VISIBLE);
            isScanning = true;
            cameraInst.setPreviewCallback(null);
            cameraInst.stopPreview();
        }
    }

    public SavePicTask mSavePicTask;

    /**
     * The check-and-set on isScanning allows one frame into processing at a time. Every path that
     * finds nothing clears the flag again so a later frame is tried.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!isScanning) {
            isScanning = true;
        } else {
            return;
        }
        new Thread(() -> {

            try {
                Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小
                // The crop rectangle is 200 dp wide and screen-width tall. For example, at density
                // 3 on a 1080-pixel-wide screen it is Rect(0, 0, 600, 1080), which the 90-degree
                // rotation turns into a 1080 × 600 bitmap.
                final int dpwidth = DensityUtils.dp2px(context, 200);
                final int screenWidth = displayMetrics.widthPixels;

                final int width = size.width;  // 宽度
                final int height = size.height;

                // Preview frames are read as NV21, the camera's default preview format.
                YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, dpwidth, screenWidth), 100, os);
                byte[] tmp = os.toByteArray();
                Bitmap bmp = TesseractUtil.rotateToDegrees(BitmapFactory.decodeByteArray(tmp, 0, tmp.length), 90);
                // Each frame overwrites the same word_cj.jpg, and the QR and OCR steps read that
                // file.
                String path = saveMyBitmap(bmp, "word_cj.jpg");


                String result = QRCodeDecoder.syncDecodeQRCode(path);
                Log.e("initCamera---》", result + "就开始倒计时的艰苦实践的");
                runOnUiThread(() -> {
                    // On a QR hit, setting etNumber fires its watcher, which calls stopPreview.
                    // That keeps isScanning true while the company lookup and OCR run.
                    if (!TextUtils.isEmpty(result)) {
                        mediaPlayer.start();
                        imgPreview.setImageBitmap(bmp);
                        etNumber.setText(result);
                        isCode = true;
                        httpHelper.public_express_company(etNumber.getText().toString(), TakePhotoDiscernActivity.this, TakePhotoDiscernActivity.this);
                        showDialog(true);
                        // OCR runs on the same saved frame and keeps every line whose digits form
                        // a valid mobile number.
                        RecognizeService.recNumbers(context, path, ocrResult -> {
                            WordOcrBean wordOcrBean = ParseUtils.parseJsonObject(ocrResult, WordOcrBean.class);
                            if (wordOcrBean != null && wordOcrBean.getWords_result() != null && wordOcrBean.getWords_result().size() > 0) {
                                recognizedPhones = new ArrayList<>();
                                for (int i = 0; i < wordOcrBean.getWords_result().size(); i++) {
                                    Log.e("scantest---", "手机号码：  " + wordOcrBean.getWords_result().get(i).getWords());
                                    String str_tel = wordOcrBean.getWords_result().get(i).getWords();
                                    String tel = str_tel.trim();
                                    if (tel != null && !"".equals(tel)) {
                                        String phone = "";
                                        for (int j = 0; j < tel.length(); j++) {
                                            if (tel.charAt(j) >= 48 && tel.charAt(j) <= 57) {
                                                phone += tel.charAt(j);
                                            }
                                        }
                                        if (isMobile(phone)) {
                                            AllBean phoneBean = new AllBean();
                                            phoneBean.setTel(phone);
                                            recognizedPhones.add(phoneBean);
                                        }
                                    }
                                }
                                // One number fills the phone field directly, and several open the
                                // chooser popup. In either case scanning stays paused.
                                if (recognizedPhones.size() > 0) {
                                    if (recognizedPhones.size() == 1) {
                                        etPhone.setText(recognizedPhones.get(0).getTel());
                                    } else {
                                        phonePop.showPop();
                                        phonePop.setData(recognizedPhones);
                                    }
                                    stopPreview();
                                } else {
                                    isScanning = false;
                                }
                            } else {
                                isScanning = false;
                            }
                            // Closes the loading dialog opened by showDialog(true) above once OCR
                            // has answered.
                            dismiss();
                        });
                    } else {
                        isScanning = false;
                    }
                });
            } catch (Exception e) {
                // Any failure while decoding or saving only logs and clears the flag, so scanning
                // continues on the next frame.
                Log.d("scantest", e.getMessage() + "woring");
                isScanning = false;
            }
        }).start();
    }

    private void setDispaly(final Camera.Parameters parameters, Camera camera) {
        // On API 8 and later the preview display itself is rotated. Older versions only tag the
        // output picture with a 90-degree rotation.
        if (Build.VERSION.SDK_INT >= 8) {
            setDisplayOrientation(camera, 90);
        } else {
            parameters.setRotation(90);
        }
    }

    private void setDisplayOrientation(Camera camera, int degrees) {

        Method downPolymorphic;
        try {
            // setDisplayOrientation is looked up by reflection. If the call is not possible, the
            // failure is logged and the display keeps its current orientation.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", int.class);
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, degrees);
        } catch (Exception e) {
            Log.e("Came_e", "图像出错");
        }
    }

    /**
     * Opens the camera with the given id, attaches it to the current surface, configures it and
     * starts the preview directly, without the isScanning reset that startPreview does.
     */
    private void setUpCamera(int id) {
        cameraInst = getCameraInstance(id);
        if (cameraInst != null) {
            try {
                cameraInst.setPreviewDisplay(surfaceView.getHolder());
                initCamera();

                cameraInst.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void switchCamera() {

        // Cycles through the cameras. With two cameras the id goes 0 → 1 → 0.
        mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();

        // releaseCamera also clears the cached sizes, so the next camera gets sizes chosen from
        // its own supported lists.
        releaseCamera();
        Log.d("DDDD", "DDDD----mCurrentCameraId" + mCurrentCameraId);
        setUpCamera(mCurrentCameraId);
    }

    /**
     * 释放相机对象
     */
    private void releaseCamera() {
        if (cameraInst != null) {
            // The frame callback is removed first so no frame is delivered while the camera is
            // being released.
            cameraInst.setPreviewCallback(null);
            cameraInst.release();
            cameraInst = null;
        }
        adapterSize = null;
        previewSize = null;
    }

    /**
     * Computes the picture size once per camera. The result is kept until releaseCamera nulls it.
     */
    private void setUpPicSize(Camera.Parameters parameters) {
        if (adapterSize != null) {
            return;
        } else {
            adapterSize = findBestPictureResolution();
        }
    }

    private void setUpPreviewSize(Camera.Parameters parameters) {
        if (previewSize != null) {
            return;
        } else {
            previewSize = findBestPreviewResolution();
        }
    }


    /**
     * Sorts supported picture sizes by pixel count, largest first, and drops any whose portrait
     * aspect ratio differs from the screen's by more than 0.15. The largest size left wins,
     * otherwise the camera's default. For example, on a 1080 × 1920 screen (ratio 0.5625), 4000 ×
     * 3000 gives 0.75, a difference of 0.1875, and is dropped, while 4000 × 2250 gives 0.5625 and
     * is kept.
     */
    private Camera.Size findBestPictureResolution() {
        Camera.Parameters parameters = cameraInst.getParameters();
        List<Camera.Size> supportedPicResolutions = parameters.getSupportedPictureSizes();
        StringBuilder picResolutionSb = new StringBuilder();
        for (Camera.Size supportedPicResolution : supportedPicResolutions) {
            picResolutionSb.append(supportedPicResolution.width).append('x')
                    .append(supportedPicResolution.height).append(" ");
        }
        Log.d(TAG, "Supported picture resolutions: " + picResolutionSb);

        Camera.Size defaultPictureResolution = parameters.getPictureSize();
        Log.d(TAG, "default picture resolution " + defaultPictureResolution.width + "x"
                + defaultPictureResolution.height);
        List<Camera.Size> sortedSupportedPicResolutions = new ArrayList<Camera.Size>(
                supportedPicResolutions);
        // Returns a negative value when a has more pixels, which sorts the list in descending
        // order.
        Collections.sort(sortedSupportedPicResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });
        double screenRatio = (double) displayMetrics.widthPixels / displayMetrics.heightPixels;
        Iterator<Camera.Size> it = sortedSupportedPicResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPicResolution = it.next();
            int width = supportedPicResolution.width;
            int height = supportedPicResolution.height;
            // remove resolutions that are distorted
            boolean isCandidatePortrait = width > height;
            int maybeFlippedWidth = isCandidatePortrait ? height : width;
            int maybeFlippedHeight = isCandidatePortrait ? width : height;
            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }
        }

        if (!sortedSupportedPicResolutions.isEmpty()) {
            return sortedSupportedPicResolutions.get(0); // 默认选择最大支持分辨率
        }
        return defaultPictureResolution;
    }


    /**
     * Same filtering as the picture size, plus a minimum of 153600 pixels and an early return on
     * an exact screen-size match. For example, 352 × 288 (101376 pixels) is dropped, while 480 ×
     * 320 (exactly 153600) is kept. On a 1080 × 1920 screen, 1920 × 1080 flips to an exact match
     * and is returned at once.
     */
    private Camera.Size findBestPreviewResolution() {

        Camera.Parameters defaultParameters = cameraInst.getParameters();
        Camera.Size defaultSize = defaultParameters.getPreviewSize();

        List<Camera.Size> rawSupportedPreviewResolutions = defaultParameters.getSupportedPreviewSizes();
        // If the camera reports no preview sizes, its current default is used unchanged.
        if (rawSupportedPreviewResolutions == null) {
            return defaultSize;
        }

        // Sort by size, descending
        List<Camera.Size> supportedPreviewResolutions = new ArrayList<>(rawSupportedPreviewResolutions);
        Collections.sort(supportedPreviewResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder previewResolutionSb = new StringBuilder();
        for (Camera.Size supportedPreviewResolution : supportedPreviewResolutions) {
            previewResolutionSb.append(supportedPreviewResolution.width).append('x')
                    .append(supportedPreviewResolution.height).append(' ');
        }
        Log.v(TAG, "Supported preview resolutions: " + previewResolutionSb);

        double screenRatio = (double) displayMetrics.widthPixels / displayMetrics.heightPixels;
        Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int width = supportedPreviewResolution.width;
            int height = supportedPreviewResolution.height;
            // remove resolutions that are too small
            if (width * height < MIN_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }
            // remove resolutions that are distorted
            boolean isCandidatePortrait = width > height;
            int maybeFlippedWidth = isCandidatePortrait ? height : width;
            int maybeFlippedHeight = isCandidatePortrait ? width : height;
            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }
            // 默认选择和屏幕一致大小的分辨率
            if (maybeFlippedWidth == displayMetrics.widthPixels
                    && maybeFlippedHeight == displayMetrics.heightPixels) {
                return supportedPreviewResolution;
            }
        }
        // With no exact match, the largest surviving size is used, otherwise the default.
        if (!supportedPreviewResolutions.isEmpty()) {
            return supportedPreviewResolutions.get(0);
        }
        return defaultSize;
    }

    /**
     * Decodes the region, rotates it 90 degrees around the centre of photoWidth × height and
     * mirrors it for the front camera. It then scales the result to the SurfaceView's size and
     * keeps the top band, screen-width wide and 200 dp tall. For example, on a 1080 × 1920 view at
     * density 3 it returns a 1080 × 600 bitmap from the top.
     */
    private Bitmap decodeRegionCrop(byte[] data, Rect rect) {
        System.gc();
        Bitmap bitmap = null;
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            try {
                bitmap = decoder.decodeRegion(rect, new BitmapFactory.Options());
            } catch (IllegalArgumentException e) {
                // 区域超出图片范围时 bitmap 保持为 null
            }
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            IOUtil.closeStream(inputStream);
        }
        // 图像处理
        Matrix matrix = new Matrix();
        // Uses photoWidth and height as set by saveToSDCard.
        matrix.setRotate(90, photoWidth / 2, height / 2);
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(1, -1);// 镜像垂直翻转
        }

        Bitmap bitmap_tmp = Bitmap.createBitmap(bitmap, 0, 0, photoWidth, height, matrix, true);
        int w = displayMetrics.widthPixels;
        int mh = DensityUtils.dp2px(context, 200);

        Bitmap bitmap_size = Bitmap.createScaledBitmap(bitmap_tmp, surfaceView.getWidth(), surfaceView.getHeight(), true);
        Bitmap cropped = Bitmap.createBitmap(bitmap_size, 0, 0, w, mh);
        // createBitmap can return its source unchanged, so the source is recycled only when a new
        // bitmap was made.
        if (bitmap_tmp != bitmap) {
            bitmap.recycle();
        }

        return cropped;
    }

    /**
     * 请求结果回调
     *
     * @param jsonObject json结果
     * @param url        url
     * @param isSuccess  判断网络请求结果是否是成功的
     */
    @Override
    public void onDataProcessed(JSONObject jsonObject, String url, boolean isSuccess) {
        // Handles replies to the httpHelper requests made here, matched by url. Each case parses
        // "data" and updates the form or a picker.
        switch (url) {
            case "agent/get_shelves":
                // Both lists are cleared first so the picker indices match only this reply.
                mVclassBeanList.clear();
                stringList.clear();
                try {
                    List<VclassBean> list = ParseUtils.parseJsonArray(jsonObject.getString("data"), VclassBean.class);
                    if (list != null && list.size() > 0) {
                        mVclassBeanList.addAll(list);
                        for (VclassBean mVclassBean : mVclassBeanList) {
                            stringList.add(mVclassBean.getName());
                        }
                        switch (vCLASS) {
                            case "1":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvNum, (options1, option2, option3, v) -> {
                                    saveTvNum.setText(stringList.get(options1));
                                    // The chosen shelf's sid is stored for the floor request made
                                    // from save_tv_floor.
                                    sid = mVclassBeanList.get(options1).getSid();
                                });
                                break;
                            case "2":
                                PickerUtil.showOptionssPickerView(context, stringList, saveTvFloor, (options1, option2, option3, v) -> {
                                    saveTvFloor.setText(stringList.get(options1));
                                });
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/put_storage_v2":
                try {
                    JSONObject json = jsonObject.getJSONObject("data");
                    // pcode from the reply is shown in the confirmation dialog. Dismissing it
                    // clears the parcel fields but keeps shelf, floor and payment for the next
                    // parcel.
                    String pcode = json.getString("pcode");
                    mPutawayDialog = DialogUtils.showPutawayDialog(context, pcode, v -> {
                        mPutawayDialog.dismiss();
                        etNumber.setText("");
                        etCompany.setText("");
                        etApply.setText("");
                        etPhone.setText("");
                        etName.setText("");
                        client_name_tmp = "";
                    });
                    // Posts an empty event through RxBusHelper once storage succeeds.
                    RxBusHelper.post("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "public/express_company":
                try {
                    stringList.clear();
                    List<AllBean> list_tmp = ParseUtils.parseJsonArray(jsonObject.getString("data"), AllBean.class);

                    if (list_tmp != null && list_tmp.size() > 0) {
                        // Scan and voice results take the first company without asking. A manual
                        // tap opens a picker whose index also selects comcode from list_tmp.
                        if (isCode) {
                            isCode = false;
                            etCompany.setText(list_tmp.get(0).getComname());
                            comcode = list_tmp.get(0).getComcode();
                        } else {
                            for (AllBean allBean : list_tmp) {
                                stringList.add(allBean.getComname());
                            }
                            PickerUtil.showOptionssPickerView(context, stringList, etCompany, (options1, option2, option3, v) -> {
                                etCompany.setText(stringList.get(options1));
                                comcode = list_tmp.get(options1).getComcode();
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "agent/get_my_user":
                try {
                    List<AllBean> allBeans = ParseUtils.parseJsonArray(jsonObject.getString("data"), AllBean.class);
                    // At 11 digits the first returned user's name is filled in without a list.
                    // Shorter lengths show the matches as suggestions. Only a match of the typed
                    // number counts at 11, since a prefix's answer can arrive late.
                    if (phoneLength == 11) {
                        phoneAdapter.setNewData(null);
                        if (allBeans != null && allBeans.size() > 0 && etPhone.getText().toString().equals(allBeans.get(0).getTel())) {
                            etName.setText(allBeans.get(0).getName());
                            client_name_tmp = allBeans.get(0).getName();
                        }
                    } else {
                        // Suggestions for a partial number replace the adapter data, and a null
                        // list clears it.
                        phoneAdapter.setNewData(allBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNetWorkResult(String url, String message, JSONObject jsonObject) {
    }
}
