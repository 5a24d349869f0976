// Stand-in for the Umeng share SDK (not served by any registry here): an image to share, from a
// drawable resource or a URL. Only kept; nothing is loaded or uploaded.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share image: a drawable resource id or an image URL.
 */
public class UMImage {

    private final int resourceId;
    private final String imageUrl;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.imageUrl = null;
    }

    public UMImage(Context context, String imageUrl) {
        this.resourceId = 0;
        this.imageUrl = imageUrl;
    }
}
