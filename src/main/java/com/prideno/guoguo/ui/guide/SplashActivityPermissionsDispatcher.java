/*
 * Routes SplashActivity's request for one fixed permission list: it calls the granted method at
 * once when all are held, shows the rationale when the system advises it, and otherwise asks the
 * system under request code 2. The answer returns through onRequestPermissionsResult, which the
 * activity must call from its own callback, and counts as granted only if every result is granted.
 * The nested request object lets the rationale dialog proceed or cancel later without keeping the
 * activity alive.
 */
package com.prideno.guoguo.ui.guide;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class SplashActivityPermissionsDispatcher {
  public static final int REQUEST_MOREPERMISITION = 2;

  /**
   * Same permissions as the annotations on SplashActivity, written as raw strings.
   */
  public static final String[] PERMISSION_MOREPERMISITION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.SEND_SMS", "android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.VIBRATE"};

  public static void requestPermissionsWithCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MOREPERMISITION)) {
      target.onPermissionsGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MOREPERMISITION)) {
        target.showRationale(new SplashActivityMorePermisitionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);
      }
    }
  }

  public static void onRequestPermissionsResult(@NonNull SplashActivity target, int requestCode,
      @NonNull int[] grantResults) {
    // Other request codes are ignored here and left to other handlers.
    switch (requestCode) {
      case REQUEST_MOREPERMISITION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onPermissionsGranted();
      } else {
        target.onPermissionsDenied();
      }
      break;
      default:
      break;
    }
  }

  public static final class SplashActivityMorePermisitionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a dialog that outlives the activity does not keep it; proceed and cancel do
     * nothing once it is collected.
     */
    public final WeakReference<SplashActivity> weakTarget;

    private SplashActivityMorePermisitionPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) {return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) {return;
      }
      target.onPermissionsDenied();
    }
  }
}
