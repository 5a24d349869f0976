// Stand-in for GSYVideoPlayer's exo2 module (not served by any registry here): the ExoPlayer
// kernel, as a class to choose with PlayerFactory.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * The ExoPlayer kernel.
 */
public class Exo2PlayerManager implements IPlayerManager {
}
