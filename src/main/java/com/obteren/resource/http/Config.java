/*
 * Holds the server addresses; getHttpDomain picks the base URL that Retrofit uses.
 */
package com.obteren.resource.http;

import com.obteren.resource.BuildConfig;

public class Config {

    public static final String HTTP_DEBUG_DOMAIN = "http://203.0.113.24";
    public static final String HTTP_RELEASE_DOMAIN = "http://api.videoapp.example";
    public static final String HTTP_RELEASE_DOMAIN8080 = "http://api.altvideo.example:8080";

    /**
     * It returns HTTP_RELEASE_DOMAIN for both debug and release builds.
     */
    public static String getHttpDomain() {
        if (BuildConfig.DEBUG) {
            return HTTP_RELEASE_DOMAIN;
        }
        return HTTP_RELEASE_DOMAIN;
    }

}
