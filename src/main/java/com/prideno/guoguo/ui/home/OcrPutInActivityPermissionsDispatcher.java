/*
 * Ties OcrPutInActivity's camera scan to a fixed set of four permissions under one request code,
 * and splits the outcome between initCameraScan and onCameraPermissionDenied.
 */
package com.prideno.guoguo.ui.home;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs initCameraScan only once all four permissions are granted. Otherwise it asks for them, showing
 * the rationale first when the system requests one.
 */
public final class OcrPutInActivityPermissionsDispatcher {
  /**
   * The code passed to the system and matched again in onRequestPermissionsResult; other codes are
   * ignored.
   */
  public static final int REQUEST_MOREPERMISITION = 0;

  public static final String[] PERMISSION_MOREPERMISITION = new String[] {"android.permission.CAMERA", "android.permission.VIBRATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  public static void requestMorePermisitionWithPermissionCheck(OcrPutInActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MOREPERMISITION)) {
      target.initCameraScan();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MOREPERMISITION)) {
        target.showRationale(new OcrPutInActivityMorePermisitionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);
      }
    }
  }

  /**
   * The activity has to forward its own permission result here. Scanning starts only when
   * verifyPermissions accepts grantResults as all granted.
   */
  public static void onRequestPermissionsResult(OcrPutInActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MOREPERMISITION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initCameraScan();
      } else {
           target.onCameraPermissionDenied();
      }
      break;
      default:
      break;
    }
  }

  public static final class OcrPutInActivityMorePermisitionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a rationale left open does not keep a closed activity alive. Once the
     * activity is gone, proceed and cancel do nothing.
     */
    public final WeakReference<OcrPutInActivity> weakTarget;

    private OcrPutInActivityMorePermisitionPermissionRequest(OcrPutInActivity target) {
      this.weakTarget = new WeakReference<OcrPutInActivity>(target);
    }

    @Override
    public void proceed() {
      OcrPutInActivity target = weakTarget.get();
      if (target == null) return;
      // Runs after the rationale is accepted and asks directly, without checking for a rationale
      // again.
      ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);    }

    @Override
    public void cancel() {
      OcrPutInActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraPermissionDenied();    }
  }
}
