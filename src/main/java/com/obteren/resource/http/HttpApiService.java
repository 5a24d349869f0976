/*
 * Declares the app's REST endpoints for Retrofit. HttpApiServiceProvider builds the implementation
 * from this interface. Each method returns an RxJava 1 Observable of HttpResult that wraps the
 * typed payload. JsonElement is used where the payload is left as raw JSON. Every path starts with
 * a slash, so Retrofit resolves it against the host of the base URL and ignores any path in that
 * URL. The request is sent only when the Observable is subscribed.
 */
package com.obteren.resource.http;

import com.google.gson.JsonElement;
import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.bean.CoinBalance;
import com.obteren.resource.bean.CoinListResult;
import com.obteren.resource.bean.ExchangeCenterBean;
import com.obteren.resource.bean.ExploreResult;
import com.obteren.resource.bean.ExploreTopic;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.bean.InviteListResult;
import com.obteren.resource.bean.MainMovieList;
import com.obteren.resource.bean.MissionBean;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SearchHistoryHotBean;
import com.obteren.resource.bean.SearchMovieResult;
import com.obteren.resource.bean.SystemMessageResult;
import com.obteren.resource.bean.UpgradeData;
import com.obteren.resource.bean.User;
import com.obteren.resource.bean.VideoChannel;
import com.obteren.resource.bean.VideoDeitailSuggestResult;
import com.obteren.resource.bean.VideoDetail;
import com.obteren.resource.bean.VideoDetailPlayResult;
import com.obteren.resource.bean.VipBean;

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

public interface HttpApiService {

    /**
     * The caller serialises the registration data into the RequestBody; the headers declare and
     * request JSON.
     */
    @POST("/obteren/user/register")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<HttpResult<User>> register(@Body RequestBody body);

    /**
     * Login uses the same JSON body convention as register and also returns a User.
     */
    @POST("/obteren/user/login")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<HttpResult<User>> login(@Body RequestBody body);

    /**
     * All three values go in the query string; the int type is sent as its decimal text.
     */
    @GET("/obteren/user/getphonecode")
    Observable<HttpResult<JsonElement>> getPhoneCode(@Query("phone") String phone, @Query("deviceid") String deviceId, @Query("type") int type);

    /**
     * Takes no parameters, so any user identification must come from the shared HTTP client.
     */
    @GET("/obteren/user/myinfo")
    Observable<HttpResult<User>> getUserInfo();

    /**
     * The profile changes travel as a caller-built JSON body, and the reply is kept as raw JSON.
     */
    @POST("/obteren/user/modify/info")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<HttpResult<JsonElement>> modifyUserInfo(@Body RequestBody body);

    @FormUrlEncoded
    @POST("/obteren/user/resetpassword")
    Observable<HttpResult<JsonElement>> resetPassword(@Field("phone") String phone, @Field("phonecode") String phoneCode, @Field("password") String password, @Field("deviceid") String deviceId);

    @GET("/obteren/gae/video/list")
    Observable<HttpResult<CategoryVideoList>> getVideoListByCategory(@Query("type") String category, @Query("page") String page, @Query("size") String size);

    /**
     * This overload adds a subtype filter; a null subType drops that parameter.
     */
    @GET("/obteren/gae/video/list")
    Observable<HttpResult<CategoryVideoList>> getVideoListByCategory(@Query("type") String category, @Query("subtype") String subType, @Query("page") String page, @Query("size") String size);

    /**
     * This overload filters by area and year instead of subtype.
     */
    @GET("/obteren/gae/video/list")
    Observable<HttpResult<CategoryVideoList>> getVideoListByCategory(@Query("type") String category, @Query("area") String area, @Query("year") String year, @Query("page") String page, @Query("size") String size);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text are escaped before sending.
     */
    @GET("/obteren/gae/video/search")
    Observable<HttpResult<SearchMovieResult>> searchMovie(@Query("keyword") String keyword, @Query("page") String page, @Query("size") String size);

    //发现页专辑列表
    @GET("/obteren/gae/video/album/list")
    Observable<HttpResult<List<ExploreTopic>>> exploreAlbumList(@Query("ver") String ver, @Query("platform") String platform);

    /**
     * The long album id is written as decimal text in the albumId query parameter.
     */
    @GET("/obteren/gae/video/album")
    Observable<HttpResult<HomeMovieAlbum>> albumMovieList(@Query("albumId") long albumId);

    /**
     * The payload is a list of HotResult, a type nested in SearchHistoryHotBean.
     */
    @GET("/obteren/video/keywords")
    Observable<HttpResult<List<SearchHistoryHotBean.HotResult>>> videoKeywords();

    //获取首页banner
    @GET("/obteren/app/banner/list")
    Observable<HttpResult<List<HomeBanner>>> homeBanner(@Query("ver") String ver, @Query("platform") String platform, @Query("appid") String appId);

    //获取首页推荐专辑电影列表
    @GET("/obteren/gae/video/home")
    Observable<HttpResult<List<HomeMovieAlbum>>> homeMovie(@Query("ver") String ver, @Query("platform") String platform, @Query("appkey") String appKey);

    //视频中心
    @GET("/obteren/video/typelist")
    Observable<HttpResult<List<VideoChannel>>> videoChannels();

    //发现banner
    @GET("/obteren/app/banner/explore/list")
    Observable<HttpResult<List<HomeBanner>>> exploreBanner(@Query("ver") String ver, @Query("platform") String platform, @Query("appid") String appId);

    //发现页电影列表
    @GET("/obteren/gae/video/explore")
    Observable<HttpResult<List<HomeMovieAlbum>>> exploreMovie(@Query("ver") String ver, @Query("platform") String platform, @Query("appkey") String appKey);

    //发现页电影 new
    @GET("/obteren/gae/video/discovery")
    Observable<HttpResult<ExploreResult>> exploreMovieNew(@Query("ver") String ver, @Query("platform") String platform, @Query("appkey") String appKey, @Query("page") String page, @Query("size") String size);

    //电影信息
    @GET("/obteren/gae/video/detail")
    Observable<HttpResult<VideoDetail>> getMovie(@Query("videoId") long videoId);

    //电视剧剧集
    @GET("/obteren/gae/video/plays")
    Observable<HttpResult<VideoDetailPlayResult>> videoPlays(@Query("videoId") String videoId, @Query("ver") String ver, @Query("platform") String platform);

    //电影-相关推荐
    @GET("/obteren/gae/video/suggest")
    Observable<HttpResult<VideoDeitailSuggestResult>> videoSuggest(@Query("videoId") String videoId, @Query("ver") String ver, @Query("platform") String platform);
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

    //金币信息
    @GET("/obteren/user/coin/balance")
    Observable<HttpResult<CoinBalance>> coinBalance();

    //金币流水
    @GET("/obteren/user/coin/list")
    Observable<HttpResult<CoinListResult>> coinList(@Query("page") int page, @Query("size") int size);

    //消息
    @GET("/obteren/user/message/list")
    Observable<HttpResult<SystemMessageResult>> messageList(@Query("page") int page, @Query("size") int size);

    //邀请列表
    @GET("/obteren/user/invite/list")
    Observable<HttpResult<InviteListResult>> inviteList();

    //输入邀请码
    @GET("/obteren/user/invite/input")
    Observable<HttpResult<JsonElement>> inputInviteCode(@Query("code") String code);

    //任务
    @GET("/obteren/task/list")
    Observable<HttpResult<List<MissionBean>>> taskList();

    //消费
    @GET("/obteren/redeem/list")
    Observable<HttpResult<List<ExchangeCenterBean>>> exchangeList();

    //日历推荐
    @GET("/obteren/mj/scheduler")
    Observable<HttpResult<MainMovieList>> getMoviesByDate(@Query("year") String year, @Query("month") String month);

    //上传图像
    @POST("/obteren/user/avatar/upload")
    Observable<HttpResult<JsonElement>> uploadImage(@Body MultipartBody multipartBody);

    //签到
    @GET("/obteren/user/task/checkin")
    Observable<HttpResult<JsonElement>> sign();

    //上报分享
    @GET("/obteren/user/coin/report")
    Observable<HttpResult<JsonElement>> shareReport(@Query("taskType") int taskType);

    //兑换
    @GET("/obteren/user/coin/buyvip")
    Observable<HttpResult<VipBean>> buyVip(@Query("serviceId") int serviceId);

    //app升级
    @GET("/obteren/app/check")
    Observable<HttpResult<UpgradeData>> appcheck(@Query("store") String store, @Query("ver") String version, @Query("platform") String platform);

    //意见反馈
    @POST("/obteren/feedback/upload")
    @Headers({"Content-Type: application/json; charset=utf-8", "Accept: application/json; charset=utf-8"})
    Observable<HttpResult<JsonElement>> feedback(@Body RequestBody body);

    /**
     * The form body carries five fields; the int source and long timestamp are sent as decimal
     * text, and the result is a ParsedVideoUrlList.
     */
    @FormUrlEncoded
    @POST("/obteren/parse/video/play")
    Observable<HttpResult<ParsedVideoUrlList>> realPlayUrl(@Field("url") String url, @Field("source") int source, @Field("timestamp") long timestamp, @Field("deviceid") String deviceId, @Field("sign") String sign);
}
