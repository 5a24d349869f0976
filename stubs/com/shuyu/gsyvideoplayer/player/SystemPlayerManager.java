// Stand-in for GSYVideoPlayer (not served by any registry here): the android.media.MediaPlayer
// kernel, as a class to choose with PlayerFactory.
package com.shuyu.gsyvideoplayer.player;

/**
 * The system MediaPlayer kernel.
 */
public class SystemPlayerManager implements IPlayerManager {
}
