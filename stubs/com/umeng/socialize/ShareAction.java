// Stand-in for the Umeng share SDK (not served by any registry here): ShareAction. No share
// service is rebuilt and nothing is sent anywhere: share() and open() report to the listener as
// the share service does, on the main thread after the call returns: onStart and then onResult
// for the platform. share() uses the platform set with setPlatform; open() stands for the share
// board and picks the first platform of the display list. With no platform to use, onError.
// The latest share made is kept (getLatest) for whoever checks what was shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share: content, target platform(s) and listener.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private SHARE_MEDIA sharedTo;
    private static ShareAction latest;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms == null ? new SHARE_MEDIA[0] : platforms.clone();
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shares to the platform given with setPlatform.
     */
    public void share() {
        report(platform, "no platform set");
    }

    /**
     * The share board: the first platform of the display list is chosen.
     */
    public void open() {
        report(displayList.length > 0 ? displayList[0] : null, "empty display list");
    }

    /**
     * The latest share() or open() call, or null before any.
     */
    public static ShareAction getLatest() {
        return latest;
    }

    public UMWeb getWeb() {
        return web;
    }

    /**
     * The platform shared to, or null when there was none to use.
     */
    public SHARE_MEDIA getSharedTo() {
        return sharedTo;
    }

    private void report(final SHARE_MEDIA target, final String missing) {
        sharedTo = target;
        latest = this;
        final UMShareListener callback = listener;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    callback.onError(null, new IllegalStateException(missing));
                    return;
                }
                callback.onStart(target);
                callback.onResult(target);
            }
        });
    }
}
