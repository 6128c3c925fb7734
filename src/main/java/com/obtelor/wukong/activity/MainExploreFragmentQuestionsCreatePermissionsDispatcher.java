/*
 * Gates the photo action of the question-creation screen behind camera and external-storage
 * permissions. `photoNeedsWithPermissionCheck` runs the action at once, shows a rationale, or asks
 * the system. The answer must be forwarded with its request code to `onRequestPermissionsResult`,
 * which runs the action or reports never-ask or denial.
 */
package com.obtelor.wukong.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class  MainExploreFragmentQuestionsCreatePermissionsDispatcher{
    /**
     * Checked in the result switch; any other code is ignored.
     */
    private static final int REQUEST_PHOTONEEDS = 8;

    private static final String[] PERMISSION_PHOTONEEDS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainExploreFragmentQuestionsCreatePermissionsDispatcher() {
    }

    static void photoNeedsWithPermissionCheck(MainExploreFragmentQuestionsCreate target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHOTONEEDS)) {
            target.photoNeeds();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHOTONEEDS)) {
                // The target receives a request whose `proceed` asks the system under code 8 and
                // whose `cancel` reports `photoDenied`.
                target.photoRarionale(new MainExploreFragmentQuestionsCreatePhotoNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PHOTONEEDS, REQUEST_PHOTONEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(MainExploreFragmentQuestionsCreate target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHOTONEEDS:
                // Only a grant for every requested permission runs `photoNeeds`.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.photoNeeds();
                } else {
                    // Denied with no rationale due means the user chose not to be asked again, so
                    // `photoNeverAsk` is called instead of `photoDenied`.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHOTONEEDS)) {
                        target.photoNeverAsk();
                    } else {
                        target.photoDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class MainExploreFragmentQuestionsCreatePhotoNeedsPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a screen that is gone is not kept alive; `proceed` and `cancel`
         * then do nothing.
         */
        private final WeakReference<MainExploreFragmentQuestionsCreate> weakTarget;

        private MainExploreFragmentQuestionsCreatePhotoNeedsPermissionRequest(MainExploreFragmentQuestionsCreate target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainExploreFragmentQuestionsCreate target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PHOTONEEDS, REQUEST_PHOTONEEDS);
        }

        @Override
        public void cancel() {
            MainExploreFragmentQuestionsCreate target = weakTarget.get();
            if (target == null) return;
            target.photoDenied();
        }
    }
}
