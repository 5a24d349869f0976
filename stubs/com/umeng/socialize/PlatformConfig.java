// Stand-in for the Umeng share SDK (not served by any registry here): PlatformConfig, where the
// app registers its WeChat app id and secret. Kept only; no share service is contacted.
package com.umeng.socialize;

/**
 * Per-platform app keys for sharing.
 */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
