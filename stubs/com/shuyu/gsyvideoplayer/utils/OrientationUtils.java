// Stand-in for GSYVideoPlayer (not served by any registry here): OrientationUtils, which turns the
// activity with the player between portrait and landscape. There is no rotation sensor here, so
// it only undoes a landscape orientation when asked to go back to portrait.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Screen orientation helper for one activity and player.
 */
public class OrientationUtils {

    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private boolean listening = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Back to portrait when the activity is in landscape; returns the delay (ms) to wait for the
     * rotation, 0 when nothing had to turn.
     */
    public int backToProtVideo() {
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    /**
     * Stops following the device orientation.
     */
    public void releaseListener() {
        listening = false;
    }
}
