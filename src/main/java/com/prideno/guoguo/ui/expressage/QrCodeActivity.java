/*
 * A camera screen that scans a code and hands the decoded text back through UIController.onBack.
 * onCreate sets the layout and asks the dispatcher to check the camera and vibrate permissions.
 * The scanner views are set up only in initPermissionChecker, which runs once both permissions are
 * held or granted. The rationale dialog goes on to the system request. A refusal shows a toast,
 * calls UIController.toYingYSet and closes the screen.
 */
package com.prideno.guoguo.ui.expressage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.common.zxing.CaptureActivity;
import com.common.zxing.view.ViewfinderView;
import com.google.zxing.Result;
import com.prideno.guoguo.R;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.ScreenUtils;
import com.prideno.guoguo.utils.UIController;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class QrCodeActivity extends CaptureActivity {
    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void handleDecode(Result result) {
        // super runs first, so the capture base class handles the result before the text is
        // returned.
        super.handleDecode(result);
        UIController.onBack(this, result.getText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ScreenUtils.setSystemBar(this, R.color.black);
        // The left title button only closes the screen and returns no text.
        findViewById(R.id.act_title_main_left).setOnClickListener(v -> finish());
        QrCodeActivityPermissionsDispatcher.checkAndRequestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults are passed to the dispatcher, which acts only on its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QrCodeActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission({"android.permission.CAMERA", "android.permission.VIBRATE"})
    public void initPermissionChecker() {
        // The camera preview, viewfinder overlay and light toggle are found here rather than in
        // onCreate, so the camera starts only after permission is in place.
        initViews(this, (SurfaceView) findViewById(R.id.svCameraScan), (ViewfinderView) findViewById(R.id.vfvCameraScan), (ImageView) findViewById(R.id.ivCameraScanLight));
    }

    @OnShowRationale({"android.permission.CAMERA", "android.permission.VIBRATE"})
    public void showRationaleForRecord(final PermissionRequest request) {
        // The dialog has a single button and it always proceeds, so any refusal has to come from
        // the system prompt that follows.
        new AlertDialog.Builder(this)
                .setMessage("相机权限请通过")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    @OnPermissionDenied({"android.permission.CAMERA", "android.permission.VIBRATE"})
    public void onPermissionDenied() {
        DialogUtils.showShortToast(this, "没有相关权限");
        UIController.toYingYSet(this);
        // The screen closes after opening UIController.toYingYSet, so no scan result is returned.
        finish();
    }
}
