// Stand-in for GSYVideoPlayer (not served by any registry here): GSYVideoType, the process-wide
// render type and picture scaling (show type). Kept only, since nothing is drawn in this build.
package com.shuyu.gsyvideoplayer.utils;

/**
 * Render type and show type constants and their current values.
 */
public class GSYVideoType {

    /** Show types: fit the video's own ratio, 16:9, 4:3, crop to fill, stretch to fill. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    /** Render types. */
    public static final int TEXTURE = 0;
    public static final int SUFRACE = 1;

    private static int sShowType = SCREEN_TYPE_DEFAULT;
    private static int sRenderType = TEXTURE;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }
}
