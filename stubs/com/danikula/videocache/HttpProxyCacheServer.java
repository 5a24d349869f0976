// Stand-in for AndroidVideoCache (not served by any registry here). No local caching proxy runs
// in this build, so getProxyUrl hands the URL back unchanged and the player reads the source
// directly, as the real server does for a URL it cannot proxy.
package com.danikula.videocache;

import android.content.Context;

/**
 * Local HTTP cache proxy for video URLs, here a direct pass-through.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /**
     * The URL to play: the given URL itself.
     */
    public String getProxyUrl(String url) {
        return url;
    }
}
