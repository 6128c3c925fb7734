/*
 * Runs the runtime-permission flow for AccountRegisterActivity's location and phone-state
 * permissions. The check calls permissionNeeds directly when all three are held, otherwise shows
 * the rationale or requests them with code 1. The result handler then calls permissionNeeds when
 * every permission is granted, permissionNeverAskAgain when the system will no longer show a
 * rationale, and permissionDenied otherwise.
 */
package com.obtelor.wukong.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AccountRegisterActivityPermissionsDispatcher {
    private static final int REQUEST_PERMISSIONNEEDS = 1;

    private static final String[] PERMISSION_PERMISSIONNEEDS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};

    private AccountRegisterActivityPermissionsDispatcher() {
    }

    static void permissionNeedsWithPermissionCheck(AccountRegisterActivity target) {
        // hasSelfPermissions requires all three permissions; holding only some of them still leads
        // to a request.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONNEEDS)) {
            target.permissionNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONNEEDS)) {
            target.permissionRationale(new AccountRegisterActivityPermissionNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONNEEDS, REQUEST_PERMISSIONNEEDS);
        }
    }

    static void onRequestPermissionsResult(AccountRegisterActivity target, int requestCode, int[] grantResults) {
        // Results for any request code other than REQUEST_PERMISSIONNEEDS are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSIONNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionNeeds();
                } else {
                    // After a refusal, no rationale being shown means the user chose not to be
                    // asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONNEEDS)) {
                        target.permissionNeverAskAgain();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so that a pending request does not keep a destroyed activity
     * alive; both methods do nothing once it has been collected.
     */
    private static final class AccountRegisterActivityPermissionNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<AccountRegisterActivity> weakTarget;

        private AccountRegisterActivityPermissionNeedsPermissionRequest(AccountRegisterActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AccountRegisterActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONNEEDS, REQUEST_PERMISSIONNEEDS);
        }

        @Override
        public void cancel() {
            AccountRegisterActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
