/*
 * Retrofit declarations, each giving an RxJava 1 Observable of the HttpResult envelope; a request
 * is made only when the Observable is subscribed. Paths starting with "/" resolve from the root of
 * the base URL's host, dropping any path the base URL has. "play" has no slash, so it is appended
 * to the base URL's own path. Endpoints whose data is not read in a fixed shape use JsonElement.
 * Query and field values passed as null are left out of the request by Retrofit.
 */
package com.obteren.resource.httprequest;

import com.google.gson.JsonElement;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.bean.CoinBalance;
import com.obteren.resource.bean.CoinListResult;
import com.obteren.resource.bean.ExchangeCenterBean;
import com.obteren.resource.bean.ExploreResult;
import com.obteren.resource.bean.ExploreTopic;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeIndexNoticeResult;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.bean.InviteListResult;
import com.obteren.resource.bean.MainMovieList;
import com.obteren.resource.bean.MissionBean;
import com.obteren.resource.bean.SearchHistoryHotBean;
import com.obteren.resource.bean.SearchMovieResult;
import com.obteren.resource.bean.SystemMessageResult;
import com.obteren.resource.bean.UpgradeData;
import com.obteren.resource.bean.User;
import com.obteren.resource.bean.VideoChannel;
import com.obteren.resource.bean.VipBean;
import com.obteren.resource.http.HttpResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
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

    //视频点击统计
    @GET("/obteren/tongji/video/click")
    Observable<HttpResult<JsonElement>> videoClick(@Query("videoId") long videoId, @Query("ji") int ji);

    //专辑点击统计
    @GET("/obteren/tongji/album/click")
    Observable<HttpResult<JsonElement>> albumClick(@Query("albumId") long albumId);

    //banner点击统计
    @GET("/obteren/tongji/banner/click")
    Observable<HttpResult<JsonElement>> bannerClick(@Query("bannerId") long bannerId);

    //视频中心
    @GET("/obteren/video/typelist")
    Observable<HttpResult<List<VideoChannel>>> videoChannels();

    //首页公告
    @GET("/obteren/app/notice/list")
    Observable<HttpResult<HomeIndexNoticeResult>> homeNotice();

    //发现banner
    @GET("/obteren/app/banner/explore/list")
    Observable<HttpResult<List<HomeBanner>>> exploreBanner(@Query("appid") String appId);

    //发现页专辑列表
    @GET("/obteren/gae/video/album/list")
    Observable<HttpResult<List<ExploreTopic>>> exploreAlbumList();

    //发现页电影 new
    @GET("/obteren/gae/video/discovery")
    Observable<HttpResult<ExploreResult>> exploreMovieNew(@Query("appkey") String appKey, @Query("page") String page, @Query("size") String size);

    /**
     * The movies of one album, as a HomeMovieAlbum, fetched by albumId.
     */
    @GET("/obteren/gae/video/album")
    Observable<HttpResult<HomeMovieAlbum>> albumMovieList(@Query("albumId") long albumId);

    //日历推荐
    @GET("/obteren/mj/scheduler")
    Observable<HttpResult<MainMovieList>> getMoviesByDate(@Query("year") String year, @Query("month") String month);

    /**
     * The hot keywords as a list of SearchHistoryHotBean.HotResult. The call takes no parameters.
     */
    @GET("/obteren/video/keywords")
    Observable<HttpResult<List<SearchHistoryHotBean.HotResult>>> videoKeywords();

    /**
     * page and size are Strings, as in exploreMovieNew, so the caller formats the numbers. A null
     * value drops that parameter.
     */
    @GET("/obteren/gae/video/search")
    Observable<HttpResult<SearchMovieResult>> searchMovie(@Query("keyword") String keyword, @Query("page") String page, @Query("size") String size);

    //解析播放地址
    @POST("play")
    Observable<HttpResult<String>> getRealPlayUrl(@Query("timestamp") String timestamp, @Query("sign") String sign, @Query("ver") String ver,
                                                  @Query("platform") String platform, @Query("appkey") String appKey, @Body RequestBody body);

    //电影-收藏
    @GET("/obteren/user/favorites/add")
    Observable<HttpResult<JsonElement>> favor(@Query("videoId") long videoId);

    //电影-取消收藏
    @GET("/obteren/user/favorites/delete")
    Observable<HttpResult<JsonElement>> cancelFavor(@Query("videoId") long videoId);

    //电影-收藏状态
    @GET("/obteren/user/favorites/status")
    Observable<HttpResult<JsonElement>> favorState(@Query("videoId") long videoId);

    //电影-收藏列表
    @GET("/obteren/user/favorites/list")
    Observable<HttpResult<SearchMovieResult>> favorList(@Query("page") int page, @Query("size") int size);

    /**
     * A GET whose phone, sign, timetick and deviceid all travel in the query. type is sent as a
     * plain number.
     */
    @GET("/obteren/user/getphonecode")
    Observable<HttpResult<JsonElement>> getPhoneCode(@Query("phone") String phone, @Query("sign") String sign, @Query("timetick") String timetick,
                                                     @Query("deviceid") String deviceId, @Query("type") int type);

    @POST("/obteren/user/login")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<HttpResult<User>> login(@Body RequestBody body);

    /**
     * Same as login. The spaces after the colons make no difference, since Retrofit trims header
     * values.
     */
    @POST("/obteren/user/register")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<HttpResult<User>> register(@Body RequestBody body);

    /**
     * Takes no body or query and returns the same User type that login and register give.
     */
    @GET("/obteren/user/myinfo")
    Observable<HttpResult<User>> getUserInfo();

    /**
     * The changes go as a JSON body. The reply's data is left as untyped JsonElement.
     */
    @POST("/obteren/user/modify/info")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<HttpResult<JsonElement>> modifyUserInfo(@Body RequestBody body);

    //上传图像
    @POST("/obteren/user/avatar/upload")
    Observable<HttpResult<JsonElement>> uploadImage(@Body MultipartBody multipartBody);

    /**
     * The four values go as an urlencoded form body, not in the query. A null value leaves its
     * field out.
     */
    @FormUrlEncoded
    @POST("/obteren/user/resetpassword")
    Observable<HttpResult<JsonElement>> resetPassword(@Field("phone") String phone, @Field("phonecode") String phoneCode,
                                                      @Field("password") String password, @Field("deviceid") String deviceId);

    //签到
    @GET("/obteren/user/task/checkin")
    Observable<HttpResult<JsonElement>> sign();

    //意见反馈
    @POST("/obteren/feedback/upload")
    @Headers({"Content-Type: application/json; charset=utf-8", "Accept: application/json; charset=utf-8"})
    Observable<HttpResult<JsonElement>> feedback(@Body RequestBody body);

    //输入邀请码
    @GET("/obteren/user/invite/input")
    Observable<HttpResult<JsonElement>> inputInviteCode(@Query("code") String code);

    //app升级
    @GET("/obteren/app/check")
    Observable<HttpResult<UpgradeData>> appcheck(@Query("store") String store, @Query("ver") String version, @Query("platform") String platform);

    //上报分享
    @GET("/obteren/user/coin/report")
    Observable<HttpResult<JsonElement>> shareReport(@Query("taskType") int taskType);

    //消息
    @GET("/obteren/user/message/list")
    Observable<HttpResult<SystemMessageResult>> messageList(@Query("page") int page, @Query("size") int size);

    //邀请列表
    @GET("/obteren/user/invite/list")
    Observable<HttpResult<InviteListResult>> inviteList();

    //金币信息
    @GET("/obteren/user/coin/balance")
    Observable<HttpResult<CoinBalance>> coinBalance();

    //金币流水
    @GET("/obteren/user/coin/list")
    Observable<HttpResult<CoinListResult>> coinList(@Query("page") int page, @Query("size") int size);

    //任务
    @GET("/obteren/task/list")
    Observable<HttpResult<List<MissionBean>>> taskList();

    //消费
    @GET("/obteren/redeem/list")
    Observable<HttpResult<List<ExchangeCenterBean>>> exchangeList();

    //兑换
    @GET("/obteren/user/coin/buyvip")
    Observable<HttpResult<VipBean>> buyVip(@Query("serviceId") int serviceId);
}
