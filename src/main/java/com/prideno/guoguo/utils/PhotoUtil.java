/*
 * Lets the user pick a picture from the album or take one with the camera, crop it, and receive
 * the cropped file path through OnUrlListener. showImgPop stores the listener and shows a bottom
 * popup whose buttons lead to pickFromGallery or checkCameraPermission; each checks its runtime
 * permission, asks for it if missing, and otherwise creates mAlbumUtils and starts the album or
 * camera. The hosting Activity must forward its activity and permission results to
 * onActivityMyResult and onRequestMyPermissionsResult, which continue the flow up to cropping and
 * then the listener. The context must be an Activity, since permission requests cast it to one.
 */
package com.prideno.guoguo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prideno.guoguo.R;
import com.prideno.guoguo.view.MyButton;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.FileNotFoundException;

/**
 * 图片处理工具类
 */

public class PhotoUtil {
    public Context context;
    /**
     * Created only by pickFromGallery or checkCameraPermission once permission is held;
     * onActivityMyResult uses it, so results must follow one of those calls on the same instance.
     */
    public AlbumUtils mAlbumUtils;
    /**
     * 相册、相机、裁剪请求码
     */
    public static final int REQUEST_CALL_ALBUM = 17;
    public static final int REQUEST_CALL_CAMERA = 18;
    public static final int REQUEST_CALL_SHEAR = 19;

    /**
     * 手机存储读权限
     */
    public static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 20;

    /**
     * 相机权限
     */
    public static final int REQUEST_CAMERA_PERMISSION = 21;

    /**
     * Value returned by openCamera, read back when the camera result arrives to insert the shot
     * into the media store.
     */
    public String mTakePhotoUrl;
    public AlertDialog mAlertDialog;
    /**
     * Chooses the default crop size when setOutput was not used: true gives 481 by 480, false
     * gives 1280 by 720.
     */
    public boolean isHeadImg = true;
    /**
     * Both must be non-zero for a fixed crop size to replace the defaults; 0 in either keeps the
     * defaults.
     */
    public int outputX = 0;
    public int outputY = 0;
    public OnUrlListener onUrlListener;

    public PhotoUtil(Context context, boolean isHeadImage) {
        this.context = context;
        this.isHeadImg = isHeadImage;
    }

    public PhotoUtil(Context context) {
        this.context = context;
    }

    /**
     * 照片处理结束回调
     */
    public void onActivityMyResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CALL_ALBUM:
                if (data == null) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    // Example: setOutput(300, 300) crops to 300 by 300, while setOutput(300, 0)
                    // falls back to the isHeadImg default.
                    if ((outputX != 0 && outputY != 0)) {
                        mAlbumUtils.cutPhoto(uri, REQUEST_CALL_SHEAR, outputX, outputY);
                    } else {
                        if (isHeadImg) {
                            mAlbumUtils.cutPhoto(uri, REQUEST_CALL_SHEAR, 481, 480);
                        } else {
                            mAlbumUtils.cutPhoto(uri, REQUEST_CALL_SHEAR, 1280, 720);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CALL_CAMERA:
                // A result code of 0 is Activity.RESULT_CANCELED, so no crop is started after an
                // abandoned capture.
                if (resultCode == 0) {
                    return;
                }
                try {
                    // The camera file at mTakePhotoUrl is inserted into the media store, and the
                    // returned content string is parsed into the Uri handed to the crop step.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context
                            .getContentResolver(), mTakePhotoUrl, null, null));
                    if ((outputX != 0 && outputY != 0)) {

                        mAlbumUtils.cutPhoto(uri, REQUEST_CALL_SHEAR, outputX, outputY);
                    } else {
                        if (isHeadImg) {
                            mAlbumUtils.cutPhoto(uri, REQUEST_CALL_SHEAR, 481, 480);
                        } else {
                            mAlbumUtils.cutPhoto(uri, REQUEST_CALL_SHEAR, 1280, 720);

                        }

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CALL_SHEAR:
                if (data == null) {
                    return;
                }
                // The path comes from AlbumUtils' temporary picture Uri rather than from data;
                // onUrlListener is set only in showImgPop, so this step needs the flow to have
                // started there.
                onUrlListener.geturl(mAlbumUtils.getImageRealPath(mAlbumUtils.getTempPicUri()));
                break;
            default:
                break;
        }
    }

    /**
     * 权限回调
     */
    public void onRequestMyPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // On grant the same entry point runs again, now finds the permission held and
                // opens the album.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    DialogUtils.showLongToast(context, "请检查您的权限！");
                    // After the toast, UIController.toYingYSet is called with the same context.
                    UIController.toYingYSet(context);
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                } else {
                    DialogUtils.showLongToast(context, "请检查您的权限！");
                    UIController.toYingYSet(context);
                }
                break;
            default:
                break;
        }
    }


    private void checkCameraPermission() {
        // Below Jelly Bean no runtime check is made and the camera opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                mAlbumUtils = new AlbumUtils(context);
                // The returned value is kept for when the REQUEST_CALL_CAMERA result arrives.
                mTakePhotoUrl = mAlbumUtils.openCamera(REQUEST_CALL_CAMERA);
            } else {
                requestPermission(
                        Manifest.permission.CAMERA,
                        "是否开启相机权限",
                        REQUEST_CAMERA_PERMISSION);
            }
        } else {
            mAlbumUtils = new AlbumUtils(context);
            mTakePhotoUrl = mAlbumUtils.openCamera(REQUEST_CALL_CAMERA);
        }

    }

    /**
     * 以下两个方法是为解决 在高版本中应用不能获取权限的问题 （高版本中需要主动获取权限）
     */

    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int hasReadStoragePermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
                mAlbumUtils = new AlbumUtils(context);
                mAlbumUtils.openAlbum(REQUEST_CALL_ALBUM);
            } else {
                // 请求权限弹窗
                requestPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        "Storage read permission is needed to pick files.",
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            }
        } else {
            mAlbumUtils = new AlbumUtils(context);
            mAlbumUtils.openAlbum(REQUEST_CALL_ALBUM);
        }
    }

    /**
     * Asks for one permission; the outcome arrives in the Activity's permission callback under
     * requestCode and must be forwarded to onRequestMyPermissionsResult.
     */
    private void requestPermission(
            final String permission,
            String rationale,
            final int requestCode) {
        // 当在已经请求过权限，但是进行了拒绝操作
        // 再进行一次权限请求提示框
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                permission)) {
            // Shown only when the platform reports an earlier refusal: OK repeats the same request
            // and Cancel just closes the dialog.
            showConfirmDialog("Permission needed", rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{permission}, requestCode);
                        }
                    }, "OK", null, "Cancel");
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{permission}, requestCode);
        }
    }


    public void showConfirmDialog(@Nullable String title, @Nullable String message,
                                  @Nullable DialogInterface.OnClickListener okListener,
                                  @NonNull String okLabel,
                                  @Nullable DialogInterface.OnClickListener cancelListener,
                                  @NonNull String cancelLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, okListener);
        builder.setNegativeButton(cancelLabel, cancelListener);
        // builder.show() both builds and displays the dialog; the shown dialog is kept in
        // mAlertDialog.
        mAlertDialog = builder.show();
    }

    /**
     * 设置固定输出值
     *
     * @param outputX
     * @param outputY
     */
    public void setOutput(int outputX, int outputY) {
        // Call before the album or camera result arrives; the values are read when cropping
        // starts.
        this.outputX = outputX;
        this.outputY = outputY;
    }

    /**
     * Receives the cropped image's file path at the end of the flow.
     */
    public interface OnUrlListener {
        void geturl(String url);
    }

    /**
     * 弹窗
     */
    public PopupWindow showImgPop(OnUrlListener onUrlListener) {
        this.onUrlListener = onUrlListener;
        // Inflated with a null parent, so the popup's own size arguments decide the layout: full
        // width, wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_edit_head, null);

        AutoUtils.auto(view);
        // The last argument makes the popup focusable, so it takes key input such as back.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        ValidationUtils.setAlpha(context, popupWindow);
        //显示popupWindow弹窗
        popupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
        // Buttons are looked up after the popup is shown; each action button dismisses the popup
        // before starting its step.
        Button album = (MyButton) view.findViewById(R.id.pop_edit_album);
        Button cancel = (MyButton) view.findViewById(R.id.pop_edit_cancel);
        Button photograph = (MyButton) view.findViewById(R.id.pop_edit_photograph);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                checkCameraPermission();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                pickFromGallery();
            }
        });
        // Returned so the caller can dismiss the popup.
        return popupWindow;

    }
}
