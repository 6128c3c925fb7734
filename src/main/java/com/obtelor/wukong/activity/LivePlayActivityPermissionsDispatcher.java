/*
 * Runs the runtime-permission flow for LivePlayActivity. liveNeedsWithPermissionCheck calls
 * liveNeeds directly when all five permissions are held; otherwise it offers liveRationale a
 * request object or asks the system with code 3. The activity must forward
 * onRequestPermissionsResult here, where the grant results choose between liveNeeds, liveNeverAsk
 * and liveDenied.
 */
package com.obtelor.wukong.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LivePlayActivityPermissionsDispatcher {
  /**
   * Only this code is handled in onRequestPermissionsResult; other codes fall through to the
   * default branch and do nothing.
   */
  private static final int REQUEST_LIVENEEDS = 3;

  private static final String[] PERMISSION_LIVENEEDS = new String[] {
     "android.permission.CAMERA", "android.permission.RECORD_AUDIO"
    , "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"
    , "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  private LivePlayActivityPermissionsDispatcher() {
  }

  static void liveNeedsWithPermissionCheck(@NonNull LivePlayActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LIVENEEDS)) {
      target.liveNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LIVENEEDS)) {
        target.liveRationale(new LivePlayActivityLiveNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LIVENEEDS, REQUEST_LIVENEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull LivePlayActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LIVENEEDS:
      // Every result must be granted; if any is refused and no rationale would be shown any more,
      // the refusal is treated as never-ask-again.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.liveNeeds();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LIVENEEDS)) {
          target.liveNeverAsk();
        } else {
          target.liveDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class LivePlayActivityLiveNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a finished activity in memory; proceed and
     * cancel do nothing once it has been collected.
     */
    private final WeakReference<LivePlayActivity> weakTarget;

    private LivePlayActivityLiveNeedsPermissionRequest(LivePlayActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LivePlayActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_LIVENEEDS, REQUEST_LIVENEEDS);
    }

    @Override
    public void cancel() {
      LivePlayActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.liveDenied();
    }
  }
}
