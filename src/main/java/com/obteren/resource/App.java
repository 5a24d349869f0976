/*
 * Application subclass that sets up the process on start. onCreate initializes the SDKs one after
 * another, picks the video player engine from a saved preference, applies global IJK options,
 * pre-warms a FlutterEngine and starts two ad requests. Shared state lives in static fields (the
 * image placeholders, the FlutterEngine and this instance) and in instance fields read through
 * getters. The ad fields are filled asynchronously and stay null until a request succeeds, so
 * callers must handle null. getInstance and getContext return null if called before onCreate runs.
 */
package com.obteren.resource;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.arialyy.aria.core.Aria;
import com.danikula.videocache.HttpProxyCacheServer;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.ActivityManager;
import com.obteren.resource.util.LocalFileServer;
import com.obteren.resource.util.RxUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;


public class App extends  Application {


    //红包状态
    public static long redPacketId = 0;
    /**
     * Static, so one value is shared across the whole process; this class only sets the initial
     * value 0 and never reads these fields.
     */
    public static long redPacketStatus = 0;
    public static long redPacketStartDate = 0;//红包可领时间

    /**
     * Resolved once in initImageConfig and held statically, so every caller gets the same Drawable
     * instance rather than a fresh one.
     */
    public static Drawable sImagePlaceholder;
    public static Drawable sAvatarPlaceholder;

    public static List<String> titles = new ArrayList<>();
    /**
     * Null until createFlutterEngine runs in onCreate; calling the public createFlutterEngine
     * again replaces the engine stored here.
     */
    public static FlutterEngine flutterEngine;
    private static App mContext;
    private LelinkSourceSDK lelinkServiceManager;
    private LelinkServiceInfo currentServiceInfo;
    private Ad playAd,bannerAd;
    /**
     * Built lazily by getProxy on its first call and then reused for every later call.
     */
    private HttpProxyCacheServer proxy;


    @Override
    public void onCreate() {
        // mContext is set before any init call, so getInstance and getContext already return this
        // instance while the SDKs below initialize.
        super.onCreate();

        mContext = this;
        //初始化

        initApp();
        initImageConfig();
        initShare();
        initLebo();
        // 初始化TalkingData
        initTalkingData();
        initDownload();
        initBugly();
        initPush();

        createFlutterEngine();

        //创建实例
        SharedPreferences sharedPreferences = getSharedPreferences("player", Context.MODE_PRIVATE);

        String playerKernel= sharedPreferences.getString("manger", "");

        GSYVideoType.setRenderType(GSYVideoType.SUFRACE);
        // A missing "manger" key yields the empty string. That value, the kernel 1 label and any
        // unknown value all select IjkPlayerManager. Only the kernel 2 label selects
        // SystemPlayerManager, and only the kernel 3 label selects Exo2PlayerManager.
        if (playerKernel.equals("")) {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        } else if(playerKernel.equals("播放器内核1")){
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        }else if(playerKernel.equals("播放器内核2")){
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        }else if(playerKernel.equals("播放器内核3")){
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        }else{
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        }

        // Each VideoOptionModel pairs an IJK option category (player or format) with an option
        // name and a value; all five are collected into one list below.
        VideoOptionModel reconnectOption =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);

        // 跳帧，如果自己的设备硬解比较好，这里就不用设置
        VideoOptionModel frameDropOption =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);

        // Limits the protocols the format layer may open for a stream to the names in this
        // comma-separated list.
        VideoOptionModel protocolWhitelistOption =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
                        "crypto,file,http,https,tcp,tls,udp");

        VideoOptionModel soundTouchOption =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        VideoOptionModel dnsCacheClearOption =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        List<VideoOptionModel> list = new ArrayList<>();
        list.add(protocolWhitelistOption);
        list.add(reconnectOption);
        list.add(soundTouchOption);
        list.add(frameDropOption);
        list.add(dnsCacheClearOption);

        // The options go to the GSYVideoManager singleton, so they apply wherever that manager
        // plays video, not just to one screen.
        GSYVideoManager.instance().setOptionModelList(list);

        // Both requests are asynchronous, so onCreate returns before they finish; their results
        // land in bannerAd and playAd later.
        getAdVideo();
        getAdPlay();

    }


    /**
     * Set only by getAdPlay's success callback. It stays null until a non-empty list with a
     * non-null first element arrives, and it stays null if the request fails.
     */
    public Ad getPlayAd(){
        return playAd;
    }
    /**
     * Set only by getAdVideo's success callback, on the same terms as playAd.
     */
    public Ad getBannerAd(){
        return bannerAd;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can
        // already be loaded when the SDK init calls run.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static App getInstance() {

        return mContext;
    }

    public static Context getContext() {

        return mContext;
    }

    /**
     * 获取lelink服务
     */
    public LelinkSourceSDK getLelinkServiceManager() {
        return lelinkServiceManager;
    }

    /**
     * Registers this Application with ActivityManager and starts LocalFileServer; these are the
     * first init steps in onCreate.
     */
    private void initApp() {
        ActivityManager.init(this);
        LocalFileServer.start();
    }

    private void initImageConfig() {
        Resources res = getResources();
        sImagePlaceholder = res.getDrawable(R.drawable.image_not_exist);
        sAvatarPlaceholder = res.getDrawable(R.drawable.image_default_avator);
    }

    /**
     * Debug output is turned off before init, so init itself runs with logging already off.
     */
    private void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }


    private void initShare() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

    }

    /**
     * The bind callback ignores its success flag, so a failed bind goes unnoticed here. The SDK
     * instance is stored right after bindSdk returns, without waiting for the callback.
     */
    private void initLebo() {
        IBindSdkListener bindSdkListener = new IBindSdkListener() {//应用事件回调
            @Override
            public void onBindCallback(boolean success) {
            }
        };

        LelinkSourceSDK.getInstance().bindSdk(this,
                "YOUR_LELINK_APP_ID",
                "YOUR_LELINK_APP_SECRET",
                bindSdkListener);
        lelinkServiceManager = LelinkSourceSDK.getInstance();

    }

    /**
     * 初始化TalkingData
     */
    private void initTalkingData() {
        // 关闭TalkingData Android SDK日志输出
        TCAgent.LOG_ON = false;
        // 初始化
        TCAgent.init(this);
        // 开启异常上报
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * Holds whatever LelinkServiceInfo was last passed to setCurrentServiceInfo, shared through
     * the Application instance; null until it is first set.
     */
    public LelinkServiceInfo getCurrentServiceInfo() {
        return currentServiceInfo;
    }

    public void setCurrentServiceInfo(LelinkServiceInfo info) {
        this.currentServiceInfo = info;
    }


    /**
     * Casts the application context to App, so the context must belong to this application. The
     * first call builds the proxy and stores it; later calls return the stored one.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        App app = (App) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext());
    }

    /**
     * Sets up two download libraries: Aria, and FileDownloader with its logging off.
     * FileDownloader uses a URL connection whose connect and read timeouts are each 15000 ms (15
     * s).
     */
    private void initDownload() {

        Aria.init(this);

        FileDownloadLog.NEED_LOG = false;

        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15000) // set connection timeout.
                        .readTimeout(15000) // set read timeout.
                ))
                .commit();

    }



    /**
     * Fetches the "play" banner list and keeps only its first element, in bannerAd. An empty list,
     * a null first element, a failure or an exception leaves bannerAd as it was.
     */
    private void getAdVideo(){
        HttpApiServiceProvider.getInstance().provideApiService().adBanner("play","2.1.5","android")
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<Ad>>() {
                    @Override
                    protected void onSuccess(List<Ad> model, String msg) {
                        if(model!=null && model.size()>0) {
                            if (model.get(0)!=null) {
                                bannerAd = model.get(0);
                            }
                        }
                    }
                    @Override
                    protected void onFail(int errorCode, String errorMessage, List<Ad> model) {

                    }
                    @Override
                    protected void onException(Throwable e) {
                    }
                });
    }

    /**
     * Fetches the play-ad list and keeps only its first non-null element, in playAd. Every other
     * outcome leaves playAd unchanged.
     */
    private void getAdPlay(){
        HttpApiServiceProvider.getInstance().provideApiService().adPlay("2.1.5","android")
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<Ad>>() {
                    @Override
                    protected void onSuccess(List<Ad> model, String msg) {
                        if(model!=null && model.size()>0) {
                            if (model.get(0)!=null) {
                                playAd = model.get(0);
                            }
                        }
                    }
                    @Override
                    protected void onFail(int errorCode, String errorMessage, List<Ad> model) {

                    }
                    @Override
                    protected void onException(Throwable e) {
                    }
                });
    }

    public void createFlutterEngine() {
        // Instantiate a FlutterEngine.
        flutterEngine = new FlutterEngine(this);

        // The initial route is set before executeDartEntrypoint because the route is read when the
        // Dart code starts; setting it afterwards would not change the first screen.
        flutterEngine.getNavigationChannel().setInitialRoute("route1");

        // Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
    }
}
