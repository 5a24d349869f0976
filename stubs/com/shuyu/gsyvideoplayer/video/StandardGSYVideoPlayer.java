// Stand-in for GSYVideoPlayer (not served by any registry here): StandardGSYVideoPlayer, the
// standard player view the app's own player extends. It renders nothing and plays nothing (see
// GSYBaseVideoPlayer and GSYVideoManager); startPlayLogic starts playback as the start control does.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The standard player view.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prepares and plays the media set up, from the seek-on-start position if one is set. Without
     * a URL nothing starts.
     */
    @Override
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        prepareVideo();
    }
}
