/*
 * OkHttp interceptor that rewrites each request before it is sent. Four click-statistics paths are
 * redirected to a separate host, an AppId header is always added, and a Bearer Authorization
 * header is added when AppInfoSPManager reports a logged-in user. Paths are compared after being
 * rebuilt from the URL segments by getPath, and the host and path are logged before and after the
 * change.
 */
package com.obteren.resource.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obteren.resource.manager.MyGson;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.MyLog;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基础Interceptor
 */


public class BasicInterceptor implements Interceptor {

    private static int MIN = 1;
    private static int MAX = 9999;
    private Gson mGson;

    public BasicInterceptor() {
        mGson = MyGson.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl oldHttpUrl = request.url();
        //统计接口改用统计服务的host
        String originalPath=getPath(oldHttpUrl.pathSegments());
        MyLog.d("TEST----httpUrl host before:" + oldHttpUrl.host()+";path:"+originalPath);
        HttpUrl httpUrl = oldHttpUrl;
        // Only an exact path match is redirected; scheme, port, path and query stay the same and
        // only the host changes, so /obteren/tongji/ad/click is sent to tj.stats.example.
        if (TextUtils.equals(originalPath, "/obteren/tongji/video/click") || TextUtils.equals(originalPath, "/obteren/tongji/album/click") || TextUtils.equals(originalPath, "/obteren/tongji/banner/click") || TextUtils.equals(originalPath, "/obteren/tongji/ad/click")) {
            httpUrl = oldHttpUrl.newBuilder().host("tj.stats.example").build();
        }
        String targetPath=getPath(httpUrl.pathSegments());
        MyLog.d("TEST----httpUrl host after:" + httpUrl.host()+";path:"+targetPath);

        //添加header
        builder.addHeader("AppId", "YOUR_APP_ID");
        if (AppInfoSPManager.getInstance().isLogined()) {
            builder.addHeader("Authorization", "Bearer " + AppInfoSPManager.getInstance().getUsertoken());
        }

        // The new URL is set on the same builder that already carries the added headers, so both
        // changes reach the next step in the chain.
        return chain.proceed(builder.url(httpUrl).build());
    }

    /**
     * Joins segments with leading slashes. For example, ["obteren","tongji","ad","click"] gives
     * "/obteren/tongji/ad/click", and an empty list gives "".
     */
    public String getPath(List<String> pathSegments){
        StringBuilder builder=new StringBuilder();
        for(String path:pathSegments){
            builder.append("/");
            builder.append(path);
        }
        return builder.toString();
    }
}
