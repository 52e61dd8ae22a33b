/*
 * Decides for QrCodeActivity whether to start scanning, show the rationale, or ask the system for
 * camera and vibrate together under request code 1. checkAndRequestPermissions starts the scanner
 * at once if both are already held. Otherwise it either hands a request object to the rationale
 * dialog or asks directly. handlePermissionResult then starts the scanner or reports denial.
 */
package com.prideno.guoguo.ui.expressage;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class QrCodeActivityPermissionsDispatcher {
  public static final int REQUEST_MOREPERMISITION = 1;

  public static final String[] PERMISSION_MOREPERMISITION = new String[] {"android.permission.CAMERA", "android.permission.VIBRATE"};

  public static String[] getPermissions() {
    return PERMISSION_MOREPERMISITION;
  }

  public static void checkAndRequestPermissions(QrCodeActivity target) {
    // Both permissions in the array must be held to skip the request.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MOREPERMISITION)) {
      target.initPermissionChecker();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MOREPERMISITION)) {
        QrCodeActivityMorePermisitionPermissionRequest permisitionPermissionRequest = new QrCodeActivityMorePermisitionPermissionRequest(target);
        target.showRationaleForRecord(permisitionPermissionRequest);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);
      }
    }
  }

  public static void handlePermissionResult(QrCodeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MOREPERMISITION:
      // Any denied entry in grantResults sends the activity to onPermissionDenied instead of
      // starting the scanner.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initPermissionChecker();
      } else {
        target.onPermissionDenied();
      }
      break;
      default:
      break;
    }
  }

  public static final class QrCodeActivityMorePermisitionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a closed activity alive. proceed and
     * cancel do nothing once the activity is gone.
     */
    public final WeakReference<QrCodeActivity> weakTarget;

    private QrCodeActivityMorePermisitionPermissionRequest(QrCodeActivity target) {
      this.weakTarget = new WeakReference<QrCodeActivity>(target);
    }

    @Override
    public void proceed() {
      QrCodeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, QrCodeActivityPermissionsDispatcher.getPermissions(), REQUEST_MOREPERMISITION);
    }

    @Override
    public void cancel() {
      QrCodeActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
