/*
 * Guards two profile actions of the activity, the avatar action and the location action, behind
 * their runtime permission groups. Each entry method runs the action when every permission is
 * held, gives the activity a request object when a rationale is due, or else asks the system
 * directly. The activity must pass the system's answer with its request code to
 * `onRequestPermissionsResult`. That method runs the action on a full grant, or tells a plain
 * denial from a never-ask refusal.
 */
package com.obtelor.wukong.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MeInfoActivityPermissionsDispatcher {

    /**
     * Codes 9 and 10 differ, which is all the result switch relies on to route answers.
     */
    private static final int REQUEST_AVATARNEEDA = 9;

    /**
     * The avatar action needs camera and both storage permissions, all granted.
     */
    private static final String[] PERMISSION_AVATARNEEDA = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_LOCATIONNEEDS = 10;

    private static final String[] PERMISSION_LOCATIONNEEDS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private MeInfoActivityPermissionsDispatcher() {
    }

    /**
     * When a rationale is due, `avatarRationale` receives a request object and the action waits on
     * its `proceed`; with no rationale due, the system dialog is shown under code 9.
     */
    static void avatarNeedaWithPermissionCheck(MeInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_AVATARNEEDA)) {
            target.avatarNeeda();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_AVATARNEEDA)) {
                target.avatarRationale(new MeInfoActivityAvatarNeedaPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_AVATARNEEDA, REQUEST_AVATARNEEDA);
            }
        }
    }

    /**
     * Same flow for fine and coarse location, answered under code 10.
     */
    static void locationNeedsWithPermissionCheck(MeInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONNEEDS)) {
            target.locationNeeds();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONNEEDS)) {
                target.locationRationale(new MeInfoActivityLocationNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONNEEDS, REQUEST_LOCATIONNEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(MeInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AVATARNEEDA:
                // One denied entry in `grantResults` is enough to skip `avatarNeeda`.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.avatarNeeda();
                } else {
                    // Example: the user denies camera and ticks "don't ask again", so no rationale
                    // is due and `avatarNeverAsk` runs. A plain denial leaves a rationale due and
                    // calls `avatarDenied`.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_AVATARNEEDA)) {
                        target.avatarNeverAsk();
                    } else {
                        target.avatarDenied();
                    }
                }
                break;
            case REQUEST_LOCATIONNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locationNeeds();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONNEEDS)) {
                        // Same split for location: never-ask when no rationale is due, otherwise
                        // an ordinary denial.
                        target.locationNeverAsk();
                    } else {
                        target.locationDenied();
                    }
                }
                break;
            // Result codes this class did not issue fall through here untouched.
            default:
                break;
        }
    }

    /**
     * Lets the activity resume the avatar request after its explanation, or report a denial if the
     * user declines.
     */
    private static final class MeInfoActivityAvatarNeedaPermissionRequest implements PermissionRequest {
        private final WeakReference<MeInfoActivity> weakTarget;

        private MeInfoActivityAvatarNeedaPermissionRequest(MeInfoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MeInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_AVATARNEEDA, REQUEST_AVATARNEEDA);
        }

        @Override
        public void cancel() {
            MeInfoActivity target = weakTarget.get();
            // A cancelled rationale always ends in `avatarDenied`, never in `avatarNeverAsk`.
            if (target == null) return;
            target.avatarDenied();
        }
    }

    /**
     * Location counterpart; held weakly, so a collected activity makes both `proceed` and `cancel`
     * silent no-ops.
     */
    private static final class MeInfoActivityLocationNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<MeInfoActivity> weakTarget;

        private MeInfoActivityLocationNeedsPermissionRequest(MeInfoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MeInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONNEEDS, REQUEST_LOCATIONNEEDS);
        }

        @Override
        public void cancel() {
            MeInfoActivity target = weakTarget.get();
            if (target == null) return;
            target.locationDenied();
        }
    }
}
