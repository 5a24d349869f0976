/*
 * Runs VideoDetailActivity's showInit only once fine and coarse location and audio recording are
 * all granted. If any is missing, it either asks the activity to show a rationale, passing a
 * request object that can go on to the system dialog or cancel, or opens the system dialog
 * directly. The dialog's result comes back through onRequestPermissionsResult, which calls
 * showInit, onInitNeverAskAgain or onInitDenied.
 */
package com.obteren.resource.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoDetailActivityPermissionsDispatcher {

  /**
   * Code 1 tags this screen's permission request so its result can be told apart from other
   * requests.
   */
  private static final int REQUEST_SHOWINIT = 1;

  private static final String[] PERMISSION_SHOWINIT = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO"};

  private VideoDetailActivityPermissionsDispatcher() {
  }

  static void showInitWithPermissionCheck(VideoDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWINIT)) {
      target.showInit();
    } else {
      // A rationale is shown when the system reports that the user has denied before; otherwise
      // the dialog opens at once.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWINIT)) {
        target.showRationaleForInit(new VideoDetailActivityShowInitPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWINIT, REQUEST_SHOWINIT);
      }
    }
  }

  static void onRequestPermissionsResult(VideoDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWINIT:
        // Succeeds only if every entry in grantResults is a grant, so one refusal sends the flow
        // to the denial branches.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showInit();
        } else {
          // After a refusal, no rationale being due means the user chose not to be asked again, so
          // the activity gets the permanent-denial callback.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWINIT)) {
            target.onInitNeverAskAgain();
          } else {
            target.onInitDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class VideoDetailActivityShowInitPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a destroyed activity in memory.
     */
    private final WeakReference<VideoDetailActivity> weakTarget;

    private VideoDetailActivityShowInitPermissionRequest(VideoDetailActivity target) {
      this.weakTarget = new WeakReference<VideoDetailActivity>(target);
    }

    @Override
    public void proceed() {
      VideoDetailActivity target = weakTarget.get();
      // If the activity is already gone, proceeding or cancelling does nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWINIT, REQUEST_SHOWINIT);
    }

    @Override
    public void cancel() {
      VideoDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onInitDenied();
    }
  }
}
