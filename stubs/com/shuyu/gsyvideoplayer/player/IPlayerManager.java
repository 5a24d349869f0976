// Stand-in for GSYVideoPlayer (not served by any registry here): the type of the player kernels
// (ijkplayer, MediaPlayer, ExoPlayer) PlayerFactory chooses between. No kernel decodes anything in
// this build, so the type carries no methods.
package com.shuyu.gsyvideoplayer.player;

/**
 * A player kernel.
 */
public interface IPlayerManager {
}
