// Stand-in for GSYVideoPlayer (not served by any registry here): VideoAllCallBack, the player
// view's event callback. Only the events the stand-in player produces are listed; objects[0] is
// the title and objects[1] the player view, as with the real one.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events for one video view.
 */
public interface VideoAllCallBack {

    /** Start pressed: the media is about to be prepared (seek-on-start may still be set). */
    void onStartPrepared(String url, Object... objects);

    /** Prepared and playing. */
    void onPrepared(String url, Object... objects);

    /** Paused with the start button. */
    void onClickStop(String url, Object... objects);

    /** Resumed with the start button. */
    void onClickResume(String url, Object... objects);

    /** Played to the end. */
    void onAutoComplete(String url, Object... objects);

    /** The media could not be opened. */
    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
