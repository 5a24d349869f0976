// Stand-in for GSYVideoPlayer (not served by any registry here): PlayerFactory, which keeps the
// player kernel chosen for later playbacks (ijkplayer unless another is set).
package com.shuyu.gsyvideoplayer.player;

/**
 * The process-wide choice of player kernel.
 */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayerManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayerManager = playManager;
    }

    /**
     * A new kernel of the chosen class.
     */
    public static IPlayerManager getPlayManager() {
        if (sPlayerManager == null) {
            sPlayerManager = IjkPlayerManager.class;
        }
        try {
            return sPlayerManager.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + sPlayerManager.getName(), e);
        }
    }
}
