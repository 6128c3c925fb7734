/*
 * Routes the login screen's request for location and phone-state permissions. The check entry
 * point calls permissionNeeds when all three are held, hands a request object to
 * permissionRationale when the system says to explain, and otherwise asks the system directly. The
 * result handler sorts the reply into granted, denied or never-ask-again. Both paths use request
 * code 0 and the same three permission strings.
 */
package com.obtelor.wukong.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AccountLoginActivityPermissionsDispatcher {
    private static final int REQUEST_PERMISSIONNEEDS = 0;

    private static final String[] PERMISSION_PERMISSIONNEEDS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};

    private AccountLoginActivityPermissionsDispatcher() {
    }

    /**
     * Order matters: held permissions are checked first, then the rationale case, then a plain
     * request.
     */
    static void permissionNeedsWithPermissionCheck(AccountLoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONNEEDS)) {
            target.permissionNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONNEEDS)) {
            target.permissionRationale(new AccountLoginActivityPermissionNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONNEEDS, REQUEST_PERMISSIONNEEDS);
        }
    }

    /**
     * verifyPermissions needs every entry granted. After a denial, a missing rationale means the
     * user chose never ask again, so permissionNeverAskAgain runs; otherwise permissionDenied
     * runs.
     */
    static void onRequestPermissionsResult(AccountLoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionNeeds();
                } else {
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
     * Holds the activity weakly, so a request kept after the activity is gone does not keep it
     * alive; proceed and cancel do nothing once it has been collected.
     */
    private static final class AccountLoginActivityPermissionNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<AccountLoginActivity> weakTarget;

        private AccountLoginActivityPermissionNeedsPermissionRequest(AccountLoginActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AccountLoginActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONNEEDS, REQUEST_PERMISSIONNEEDS);
        }

        @Override
        public void cancel() {
            AccountLoginActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
