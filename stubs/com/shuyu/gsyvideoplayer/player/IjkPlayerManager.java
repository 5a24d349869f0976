// Stand-in for GSYVideoPlayer (not served by any registry here): the ijkplayer kernel, as a class
// to choose with PlayerFactory. ijkplayer is native code that no JVM here loads.
package com.shuyu.gsyvideoplayer.player;

/**
 * The ijkplayer kernel (the default).
 */
public class IjkPlayerManager implements IPlayerManager {
}
