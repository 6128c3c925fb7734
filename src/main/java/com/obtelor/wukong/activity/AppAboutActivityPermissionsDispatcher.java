/*
 * Gates AppAboutActivity.downloadInstallNeeds behind read and write external storage permissions.
 * If both are already held, the method runs at once. Otherwise the activity's rationale method
 * receives a PermissionRequest, or the system is asked directly with request code 2.
 * onRequestPermissionsResult maps that code's outcome to downloadInstallNeeds,
 * downloadInstallAskAgain or downloadInstallDenied.
 */
package com.obtelor.wukong.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AppAboutActivityPermissionsDispatcher {
  /**
   * The same code is used for every request and is matched in onRequestPermissionsResult. Results
   * for any other code fall through to default and are ignored.
   */
  private static final int REQUEST_DOWNLOADINSTALLNEEDS = 2;

  private static final String[] PERMISSION_DOWNLOADINSTALLNEEDS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private AppAboutActivityPermissionsDispatcher() {
  }

  static void downloadInstallNeedsWithPermissionCheck(AppAboutActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADINSTALLNEEDS)) {
      target.downloadInstallNeeds();
    } else {
      // The rationale path applies only when the system says an explanation should be shown,
      // typically after an earlier refusal.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADINSTALLNEEDS)) {
        target.downloadInstallRationale(new AppAboutActivityDownloadInstallNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADINSTALLNEEDS, REQUEST_DOWNLOADINSTALLNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(AppAboutActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOWNLOADINSTALLNEEDS:
      // Succeeds only when every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.downloadInstallNeeds();
      } else {
        // After a refusal, if the system no longer wants a rationale shown, the refusal is treated
        // as permanent ("never ask again").
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADINSTALLNEEDS)) {
          target.downloadInstallAskAgain();
        } else {
          target.downloadInstallDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class AppAboutActivityDownloadInstallNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding on to a finished activity. proceed()
     * and cancel() do nothing once it has been collected.
     */
    private final WeakReference<AppAboutActivity> weakTarget;

    private AppAboutActivityDownloadInstallNeedsPermissionRequest(AppAboutActivity target) {
      this.weakTarget = new WeakReference<AppAboutActivity>(target);
    }

    @Override
    public void proceed() {
      AppAboutActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADINSTALLNEEDS, REQUEST_DOWNLOADINSTALLNEEDS);
    }

    @Override
    public void cancel() {
      AppAboutActivity target = weakTarget.get();
      if (target == null) return;
      target.downloadInstallDenied();
    }
  }
}
