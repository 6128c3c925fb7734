/*
 * Runs each of three account-setup actions on the target activity only once its group of Android
 * runtime permissions is granted. A `*WithPermissionCheck` entry method either calls the action at
 * once, or hands the activity a request object so it can explain the need first, or asks the
 * system directly. The system's answer comes back through `onRequestPermissionsResult`, which the
 * activity must forward with the request code. That method matches the code against the numbers
 * used when asking, then calls the action or the matching denied or never-ask callback.
 */
package com.obtelor.wukong.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class  AccountLoginReplenishInfoPermissionsDispatcher{
    /**
     * Each request code here is distinct, so the result switch can tell which of the three
     * requests the system is answering.
     */
    private static final int REQUEST_CAMERAPERMIT = 1;

    /**
     * Camera plus both external-storage permissions; the camera action runs only when all three
     * are held.
     */
    private static final String[] PERMISSION_CAMERAPERMIT = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_LOCATIONNEEDS = 2;

    private static final String[] PERMISSION_LOCATIONNEEDS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_PERMISSIONNEEDS = 3;

    /**
     * Superset of the camera and location groups plus READ_PHONE_STATE, asked for together under
     * one request code.
     */
    private static final String[] PERMISSION_PERMISSIONNEEDS = new String[]{"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private AccountLoginReplenishInfoPermissionsDispatcher() {
    }

    /**
     * Three outcomes: all permissions held calls `cameraPermit` now; a rationale is due, so the
     * activity gets a request object to resume or abandon later; otherwise the system dialog is
     * shown and the action waits for `onRequestPermissionsResult`.
     */
    static void cameraPermitWithPermissionCheck(AccountLoginReplenishInfo target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERAPERMIT)) {
            target.cameraPermit();
        } else {
            // Before the user has ever been asked, no rationale is due, so a first call falls
            // through to the direct request.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAPERMIT)) {
                target.cameraRationale(new AccountLoginReplenishInfoCameraPermitPermissionRequest(target));
            } else {
                // Nothing runs further in this call; the outcome only arrives when the activity
                // forwards the system result with code 1.
                ActivityCompat.requestPermissions(target, PERMISSION_CAMERAPERMIT, REQUEST_CAMERAPERMIT);
            }
        }
    }

    /**
     * Same three-way check as the camera path, for fine and coarse location, answered under code
     * 2.
     */
    static void locationNeedsWithPermissionCheck(AccountLoginReplenishInfo target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONNEEDS)) {
            target.locationNeeds();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONNEEDS)) {
                target.locationRationale(new AccountLoginReplenishInfoLocationNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONNEEDS, REQUEST_LOCATIONNEEDS);
            }
        }
    }

    /**
     * Same check for the combined group under code 3; one missing permission from the six is
     * enough to leave the action uncalled.
     */
    static void permissionNeedsWithPermissionCheck(AccountLoginReplenishInfo target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONNEEDS)) {
            target.permissionNeeds();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONNEEDS)) {
                target.permissionRationale(new AccountLoginReplenishInfoPermissionNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONNEEDS, REQUEST_PERMISSIONNEEDS);
            }
        }
    }

    /**
     * Codes this class did not issue reach the default branch and are ignored.
     */
    static void onRequestPermissionsResult(AccountLoginReplenishInfo target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERAPERMIT:
                // The action runs only if every entry in `grantResults` is a grant; one denial in
                // the group counts as a refusal.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.cameraPermit();
                } else {
                    // A refusal with no rationale due is read as "don't ask again". Example: the
                    // user ticks that box and denies camera, so `grantResults` holds a denial and
                    // no rationale is due, which calls `cameraNenerAsk`. A plain denial leaves a
                    // rationale due, which calls `cameraDenied`.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAPERMIT)) {
                        target.cameraNenerAsk();
                    } else {
                        target.cameraDenied();
                    }
                }
                break;
            case REQUEST_LOCATIONNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locationNeeds();
                } else {
                    // Same split for location: no rationale due after a refusal calls
                    // `locationNeverAsk`, otherwise `locationDenied`.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONNEEDS)) {
                        target.locationNeverAsk();
                    } else {
                        target.locationDenied();
                    }
                }
                break;
            case REQUEST_PERMISSIONNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionNeeds();
                } else {
                    // Same split for the combined group; if any of the six still warrants a
                    // rationale, the refusal is treated as a plain denial.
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
     * Given to `cameraRationale` so the activity can call `proceed` or `cancel` once the user has
     * seen the explanation.
     */
    private static final class AccountLoginReplenishInfoCameraPermitPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity in memory.
         */
        private final WeakReference<AccountLoginReplenishInfo> weakTarget;

        private AccountLoginReplenishInfoCameraPermitPermissionRequest(AccountLoginReplenishInfo target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AccountLoginReplenishInfo target = weakTarget.get();
            // If the activity has been collected, the request is dropped silently and no callback
            // fires.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERAPERMIT, REQUEST_CAMERAPERMIT);
        }

        @Override
        public void cancel() {
            AccountLoginReplenishInfo target = weakTarget.get();
            if (target == null) return;
            // Declining at the rationale step reports an ordinary denial, never the never-ask
            // callback.
            target.cameraDenied();
        }
    }

    private static final class AccountLoginReplenishInfoLocationNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<AccountLoginReplenishInfo> weakTarget;

        private AccountLoginReplenishInfoLocationNeedsPermissionRequest(AccountLoginReplenishInfo target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AccountLoginReplenishInfo target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONNEEDS, REQUEST_LOCATIONNEEDS);
        }

        @Override
        public void cancel() {
            AccountLoginReplenishInfo target = weakTarget.get();
            if (target == null) return;
            target.locationDenied();
        }
    }

    private static final class AccountLoginReplenishInfoPermissionNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<AccountLoginReplenishInfo> weakTarget;

        private AccountLoginReplenishInfoPermissionNeedsPermissionRequest(AccountLoginReplenishInfo target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AccountLoginReplenishInfo target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONNEEDS, REQUEST_PERMISSIONNEEDS);
        }

        @Override
        public void cancel() {
            AccountLoginReplenishInfo target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
