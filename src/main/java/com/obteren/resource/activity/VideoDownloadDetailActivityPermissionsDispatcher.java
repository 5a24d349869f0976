/*
 * Runs VideoDownloadDetailActivity's showInit only once fine and coarse location and audio
 * recording are all granted. If any is missing, it either has the activity show a rationale,
 * holding a request object that can proceed to the system dialog or cancel, or opens the system
 * dialog directly. The result then comes back through onRequestPermissionsResult, which either
 * calls showInit or reports the denial as permanent or ordinary.
 */
package com.obteren.resource.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoDownloadDetailActivityPermissionsDispatcher {

  /**
   * Code 2, unlike the video detail dispatcher's 1, so this screen's permission result is matched
   * only by this dispatcher.
   */
  private static final int REQUEST_SHOWINIT = 2;

  /**
   * The same three permissions are checked as on the video detail screen.
   */
  private static final String[] PERMISSION_SHOWINIT = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO"};

  private VideoDownloadDetailActivityPermissionsDispatcher() {
  }

  static void showInitWithPermissionCheck(VideoDownloadDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWINIT)) {
      target.showInit();
    } else {
      // The rationale path is taken when the system indicates an earlier denial; otherwise the
      // dialog opens immediately.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWINIT)) {
        target.showRationaleForInit(new VideoDownloadDetailActivityShowInitPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWINIT, REQUEST_SHOWINIT);
      }
    }
  }

  static void onRequestPermissionsResult(VideoDownloadDetailActivity target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWINIT:
        // True only if every result in grantResults is a grant; an empty array or any single
        // refusal falls through to the denial branches.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showInit();
        } else {
          // A refusal with no rationale due is taken as the user opting out of further prompts, so
          // onInitNeverAskAgain is called rather than onInitDenied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWINIT)) {
            target.onInitNeverAskAgain();
          } else {
            target.onInitDenied();
          }
        }
        break;
      default:
        // Results with any other request code are ignored.
        break;
    }
  }

  private static final class VideoDownloadDetailActivityShowInitPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets the activity be collected while the rationale is still showing.
     */
    private final WeakReference<VideoDownloadDetailActivity> weakTarget;

    private VideoDownloadDetailActivityShowInitPermissionRequest(VideoDownloadDetailActivity target) {
      this.weakTarget = new WeakReference<VideoDownloadDetailActivity>(target);
    }

    @Override
    public void proceed() {
      VideoDownloadDetailActivity target = weakTarget.get();
      // If the activity has already been collected, proceeding or cancelling is silently skipped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWINIT, REQUEST_SHOWINIT);
    }

    @Override
    public void cancel() {
      VideoDownloadDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onInitDenied();
    }
  }
}
