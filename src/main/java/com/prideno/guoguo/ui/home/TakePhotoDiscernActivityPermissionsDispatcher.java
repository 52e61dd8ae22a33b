/*
 * Runs the camera and storage permission flow for TakePhotoDiscernActivity. checkMorePermissions
 * does one of three things: opens the preview at once, asks the activity to show a rationale, or
 * requests the four permissions with request code 3. The activity must forward its
 * onRequestPermissionsResult here. All permissions granted opens the preview; anything else calls
 * handlePermissionDenied. The rationale path gives the activity a request object whose proceed and
 * cancel lead to those same two outcomes.
 */
package com.prideno.guoguo.ui.home;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class TakePhotoDiscernActivityPermissionsDispatcher {
  public static final int REQUEST_MOREPERMISITION = 3;

  public static final String[] PERMISSION_MOREPERMISITION = new String[]{"android.permission.CAMERA", "android.permission.VIBRATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  public static void checkMorePermissions(TakePhotoDiscernActivity target) {
    // All four permissions must already be granted. A single missing one sends the flow to the
    // rationale or request branch.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MOREPERMISITION)) {
      target.openCameraPreview();
    } else {
      // If a rationale is suggested for any of the four, the activity decides what happens next by
      // calling proceed or cancel on the request object.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MOREPERMISITION)) {
        target.showPermissionRationale(new TakePhotoDiscernActivityMorePermisitionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);
      }
    }
  }

  public static void onRequestPermissionsResult(TakePhotoDiscernActivity target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MOREPERMISITION:
      // Any denied entry in grantResults counts as denied, leading to handlePermissionDenied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
      target.openCameraPreview();
    } else {
      target.handlePermissionDenied();
    }
    break;
      // Other request codes are ignored here.
      default:
      break;
    }
  }

  public static final class TakePhotoDiscernActivityMorePermisitionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending rationale does not keep a destroyed activity alive. proceed
     * and cancel do nothing once the activity has been collected.
     */
    public final WeakReference<TakePhotoDiscernActivity> weakTarget;

    private TakePhotoDiscernActivityMorePermisitionPermissionRequest(TakePhotoDiscernActivity target) {
      this.weakTarget = new WeakReference<TakePhotoDiscernActivity>(target);
    }

    @Override
    public void proceed() {
      TakePhotoDiscernActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_MOREPERMISITION, REQUEST_MOREPERMISITION);
    }

    @Override
    public void cancel() {
      TakePhotoDiscernActivity target = weakTarget.get();
      if (target == null) return;
      target.handlePermissionDenied();
    }
  }
}
