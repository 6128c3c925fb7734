/*
 * Runs the runtime-permission flow for MainActivity with the same five permissions as the
 * live-play screen. functionNeedsWithPermissionCheck calls functionNeeds directly when all of them
 * are held; otherwise it offers functionRationale a request object or asks the system with code 4.
 * MainActivity must forward its permission results to onRequestPermissionsResult, which then calls
 * functionNeeds, functionAskAgain or functionDenied.
 */
package com.obtelor.wukong.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  /**
   * Only this code is handled when results come back; any other request code is ignored.
   */
  private static final int REQUEST_FUNCTIONNEEDS = 4;

  private static final String[] PERMISSION_FUNCTIONNEEDS = new String[] {
     "android.permission.CAMERA", "android.permission.RECORD_AUDIO"
    , "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"
    , "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  private MainActivityPermissionsDispatcher() {
  }

  static void functionNeedsWithPermissionCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FUNCTIONNEEDS)) {
      target.functionNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FUNCTIONNEEDS)) {
        target.functionRationale(new MainActivityFunctionNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_FUNCTIONNEEDS, REQUEST_FUNCTIONNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FUNCTIONNEEDS:
      // Success needs every result granted; an empty results array would be counted as a refusal
      // here.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.functionNeeds();
      } else {
        // A refusal with no rationale still due goes to functionAskAgain, and any other refusal
        // goes to functionDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FUNCTIONNEEDS)) {
          target.functionAskAgain();
        } else {
          target.functionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class MainActivityFunctionNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so the rationale request does not keep a destroyed MainActivity alive; both
     * proceed and cancel return quietly after collection.
     */
    private final WeakReference<MainActivity> weakTarget;

    private MainActivityFunctionNeedsPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      // Proceeding reopens the system dialog with the same code, so the answer comes back through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_FUNCTIONNEEDS, REQUEST_FUNCTIONNEEDS);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.functionDenied();
    }
  }
}
