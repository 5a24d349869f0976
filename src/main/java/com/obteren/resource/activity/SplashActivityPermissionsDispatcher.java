/*
 * Decides how the splash screen gets its three permissions and routes the outcome back into
 * SplashActivity. showInitWithPermissionCheck starts initialisation if all three are held;
 * otherwise it shows a rationale or requests them under a single request code.
 * onRequestPermissionsResult maps the system reply to showInit, onInitDenied or
 * onInitNeverAskAgain. The rationale dialog drives a PermissionRequest that holds the activity
 * through a weak reference.
 */
package com.obteren.resource.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    private static final int REQUEST_SHOWINIT = 0;

    private static final String[] PERMISSION_SHOWINIT = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void showInitWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWINIT)) {
            target.showInit();
        } else {
            // The rationale path is taken when the system says a rationale is due for the
            // requested permissions, which follows an earlier plain denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWINIT)) {
                target.showRationaleForInit(new SplashActivityShowInitPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWINIT, REQUEST_SHOWINIT);
            }
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWINIT:
                // A single denied entry is enough to fail this check.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showInit();
                } else {
                    // No rationale after a denial means never-ask-again was chosen, so asking
                    // again would be refused without a prompt.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWINIT)) {
                        target.onInitNeverAskAgain();
                    } else {
                        target.onInitDenied();
                    }
                }
                break;
            // Other request codes are not this dispatcher's and are ignored.
            default:
                break;
        }
    }

    private static final class SplashActivityShowInitPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a dialog outliving the activity doesn't keep it alive. Both methods
         * do nothing once the activity is collected.
         */
        private final WeakReference<SplashActivity> weakTarget;

        private SplashActivityShowInitPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWINIT, REQUEST_SHOWINIT);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            target.onInitDenied();
        }
    }
}
