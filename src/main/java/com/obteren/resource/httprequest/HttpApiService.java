package com.obteren.resource.httprequest;

import com.google.gson.JsonElement;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.http.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The app's API, reached through HttpApiServiceProvider (and HttpPlayServiceProvider for the play
 * URL). Where http.HttpApiService declares the same endpoint, its path and parameters are kept.
 */
public interface HttpApiService {

    //开屏广告
    @GET("/obteren/app/ad/splash")
    Observable<HttpResult<List<Ad>>> adSplash(@Query("ver") String ver, @Query("platform") String platform);

    //广告位广告
    @GET("/obteren/app/ad/list")
    Observable<HttpResult<List<Ad>>> adBanner(@Query("position") String position, @Query("ver") String ver, @Query("platform") String platform);

    //片头广告
    @GET("/obteren/app/ad/play")
    Observable<HttpResult<List<Ad>>> adPlay(@Query("ver") String ver, @Query("platform") String platform);

    //广告点击统计
    @GET("/obteren/tongji/ad/click")
    Observable<HttpResult<JsonElement>> adClick(@Query("adId") long adId, @Query("adType") int adType);
}
