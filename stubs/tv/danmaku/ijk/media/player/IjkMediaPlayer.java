// Stand-in for ijkplayer (not served by any registry here; the real one is native code): only the
// option categories the app names when it builds VideoOptionModels.
package tv.danmaku.ijk.media.player;

/**
 * ijkplayer's option categories.
 */
public final class IjkMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private IjkMediaPlayer() {
    }
}
