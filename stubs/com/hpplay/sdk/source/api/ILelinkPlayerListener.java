// Stand-in for the Lelink casting SDK (not served by any registry here): playback events of the
// receiver. Positions and durations are in seconds.
package com.hpplay.sdk.source.api;

/**
 * What the receiver reports about the media pushed to it.
 */
public interface ILelinkPlayerListener {

    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onInfo(int what, String data);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}
