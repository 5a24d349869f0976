// Stand-in for the Umeng share SDK (not served by any registry here): the share platforms the app
// names.
package com.umeng.socialize.bean;

/**
 * Share targets: WeChat chat, WeChat moments, Weibo and QQ.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
