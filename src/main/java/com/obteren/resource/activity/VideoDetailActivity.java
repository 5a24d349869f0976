/*
 * Shows one video's detail page and plays its episodes. The id from the launching intent drives
 * three HTTP requests: the detail first, then the suggestions and the episode list. The episode
 * list's raw JSON goes through a Flutter method channel, and Flutter's reply becomes the playable
 * list. Episodes with a source below 100 are set up on the player directly; others are resolved by
 * a sign, POST and decode round trip through the same channel and the HTTP layer. A pre-roll image
 * ad with a countdown can hold back the first start, and the chosen episode, its source and the
 * play position are written to local history when the screen stops, finishes or switches title,
 * then read back to resume.
 */
package com.obteren.resource.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.adapter.SelectSpeedAdapter;
import com.obteren.resource.adapter.SelectVideoItemAdapterFullScreen;
import com.obteren.resource.adapter.SelectVideoItemAdapterPortrait;
import com.obteren.resource.adapter.VideoDetailCommentAdapter;
import com.obteren.resource.adapter.VideoDetailRecommendMovieAdapter;
import com.obteren.resource.adapter.VideoPlayAdapter1;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SendToFlutterBodyBean;
import com.obteren.resource.bean.Speed;
import com.obteren.resource.bean.VideoDeitailSuggestResult;
import com.obteren.resource.bean.VideoDetail;
import com.obteren.resource.bean.VideoDetailComment;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.bean.VideoDetailPlayResult;
import com.obteren.resource.event.RefreshHistoryEvent;
import com.obteren.resource.event.VideoPlayEvent1;
import com.obteren.resource.fragment.SelectVideoItemDownloadFragment;
import com.obteren.resource.fragment.SelectVideoItemFragment;
import com.obteren.resource.fragment.VideoDetailCommentMoreFragment;
import com.obteren.resource.fragment.VideoDetailRecomendMoreFragment;
import com.obteren.resource.fragment.ViewVideoDetailFragment;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpAPI;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.httprequest.HttpRequestCallBack;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;
import com.obteren.resource.permission.PermissionGuardDialogUtil;
import com.obteren.resource.permission.bean.PermissionGroup;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.DateUtil;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.ImageUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.JZUtils;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.videoplayer.SwitchVideoModel;
import com.obteren.resource.widget.AbstractPopupWindow;
import com.obteren.resource.widget.FlowLayoutManager;
import com.obteren.resource.widget.MethodChannelPlugin;
import com.obteren.resource.widget.MyPopupWindow;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;
import com.obteren.resource.widget.SpacesItemRightBottomDecoration;
import com.obteren.resource.widget.SpacesItemRightDecoration;
import com.obteren.resource.widget.ObterenVideoPlayer;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Registers itself as the listener for the episode adapters, the comment adapter, the speed
 * adapter and the custom player, so picks from any of them land in the handlers below. The
 * selection fields selectPos, selectPlayUrl and selectSource are the state those handlers write
 * and that the history save and the resolve request read.
 */
public class VideoDetailActivity extends BaseActivity implements VideoPlayAdapter1.OnButtonClickListener, VideoDetailCommentAdapter.OnContentClickListener,
        ObterenVideoPlayer.OnShareClickListener, View.OnClickListener, SelectVideoItemAdapterPortrait.OnButtonClickListener,
        SelectVideoItemAdapterFullScreen.OnButtonClickListener, SelectSpeedAdapter.OnSpeedClickListener {

    /**
     * Registered in onCreate against the binary messenger of the application's Flutter engine, so
     * App.flutterEngine must exist before this screen is created. invokeMethod is used with the
     * names plays, sign and url, and each reply comes back through the MethodChannel.Result passed
     * along with it.
     */
    MethodChannelPlugin methodChannelPlugin;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_back)
    LinearLayout layoutBack;
    @BindView(R.id.obteren_videoplayer)
    ObterenVideoPlayer obterenVideoplayer;
    @BindView(R.id.tv_playcount)
    TextView tvPlayCount;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_brief)
    TextView tvBrief;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_favor)
    TextView tvFavor;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.layout_comment_title)
    RelativeLayout layoutCommentTitle;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.recycleView_comment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.recycleView_ji)
    RecyclerView recyclerViewJi;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.layout_ji)
    LinearLayout layoutJi;
    @BindView(R.id.layout_recommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.recycleView_recommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.view_recommend)
    View viewRecommend;
    @BindView(R.id.iv_recommend)
    ImageView ivRecommend;
    @BindView(R.id.iv_redpacket)
    ImageView ivRedpacket;
    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;
    /**
     * layoutPlayAd is the pre-roll container. onCreate makes it visible when the application holds
     * a play ad, and the countdown task or endPlayAd hides it. ivAdPlay shows the ad image, and
     * tvJump shows the countdown and acts as the skip button.
     */
    @BindView(R.id.layout_play_ad)
    FrameLayout layoutPlayAd;
    @BindView(R.id.iv_play_share)
    ImageView ivPlayShare;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.iv_play_ad)
    ImageView ivAdPlay;

    /**
     * Mirrors the server's favourite flag for the current videoId. initFavorState, favor and
     * cancelFavor set it, and onClickFavor picks its request from it. handleIntent paints the icon
     * from it before the server has answered for a new title.
     */
    private boolean isFavor;

    /**
     * Set by setData once the detail request succeeds, and null before then. setVideoPlayers and
     * the history save only run after it is set, because getVideoPlays starts from the same
     * success branch that calls setData.
     */
    private VideoDetail videoDetailData;

    /**
     * Read from the "videoId" intent extra. favorState, favor, cancelFavor and videoClick parse it
     * with Long.parseLong, which throws NumberFormatException when it is null or not a decimal
     * number, so it has to hold a numeric id.
     */
    private String videoId;

    private VideoDetailRecommendMovieAdapter recommendListAdapter;

    private List<VideoDetailComment> comments;

    private OrientationUtils orientationUtils;

    private VideoPlayAdapter1 playAdapter;

    /**
     * Detail title that episode titles are built from; for example title "Foo" with index 2 gives
     * "Foo 第3集".
     */
    private String title;

    private float money;

    private VideoDetailCommentAdapter commentAdapter;

    private static final int MSG_MESSAGE = 1000;
    /**
     * Shared by the pre-roll countdown and cancelled in onDestroy and when the pre-roll ends. A
     * Timer cannot be scheduled again once cancelled.
     */
    private Timer timer = new Timer(true);

    /**
     * Updated through setCurrentMovieInfo whenever the player is set up. For a source of 100 or
     * more this holds the resolved address, not the episode's own playUrl, and showInit hands both
     * values to the casting screen.
     */
    private String currentMovieUrl;
    private String currentMovieTitle;

    /**
     * Starts as the detail's source in setData, where it picks the source label. setVideoPlayers
     * and onBtnClick(VideoDetailPlay, int) then replace it with the chosen episode's source.
     * showInit passes it to the casting screen, and onEventMainThread passes it to getRealPlayUrl,
     * where a value above 200 changes how the address is built.
     */
    private int source;

    private String videoImg;

    private long enterTime = 0l;
    private static final long TIMERDELAY = 300 * 1000;
    private static final long TIMERINTTERVAL = 300 * 1000;
    private boolean isNeedRecheckPermission = false;
    /**
     * Starts as the application's cached banner ad. onClickAd opens its adUrl and reports the
     * click, and getAdVideo can replace it with the first ad the server returns.
     */
    private Ad bannerAd;
    /**
     * Starts as the application's cached play ad. When it is non-null, onCreate makes layoutPlayAd
     * visible, and together with a non-empty image URL it lets startPlayAdVideo run the countdown.
     * getAdPlay can replace it.
     */
    private Ad playAd;
    /**
     * No code sets it back to false, so a title opened later through onNewIntent starts without
     * the pre-roll.
     */
    private boolean isPlayAd = false;
    /**
     * Collects the values passed to onScreenChange as "value-" pairs. It is replaced with an
     * empty buffer whenever another title or episode is chosen.
     */
    StringBuffer screenChanges = new StringBuffer("");
    /**
     * Detail title kept for sharing. onClickShare refuses with a toast while it is empty, which it
     * is until the detail request succeeds.
     */
    private String videoName;

    /**
     * Resume position from history, in the units getCurrentPosition returns. startPlay seeks to it
     * once and then sets it to -1, so later starts begin from zero. An episode pick sets it to -1
     * too.
     */
    private long lastViewTime;
    /**
     * Static, so every instance shares the picture directory computed by the most recent initPath
     * call.
     */
    private static String rootPath;


    /**
     * Countdown in seconds. The task decrements before it displays, and with a tick every 1000 ms
     * after a 1000 ms delay the label reads 4, 3, 2, 1, 0 and then -1 at about six seconds. At
     * that point the recLen < 0 test ends the ad. Nothing resets it, and the countdown runs at
     * most once per instance.
     */
    private int recLen = 5;
    Timer timerAd = new Timer();
    /**
     * A single TimerTask instance. java.util.Timer rejects a task that was already scheduled with
     * IllegalStateException, so it can start only once, and the isPlayAd guard in startPlayAdVideo
     * keeps to that. run() is called on the timer's thread and moves every view change to the UI
     * thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tvJump.setText("跳过 "+recLen+" s");
                    if (recLen < 0) {
                        // Reaching -1 ends the countdown: cancel stops further ticks and the ad
                        // layer is hidden. Clicking the start button then plays whatever the
                        // player was last set up with. isPlayAd is already true from
                        // startPlayAdVideo, so the ad cannot start again.
                        timer.cancel();
                        layoutPlayAd.setVisibility(View.GONE);
                        obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
                    }
                }
            });
        }
    };

    /**
     * Order matters here. Views are bound before anything touches them, and the EventBus
     * registration enables onEventMainThread. The player kernel and render type are chosen before
     * any player is set up. handleIntent runs before initUI and getMovie because both need
     * videoId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        methodChannelPlugin = MethodChannelPlugin.registerWith(this, App.flutterEngine.getDartExecutor().getBinaryMessenger());

        SharedPreferences playerPrefs = getSharedPreferences("player", MODE_PRIVATE);
        // The kernel label comes from the "manger" key of the "player" preferences. An empty
        // value, the first label or any unknown label selects the Ijk manager; the second label
        // selects the system player manager and the third the Exo2 manager. PlayerFactory and
        // GSYVideoType hold static settings, so the choice applies to every player created
        // afterwards in the process.
        String playerKernel = playerPrefs.getString("manger", "");

        GSYVideoType.setRenderType(GSYVideoType.SUFRACE);

        if (playerKernel.equals("")) {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        } else {
            if (playerKernel.equals("播放器内核1")) {
                PlayerFactory.setPlayManager(IjkPlayerManager.class);
            } else if (playerKernel.equals("播放器内核2")) {
                PlayerFactory.setPlayManager(SystemPlayerManager.class);
            } else if (playerKernel.equals("播放器内核3")) {
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            } else {
                PlayerFactory.setPlayManager(IjkPlayerManager.class);
            }
        }

        handleIntent();
        initPath();
        initUI();
        initLeboTV();
        initFavorState();
        // Ads are read from what the application cached, and before getMovie, so the pre-roll
        // layer's visibility is settled before the episode list can start playback.
        App application = (App) getApplication();
        bannerAd = application.getBannerAd();
        playAd = application.getPlayAd();

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);//普通显示

        if (bannerAd != null) {
            ivAd.setVisibility(View.VISIBLE);
            // The banner image loads asynchronously. A GIF gets a loop count of 99999 so it keeps
            // animating. Returning false from both callbacks lets Glide carry on with its normal
            // handling, which places a loaded image in ivAd.
            Glide.with(this).load(bannerAd.getAdImgUrl()).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // GIF资源循环播放
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).setLoopCount(99999);
                    }
                    return false;
                }
            }).into(ivAd);
        } else {
            ivAd.setVisibility(View.GONE);
        }

        if (playAd != null) {
            layoutPlayAd.setVisibility(View.VISIBLE);
        } else {
            layoutPlayAd.setVisibility(View.GONE);
        }

        // Starts the request chain. The episode list, and with it playback, arrive only after the
        // detail request succeeds.
        getMovie();
    }

    /**
     * Saves the current title's history before the new intent replaces videoId and the selection.
     * saveHistoryMovie emits onNext and never onCompleted, so onNext is the branch that normally
     * starts the new title, and onError covers a failed save. Every branch starts the new title,
     * so the switch happens either way.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (TextUtils.isEmpty(selectPlayUrl)) {
            // nothing to save, so no callback would start the new movie
            startNewMovie(intent);
            return;
        }
        saveHistoryMovie(new SaveMovieCallback() {
            @Override
            public void onNext(HistoryMovie historyMovie) {
                startNewMovie(intent);
            }

            @Override
            public void onCompleted() {
                startNewMovie(intent);
            }

            @Override
            public void onError() {
                startNewMovie(intent);
            }
        });

    }

    /**
     * setIntent comes first because handleIntent reads getIntent(). The ad fields, the kernel and
     * isPlayAd stay as they are. selectPos and the episode adapter are replaced once the new list
     * arrives in setVideoPlayers.
     */
    private void startNewMovie(Intent intent) {
        setIntent(intent);
        screenChanges = new StringBuffer();
        handleIntent();
        initUI();
        initFavorState();
        getMovie();
    }

    /**
     * Pairs with GSYVideoManager.onPause in onPause to resume the shared player when the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * When the extras are missing, videoId keeps its previous value (null on first launch), and
     * initUI then stops with the same toast if that value is empty.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
        } else {
            showToast("数据错误");
        }

        // Paints the icon from the flag of the title shown so far. initFavorState replaces it once
        // the server answers, and leaves it unchanged when the user is not logged in.
        if (isFavor) {
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_videodetail_favor_selected), null, null, null);
        } else {
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_videodetail_favor), null, null, null);
        }
    }

    /**
     * Uses external storage when it is mounted, otherwise the app's files directory, with a
     * "Obteren/Picture/" suffix. Any failure, including mkdirs, is swallowed and leaves the path as
     * computed.
     */
    private void initPath() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootPath = Environment.getExternalStorageDirectory() + File.separator + "Obteren" + File.separator + "Picture" + File.separator;
            } else {
                rootPath = getFilesDir() + File.separator + "Obteren" + File.separator + "Picture" + File.separator;
            }
            File fDir = new File(rootPath);
            if (!fDir.exists()) {
                fDir.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns before touching the player when videoId is empty. It runs again for each new intent;
     * the View click listeners set below replace the previous ones rather than adding to them.
     */
    private void initUI() {
        if (TextUtils.isEmpty(videoId)) {
            showToast("数据错误");
            return;
        }
        enterTime = System.currentTimeMillis();
        tvDownload.setVisibility(View.VISIBLE);

        obterenVideoplayer.setShareClickListener(this);
        obterenVideoplayer.setOnlyRotateLand(true);
        obterenVideoplayer.setLockLand(true);
        obterenVideoplayer.setShowFullAnimation(false);
        obterenVideoplayer.setNeedLockFull(true);

        // Back goes through onBackPressed. In fullscreen that first leaves fullscreen through
        // backFromWindowFull, and only otherwise reaches finish, which saves history.
        obterenVideoplayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        obterenVideoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obterenVideoplayer.startWindowFullscreen(VideoDetailActivity.this, false, true);
            }
        });
    }

    /**
     * Asks for banner ads for the "play" position with a fixed version and platform. The first
     * non-null ad replaces bannerAd and is shown, and an empty list hides the banner. A failure or
     * exception leaves the current banner in place.
     */
    private void getAdVideo() {
        HttpApiServiceProvider.getInstance().provideApiService().adBanner("play", "2.1.5", "android")
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<List<Ad>>() {

            @Override
            protected void onSuccess(List<Ad> o, String message) {
                if (o != null && o.size() > 0 && o.get(0) != null) {
                    ivAd.setVisibility(View.VISIBLE);
                    bannerAd = o.get(0);
                    Glide.with(VideoDetailActivity.this).load(bannerAd.getAdImgUrl()).into(ivAd);
                } else {
                    ivAd.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFail(int code, String message, List<Ad> o) {
            }

            @Override
            protected void onException(Throwable e) {
            }
        });
    }

    /**
     * Does nothing without an ad URL. Otherwise the web page opens first and the click is reported
     * separately; the report does not depend on the page.
     */
    @OnClick(R.id.iv_ad)
    public void onClickAd() {
        if (bannerAd != null && !TextUtils.isEmpty(bannerAd.getAdUrl())) {
            IntentManager.start2OuterWebviewActivity(bannerAd.getAdUrl());
            adClick(bannerAd.getId(), bannerAd.getAdType());
        }
    }

    /**
     * Fire-and-forget click report: every outcome, including network errors, is ignored.
     */
    private void adClick(long id, int type) {
        HttpApiServiceProvider.getInstance().provideApiService().adClick(id, type)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {

            @Override
            protected void onSuccess(JsonElement o, String message) {
            }

            @Override
            protected void onFail(int code, String message, JsonElement o) {
            }

            @Override
            protected void onException(Throwable e) {
            }
        });
    }

    /**
     * Same flow as onClickAd for the pre-roll image. Tapping the image does not stop the
     * countdown.
     */
    @OnClick(R.id.iv_play_ad)
    public void onClickPlayAd() {
        if (playAd != null && !TextUtils.isEmpty(playAd.getAdUrl())) {
            IntentManager.start2OuterWebviewActivity(playAd.getAdUrl());
            adClick(playAd.getId(), playAd.getAdType());
        }
    }

    /**
     * Refreshes playAd and then calls getMovie in every outcome, so the detail chain runs once per
     * call whether or not the ads arrive.
     */
    private void getAdPlay() {
        HttpApiServiceProvider.getInstance().provideApiService().adPlay("2.1.5", "android")
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<List<Ad>>() {

            @Override
            protected void onSuccess(List<Ad> o, String message) {
                if (o != null && o.size() > 0 && o.get(0) != null) {
                    layoutPlayAd.setVisibility(View.VISIBLE);
                    playAd = o.get(0);
                } else {
                    layoutPlayAd.setVisibility(View.GONE);
                }
                getMovie();
            }

            @Override
            protected void onFail(int code, String message, List<Ad> o) {
                getMovie();
            }

            @Override
            protected void onException(Throwable e) {
                getMovie();
            }
        });
    }

    /**
     * GET of the detail for videoId with the loading dialog shown. The callbacks move to the UI
     * thread with runOnUiThread before touching views. For a non-null result, setData runs before
     * the suggestion and episode requests start, so videoDetailData and title are in place when
     * their answers arrive. A null result or a failure only closes the dialog, and an exception
     * also shows a toast.
     */
    private void getMovie() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        HttpAPI.getInstance().get("/obteren/gae/video/detail", params, VideoDetail.class, new HttpRequestCallBack<VideoDetail>() {

            @Override
            public void onSuccess(final VideoDetail data, String showMessage) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (data != null) {
                            setData(data);
                            getVideoSuggest();
                            getVideoPlays();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onException(Exception ex) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Toast.makeText(VideoDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Fills the fields the rest of the screen reads (videoName, videoImg, source, videoDetailData,
     * title) and the static texts. The count reads "/1集" until setVideoPlayers rewrites it with
     * the real length; for example "Foo/1集" becomes "Foo/12集" for twelve episodes.
     */
    private void setData(VideoDetail data) {
        if (data == null) return;
        videoName = data.getTitle();
        videoImg = data.getImgUrl();
        source = data.getSource();
        videoDetailData = data;
        tvState.setText("热播");
        tvState.setBackground(getResources().getDrawable(R.drawable.bg_flag_rebo));
        tvState.setVisibility(View.GONE);
        title = data.getTitle();
        MyLog.d("TEST----title:" + title);
        tvPlayCount.setText(data.getTitle() + "/1集");
        tvName.setText(data.getTitle());

        // The label depends on the detail's source. Values 0, 1 and 2 each have their own text,
        // and any other value shares the text of 1. setVideoPlayers later overwrites the source
        // field but not this label.
        if (source == 0) {
            tvSource.setText("来源：官网");
        } else if (source == 1) {
            tvSource.setText("来源：网络");
        } else if (source == 2) {
            tvSource.setText("来源：bilibili ");
        } else {
            tvSource.setText("来源：网络");
        }
        tvDesc.setText("简介：" + data.getIntroduction());
    }

    /**
     * Only runs for a logged-in user with a network; otherwise isFavor and the icon keep their
     * current values. A favorite value of 1 means favourited and any other number means not, while
     * a null body changes nothing.
     */
    private void initFavorState() {
        if (!AppInfoSPManager.getInstance().isLogined()) {
            return;
        }

        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        HttpApiServiceProvider.getInstance().provideApiService().favorState(Long.parseLong(videoId))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {

            @Override
            protected void onSuccess(JsonElement o, String message) {
                dismissLoadingDialog();
                if (o != null) {
                    // Expects the body to be a JSON object with an integer "favorite" member.
                    JsonElement jsonElement = o.getAsJsonObject().get("favorite");
                    int favorite = jsonElement.getAsInt();
                    if (favorite == 1) {
                        isFavor = true;
                        tvFavor.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_videodetail_favor_selected), null, null, null);
                    } else {
                        isFavor = false;
                        tvFavor.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_videodetail_favor), null, null, null);
                    }
                }
            }

            @Override
            protected void onFail(int code, String message, JsonElement o) {
                dismissLoadingDialog();
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                // Retrofit's HttpException message has the form "HTTP " + code + " " + reason. So
                // only a 401 whose reason is exactly "Unauthorized" clears the login; other
                // reasons or codes only close the dialog.
                if (e instanceof HttpException) {
                    if (TextUtils.equals(e.getMessage(), "HTTP 401 Unauthorized")) {
                        AppUtil.logoutClear();
                    }
                }
            }
        });
    }

    /**
     * GET of suggestions for videoId. Only a non-empty item list reaches setVideoSuggest. An empty
     * result or a failure leaves the suggestion area as it was, which for a title opened through
     * onNewIntent is the previous title's list.
     */
    private void getVideoSuggest() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        HttpAPI.getInstance().get("/obteren/gae/video/suggest", params, VideoDeitailSuggestResult.class, new HttpRequestCallBack<VideoDeitailSuggestResult>() {

            @Override
            public void onSuccess(final VideoDeitailSuggestResult data, String showMessage) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                            setVideoSuggest(data.getItems());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onException(Exception ex) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Shows the movies in a three-column grid, with a new adapter on every call. With more than
     * six movies the arrow appears, and tapping the header opens the full list in a dialog
     * fragment. With six or fewer the click listener is removed, so no handler from a previous
     * title remains.
     */
    private void setVideoSuggest(final List<HomeMovie> movies) {
        if (movies != null && movies.size() > 0) {
            layoutRecommend.setVisibility(View.VISIBLE);
            recyclerViewRecommend.setVisibility(View.VISIBLE);
            if (movies.size() > 6) {
                ivRecommend.setVisibility(View.VISIBLE);
                layoutRecommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the list handed in to be an ArrayList at runtime;
                        // otherwise the tap throws ClassCastException.
                        VideoDetailRecomendMoreFragment videoDetailRecomendMoreFragment = VideoDetailRecomendMoreFragment.newInstance((ArrayList<HomeMovie>) movies);
                        androidx.fragment.app.FragmentTransaction transaction = VideoDetailActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.add(videoDetailRecomendMoreFragment, "VideoDetailRecomendMoreFragment");
                        transaction.commitAllowingStateLoss();
                    }
                });
            } else {
                ivRecommend.setVisibility(View.GONE);
                layoutRecommend.setOnClickListener(null);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            // Added once: this runs again for each title loaded through onNewIntent.
            if (recyclerViewRecommend.getItemDecorationCount() == 0) {
                recyclerViewRecommend.addItemDecoration(new RecyclerHomeItemDecoration(DisplayUtil.dip2px(this, 2), DisplayUtil.dip2px(this, 1), 3));
            }
            recyclerViewRecommend.setLayoutManager(layoutManager);
            VideoDetailRecommendMovieAdapter videoDetailRecommendMovieAdapter = new VideoDetailRecommendMovieAdapter(this, movies);
            recyclerViewRecommend.setAdapter(videoDetailRecommendMovieAdapter);
        } else {
            layoutRecommend.setVisibility(View.GONE);
            recyclerViewRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * GET of the episode list. The raw JSON response is not parsed here; it is sent to Flutter
     * under the plays method. Flutter's reply, parsed as VideoDetailPlayResult, is what becomes
     * plays. An empty reply, a Flutter error or notImplemented leaves the episode area and
     * playback untouched.
     */
    private void getVideoPlays() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        HttpAPI.getInstance().get("/obteren/gae/video/playlist", params, VideoDetailPlayResult.class, new HttpRequestCallBack<String>() {

            @Override
            public void onSuccess(final String stData, String showMessage) {
                Log.e("fjksdapofjsad", stData);

                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Built first and handed to invokeMethod below. success runs when Flutter
                        // replies, and it expects the reply's toString() to be the JSON of a
                        // VideoDetailPlayResult.
                        MethodChannel.Result result = new MethodChannel.Result() {
                            @Override
                            public void success(Object o) {
                                VideoDetailPlayResult videoDetailPlayResult =  new Gson().fromJson(o.toString(), VideoDetailPlayResult.class);
                                Log.e("fjsoidfijsad", "dasdas"+o.toString());
                                if (videoDetailPlayResult != null && videoDetailPlayResult.getPlays() != null && videoDetailPlayResult.getPlays().size() > 0) {
                                    plays = videoDetailPlayResult.getPlays();
                                    setVideoPlayers(videoDetailPlayResult.getPlays());
                                }
                            }

                            @Override
                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                            }

                            @Override
                            public void notImplemented() {

                            }
                        };

                        // This code already runs on the UI thread, and Activity.runOnUiThread runs
                        // the action immediately in that case, so the invocation is not deferred.
                        VideoDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The argument is the id and the raw response joined by a pipe,
                                // e.g. videoId "42" gives "42|" followed by the response body.
                                String playsArgument = videoId + "|"+stData;
                                methodChannelPlugin.invokeMethod("plays", playsArgument, result);
                            }
                        });

                    }
                });
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onException(Exception ex) {
                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Toast.makeText(VideoDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Episode list taken from Flutter's reply to plays and passed to setVideoPlayers. onNextMovie
     * reads it to find the next index and its URL and source.
     */
    List<VideoDetailPlay> plays;

    /**
     * 0-based index of the current episode; titles show it plus one, so index 2 is 第3集. It is sent
     * as the index field of the resolve request and saved as the last viewed episode.
     */
    private int selectPos;
    /**
     * The episode's own, unresolved playUrl. A non-empty value signals that an episode was
     * selected: finish, onNewIntent and saveHistoryMovie save history only when it is set.
     */
    private String selectPlayUrl;
    /**
     * Source of the current episode, sent as sid in the resolve request and saved to history.
     */
    private int selectSource;

    /**
     * Chooses the starting episode and sets the player up for it, based on the history record for
     * the detail's id. When a record exists and its last episode index fits the new list, that
     * episode and its saved position are restored; otherwise episode 0 starts from zero. For
     * example, a record at index 3 with a 10-episode list resumes "title 第4集", while the same
     * record with a 2-episode list falls back to index 0.
     */
    private void setVideoPlayers(final List<VideoDetailPlay> movies) {
        if (movies == null || movies.size() < 1) {
            layoutJi.setVisibility(View.GONE);
        } else {
            tvPlayCount.setText(title + "/" + movies.size() + "集");
            layoutJi.setVisibility(View.VISIBLE);
            if (movies.size() > 6) {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setText("共" + movies.size() + "集");
            } else {
                tvMore.setVisibility(View.GONE);
            }

            MyLog.d("TEST----source:" + source);
            source = movies.get(0).getSource();
            // The lookup key is the detail's videoId, while saveHistoryMovie stores under the
            // intent's videoId, so both must give the same string for a resume to find its record.
            HistoryMovie dbMovie = MovieService.getInstance().getMovie(String.valueOf(videoDetailData.getVideoId()));
            if (dbMovie != null) {
                // Set before the range check so the check can use it; the else branch resets it to
                // 0 when the record points past the end of the list.
                selectPos = dbMovie.getLastViewJi();
            }
            if (dbMovie != null && movies.size() > selectPos) {
                selectPos = dbMovie.getLastViewJi();
                selectPlayUrl = movies.get(selectPos).getPlayUrl();
                if(dbMovie.getSource()==0) {
                    source = movies.get(selectPos).getSource();
                }
                else{
                    source = movies.get(selectPos).getSource();
                }
                selectSource = source;
                // Resuming happens later: startPlay hands this value to setSeekOnStart when
                // playback begins and then clears it.
                lastViewTime = dbMovie.getLastViewTime();
                // Below 100, the stored playUrl is played as it is. Otherwise it is resolved
                // first, and that path reaches startPlayAdVideo only after its Flutter and HTTP
                // round trips finish.
                if (movies.get(selectPos).getSource() < 100) {
                    obterenVideoplayer.getCurrentPlayer().setUp(movies.get(selectPos).getPlayUrl(), title + " " + "第" + (dbMovie.getLastViewJi() + 1) + "集");
                    setCurrentMovieInfo(movies.get(selectPos).getPlayUrl(), title + " " + "第" + (dbMovie.getLastViewJi() + 1) + "集");
                    startPlayAdVideo();
                } else {
                    MyLog.d("TEST----history getPlayUrl():" + dbMovie.getLastPlayUrl());
                    getRealPlayUrl(movies.get(selectPos).getPlayUrl(), title + " " + "第" + (dbMovie.getLastViewJi() + 1) + "集", dbMovie.getLastViewTime(), movies.get(selectPos).getSource());
                }
                // Reports the chosen episode, 0-based.
                videoClick(videoId, dbMovie.getLastViewJi());
            } else {
                selectPos = 0;
                source = movies.get(0).getSource();
                selectPlayUrl = movies.get(0).getPlayUrl();
                selectSource = source;
                // Same split between direct and resolved sources as the resume branch, with the
                // title fixed to the first episode.
                if (source < 100) {
                    obterenVideoplayer.getCurrentPlayer().setUp(movies.get(0).getPlayUrl(), title + " " + "第1集");
                    setCurrentMovieInfo(movies.get(0).getPlayUrl(), title + " " + "第1集");
                    startPlayAdVideo();
                } else {
                    MyLog.d("TEST----movies.get(0).getPlayUrl():" + movies.get(0).getPlayUrl());
                    getRealPlayUrl(movies.get(0).getPlayUrl(), title + " " + "第1集", movies.get(0).getSource());
                }
                videoClick(videoId, 0);
            }
            obterenVideoplayer.setThumbImage(videoDetailData.getImgUrl());
        }

        if (movies != null && movies.size() > 0) {
            recyclerViewJi.setVisibility(View.VISIBLE);
            LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewJi.setLayoutManager(tabLayoutManager);
            // The list is rebuilt for every title, so the spacing decoration is added only while
            // none is attached.
            if (recyclerViewJi.getItemDecorationCount() == 0) {
                recyclerViewJi.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(this, 10)));
            }

            // The chosen episode is flagged with selected = 1 and given to the adapter as
            // lastVideoPlay; onSelectPlayClick later scans for the same flag.
            movies.get(selectPos).setSelected(1);
            playAdapter = new VideoPlayAdapter1(this, movies);
            playAdapter.lastVideoPlay = movies.get(selectPos);
            playAdapter.setItemClickListener(this);
            recyclerViewJi.setAdapter(playAdapter);
        } else {
            recyclerViewJi.setVisibility(View.GONE);
        }
    }

    /**
     * The ad shows at most once per activity instance, and only when the play ad has an image.
     * Every later call, one after a skip or an episode pick, or a missing ad, starts playback
     * straight away.
     */
    private void startPlayAdVideo() {
        if (!isPlayAd && playAd != null && !TextUtils.isEmpty(playAd.getAdImgUrl())) {
            isPlayAd = true;
            try {
                // The image loads asynchronously, and the countdown is scheduled without waiting
                // for it. A GIF is set to 99999 loops, and returning false lets Glide place the
                // image in ivAdPlay.
                Glide.with(this).load(playAd.getAdImgUrl()).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // GIF资源循环播放
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(99999);
                        }
                        return false;
                    }
                }).into(ivAdPlay);
                // Starts the countdown in the task above. The timer is only cancelled once the
                // pre-roll has ended, so scheduling fails only after onDestroy.
                timer.schedule(task, 1000, 1000);
            } catch (Exception e) {
            }
        } else {
            // There is no ad to show, or it has already run, so the start button plays whatever
            // setUp configured last.
            obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
        }
    }

    /**
     * Reports a view of episode ji of the video. Outcomes are ignored apart from printing an
     * exception's stack trace, and Long.parseLong throws when the id is not numeric.
     */
    private void videoClick(String id, int ji) {
        HttpApiServiceProvider.getInstance().provideApiService().videoClick(Long.parseLong(id), ji)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {

            @Override
            protected void onSuccess(JsonElement o, String message) {
            }

            @Override
            protected void onFail(int code, String message, JsonElement o) {
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Resolves without a resume position by passing 0 as lastViewTime.
     */
    private void getRealPlayUrl(final String url, final String title, int source) {
        getRealPlayUrl(url, title, 0, source);
    }

    /**
     * Resolves an episode address in three steps. Flutter first receives the session string under
     * sign and replies "postBody|sign"; the body is then POSTed with that sign and the timestamp.
     * The POST response goes back to Flutter under url, and the reply, parsed as
     * ParsedVideoUrlList, yields the address the player is set up with. The source parameter
     * shadows the field of the same name, so the address choice below uses the caller's value.
     */
    private void getRealPlayUrl(final String url, final String title, final long lastViewTime, final int source) {
        // Whole seconds since the epoch, captured once. The same value goes into the sign session,
        // the POST and the url session, so all three match.
        final long timestamp = (System.currentTimeMillis() / 1000);
        SendToFlutterBodyBean bodyBean = new SendToFlutterBodyBean();
        // The body reads selectPos and selectSource at this moment, so callers set those fields
        // before calling, as every caller in this class does.
        bodyBean.setIndex("" + selectPos);
        bodyBean.setUrl(url);
        bodyBean.setSid("" + selectSource);
        bodyBean.setVideoId(videoId);
        Gson gson = new Gson();
        String bodyJson = gson.toJson(bodyBean);
        String session = null;
        try {
            // Pipe-separated fields: url, timestamp, version, APK path, "obteren", "android", JSON
            // body and the stored API play value. If the package lookup fails, session stays null
            // and is still sent.
            session = url + "|" + timestamp + "|2.1.5|" + getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir + "|obteren" + "|android|" + bodyJson + "|" + AppInfoSPManager.getInstance().getApiPlay();
            Log.e("fdsfsd", bodyJson);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Handles Flutter's answer to sign. The error and notImplemented callbacks below end the
        // chain without setting anything up or starting playback.
        MethodChannel.Result signResult = new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                // The reply must have at least two pipe-separated parts, the POST body first and
                // the sign second; with fewer, reading index 1 throws
                // ArrayIndexOutOfBoundsException. The pipe is escaped because split takes a
                // regular expression.
                String[] allStrings = String.valueOf(o).split("\\|");
                Log.e("signasd", allStrings[1]);
                Log.e("postbody", allStrings[0]);
                String sign = allStrings[1];
                String postBody = allStrings[0];
                Map<String, String> params = new HashMap<>();
                params.put("body", postBody);
                // The query string carries fixed version, platform and appkey values. The sign and
                // the same timestamp are passed as separate arguments.
                HttpAPI.getInstance().playVideoPost("?ver=2.1.5&platform=android&appkey=obteren", params, ParsedVideoUrlList.class, sign + "", timestamp + "", new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String aData, String showMessage) {
                        Log.e("fsdaf", aData + "");
                        // Handles Flutter's decoded answer to url. It parses the reply with the
                        // outer gson and does all view work on the UI thread.
                        MethodChannel.Result result = new MethodChannel.Result() {
                            @Override
                            public void success(Object o) {
                                MyLog.d("TEST----hahahahh123" + o.toString());
                                final ParsedVideoUrlList parsedVideoUrlList = gson.fromJson(o.toString(), ParsedVideoUrlList.class);
                                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        try {
                                    // Items are walked in list order. The first one with a
                                    // non-empty mediaUrl whose mediaResolution, resolution or
                                    // mediaName equals FHD, SHD, HD or SD wins, with no ranking
                                    // between those labels; for example, items labelled SD then
                                    // FHD give the SD address. When nothing matches, realPlayUrl
                                    // stays empty and the player is still set up with it.
                                    if (parsedVideoUrlList != null && parsedVideoUrlList.getItems() != null && parsedVideoUrlList.getItems().size() > 0) {
                                        String realPlayUrl = "";
                                        //先用分辨率做参考
                                        for (ParsedVideoUrlList.VideoPlayItem videoPlayItem : parsedVideoUrlList.getItems()) {
                                            if (!TextUtils.isEmpty(videoPlayItem.getMediaUrl())) {
                                                if (TextUtils.equals("FHD", videoPlayItem.getMediaResolution()) ||
                                                        TextUtils.equals("FHD", videoPlayItem.getResolution()) ||
                                                        TextUtils.equals("FHD", videoPlayItem.getMediaName())) {
                                                    // With a source above 200, FHD, HD and SD addresses
                                                    // are rewritten to port 8896 of the IP from
                                                    // AppUtil.getLocalIpStr. The local IP, the media
                                                    // address and the item's base host go in as query
                                                    // parameters, e.g.
                                                    // <ip>:8896/mdzzng?localip=<ip>:8896&url=<media>&host=<host>.
                                                    if(source>200) {
                                                        realPlayUrl = AppUtil.getLocalIpStr(VideoDetailActivity.this) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(VideoDetailActivity.this) + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                    }
                                                    else{
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                    }
                                                    break;
                                                } else if (TextUtils.equals("SHD", videoPlayItem.getMediaResolution()) ||
                                                        TextUtils.equals("SHD", videoPlayItem.getResolution()) ||
                                                        TextUtils.equals("SHD", videoPlayItem.getMediaName())) {
                                                    // SHD takes the media address as it is, whatever the
                                                    // source.
                                                    realPlayUrl = videoPlayItem.getMediaUrl();
                                                    break;
                                                } else if (TextUtils.equals("HD", videoPlayItem.getMediaResolution()) ||
                                                        TextUtils.equals("HD", videoPlayItem.getResolution()) ||
                                                        TextUtils.equals("HD", videoPlayItem.getMediaName())) {
                                                    if(source>200) {
                                                        realPlayUrl = AppUtil.getLocalIpStr(VideoDetailActivity.this) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(VideoDetailActivity.this) + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                    }
                                                    else{
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                    }
                                                    break;
                                                } else if (TextUtils.equals("SD", videoPlayItem.getMediaResolution()) ||
                                                        TextUtils.equals("SD", videoPlayItem.getResolution()) ||
                                                        TextUtils.equals("SD", videoPlayItem.getMediaName())) {
                                                    if(source>200) {
                                                        realPlayUrl = AppUtil.getLocalIpStr(VideoDetailActivity.this) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(VideoDetailActivity.this) + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                    }
                                                    else{
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                    }
                                                    break;
                                                }else{
                                                    continue;
                                                }
                                            }
                                        }
                                        MyLog.d("TEST----realPlayUrl:" + realPlayUrl + ";source:" + source);
                                        // Headers are read from the first item, even when a
                                        // different item supplied the address. With a parsed
                                        // header map, the player gets a one-entry switch list
                                        // labelled 高清 plus the headers; without one, it gets a
                                        // plain setUp with the address.
                                        if (parsedVideoUrlList.getItems().get(0) != null && parsedVideoUrlList.getItems().get(0).getHeaders() != null) {
                                            // getHeaders().toString() must give the JSON of a
                                            // string-to-string map. A parse failure lands in the
                                            // catch below, and then nothing is set up or started.
                                            Map<String, String> headers = new Gson().fromJson(parsedVideoUrlList.getItems().get(0).getHeaders().toString(), new TypeToken<Map<String, String>>() {
                                            }.getType());
                                            MyLog.d("TEST----headers 0:" + headers);
                                            if (headers != null) {
                                                LinkedHashMap map = new LinkedHashMap();
                                                App.getProxy(VideoDetailActivity.this).getProxyUrl(realPlayUrl);
                                                map.put("高清", realPlayUrl);
                                                MyLog.d("TEST----headers 1:" + headers);
                                                SwitchVideoModel switchVideoModel = new SwitchVideoModel("高清", realPlayUrl);
                                                List<SwitchVideoModel> list = new ArrayList<>();
                                                list.add(switchVideoModel);
                                                obterenVideoplayer.getCurrentPlayer().setUp(
                                                        list,
                                                        title,
                                                        headers);
                                            } else {
                                                obterenVideoplayer.getCurrentPlayer().setUp(realPlayUrl, title);
                                            }
                                        } else {
                                            obterenVideoplayer.getCurrentPlayer().setUp(realPlayUrl, title);
                                        }
                                        // The resolved address, not the episode's playUrl, becomes
                                        // currentMovieUrl for casting.
                                        setCurrentMovieInfo(realPlayUrl, title);
                                        startPlayAdVideo();
                                    } else {
                                        showToast("获取视频失败");
                                        startPlayAdVideo();
                                    }
                                        }
                                        catch(Exception e){

                                        }
                                    }
                                });
                            }

                            @Override
                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                            }

                            @Override
                            public void notImplemented() {

                            }
                        };

                        VideoDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same layout as the sign session, but it ends with the POST
                                // response instead of the JSON body and the play value. If the
                                // package lookup fails it stays null and is still sent.
                                String urlSession = null;
                                try {
                                    urlSession = url + "|" + timestamp + "|2.1.5|" + getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir + "|obteren" + "|android|" + aData;
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                                methodChannelPlugin.invokeMethod("url", urlSession, result);
                            }
                        });

                    }

                    // A failed POST only closes the dialog; nothing is set up or started.
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        VideoDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }

                    // An exception shows a toast and still calls startPlayAdVideo, which starts
                    // whatever the player was last set up with or shows the pre-roll.
                    @Override
                    public void onException(Exception ex) {
                        VideoDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                Toast.makeText(VideoDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                startPlayAdVideo();
                            }
                        });
                    }
                });
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        };

        // The chain starts here; nothing above runs until Flutter answers.
        methodChannelPlugin.invokeMethod("sign", session, signResult);
    }

    /**
     * Fills comments with a fixed set of ten entries built in code, without any request, and binds
     * them to a vertical list whose taps reach onContentClick. onClickComment and onContentClick
     * pass this same field to the full-list dialog, so they depend on this method having run
     * first.
     */
    private void getCommentData() {
        comments = new ArrayList<>();
        comments.add(new VideoDetailComment(1, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=639903381,1259216788&fm=27&gp=0.jpg", "小姑娘", "1天前", "这个电影不粗错哦", 300));
        comments.add(new VideoDetailComment(2, "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=165778232,2692113632&fm=27&gp=0.jpg", "小姑娘", "2天前", "这哈哈哈哈哈", 300));
        comments.add(new VideoDetailComment(3, "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=978994519,2726186863&fm=27&gp=0.jpg", "小姑娘", "3天前", "这个sad 发生地方", 400));
        comments.add(new VideoDetailComment(4, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3998401787,1600482612&fm=27&gp=0.jpg", "小姑娘", "4天前", "这个时候森茅塞顿开福克斯的", 34440));
        comments.add(new VideoDetailComment(5, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3998401787,1600482612&fm=27&gp=0.jpg", "小姑娘", "5天前", "这个电影不粗错哦", 304));
        comments.add(new VideoDetailComment(6, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3998401787,1600482612&fm=27&gp=0.jpg", "小姑娘", "1天前", "这个电影不粗错哦", 500));
        comments.add(new VideoDetailComment(1, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3998401787,1600482612&fm=27&gp=0.jpg", "小姑娘", "1天前", "这是看着不数据哦", 300));
        comments.add(new VideoDetailComment(1, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3998401787,1600482612&fm=27&gp=0.jpg", "小姑娘", "1天前", "这个电影不粗错哦", 3340));
        comments.add(new VideoDetailComment(1, "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3998401787,1600482612&fm=27&gp=0.jpg", "小姑娘", "1天前", "这个电影不粗错哦", 300));
        comments.add(new VideoDetailComment(1, "", "小姑娘", "1天前", "这个电影不粗错哦", 300));

        if (comments.size() > 0) {
            recyclerViewComment.setVisibility(View.VISIBLE);
            tvNoComment.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerViewComment.setLayoutManager(layoutManager);
            recyclerViewComment.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(this, 10)));
            VideoDetailCommentAdapter videoDetailCommentAdapter = new VideoDetailCommentAdapter(this, comments);
            videoDetailCommentAdapter.setItemClickListener(this);
            recyclerViewComment.setAdapter(videoDetailCommentAdapter);
        } else {
            recyclerViewComment.setVisibility(View.GONE);
            tvNoComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the title as a favourite. The login check is in onClickFavor; this method only
     * requires a network. Success sets isFavor and the filled icon, onFail leaves both unchanged,
     * and an exception adds a toast.
     */
    private void favor() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        HttpApiServiceProvider.getInstance().provideApiService().favor(Long.parseLong(videoId))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {

            @Override
            protected void onSuccess(JsonElement o, String message) {
                dismissLoadingDialog();
                isFavor = true;
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_videodetail_favor_selected), null, null, null);
            }

            @Override
            protected void onFail(int code, String message, JsonElement o) {
                dismissLoadingDialog();
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                Toast.makeText(VideoDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of favor: on success it clears the flag and restores the outline icon.
     */
    private void cancelFavor() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        HttpApiServiceProvider.getInstance().provideApiService().cancelFavor(Long.parseLong(videoId))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {

            @Override
            protected void onSuccess(JsonElement o, String message) {
                dismissLoadingDialog();
                isFavor = false;
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_videodetail_favor), null, null, null);
            }

            @Override
            protected void onFail(int code, String message, JsonElement o) {
                dismissLoadingDialog();
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                Toast.makeText(VideoDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * If the player is in fullscreen, backFromWindowFull leaves fullscreen and returns true, and
     * the screen stays. Otherwise super.onBackPressed calls finish, which this class overrides to
     * save history first.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    /**
     * Saves the episode and position with no callback each time the screen leaves view, so history
     * holds them even if finish is never called. The popup is dismissed so it does not stay open
     * over a stopped screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        MyLog.d("TEST----11111133eee");
        saveHistoryMovie(null);
    }

    /**
     * Unregisters from EventBus, releases all players and cancels the countdown timer, so its task
     * can no longer touch this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        timer.cancel();
    }

    /**
     * Forwards every configuration change to the player, with orientationUtils (which can be null
     * here) and the two true flags.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obterenVideoplayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
    }

    private static final long REDPACKETTTIME = 60 * 60 * 1000;

    /**
     * Handles an episode tap. The pre-roll is ended and the resume position dropped first, so the
     * new episode starts from zero; then the selection fields are updated. A direct source gets
     * the bare title and starts at once, while the others go through getRealPlayUrl with the
     * episode suffix. The source field and screenChanges are left unchanged.
     */
    @Override
    public void onBtnClick(int ji, VideoDetailPlay video) {
        MyLog.d("TEST-----selectPos-0:" + ji);
        onEpisodePicked();
        selectPos = ji;
        selectPlayUrl = video.getPlayUrl();
        selectSource = video.getSource();
        obterenVideoplayer.setThumbImage(videoDetailData.getImgUrl());
        if (video.getSource() < 100) {
            obterenVideoplayer.getCurrentPlayer().setUp(video.getPlayUrl(), title);
            setCurrentMovieInfo(video.getPlayUrl(), title);
            obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            MyLog.d("TEST----onBtnClick getPlayUrl():" + video.getPlayUrl());
            getRealPlayUrl(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集", video.getSource());
        }
        videoClick(videoId, ji);
        // Moves the adapter's highlight to the picked index.
        playAdapter.refreshPlay(ji);
    }

    /**
     * Same steps as onBtnClick(int, VideoDetailPlay), except that the direct-source title includes
     * the episode suffix and the thumbnail is not set again.
     */
    @Override
    public void onBtnClickFullScreen(VideoDetailPlay video, int ji) {
        MyLog.d("TEST-----selectPos-onBtnClickFullScreen:" + ji);
        onEpisodePicked();
        selectPos = ji;
        selectPlayUrl = video.getPlayUrl();
        selectSource = video.getSource();
        if (video.getSource() < 100) {
            obterenVideoplayer.getCurrentPlayer().setUp(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集");
            setCurrentMovieInfo(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集");
            obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            MyLog.d("TEST----onBtnClick getPlayUrl():" + video.getPlayUrl());
            getRealPlayUrl(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集", video.getSource());
        }
        videoClick(videoId, ji);
        playAdapter.refreshPlay(ji);
    }

    /**
     * Shows the full description in a dialog fragment; before the detail arrives, the fragment
     * receives a null VideoDetail.
     */
    @OnClick({R.id.tv_desc, R.id.tv_brief})
    public void onClickDesc() {
        ViewVideoDetailFragment viewVideoDetailFragment = ViewVideoDetailFragment.newInstance(videoDetailData);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(viewVideoDetailFragment, "ViewVideoDetailFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * A logged-in user toggles the favourite based on the cached isFavor; any other user is sent
     * to login.
     */
    @OnClick(R.id.tv_favor)
    public void onClickFavor() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            if (isFavor) {
                cancelFavor();
            } else {
                favor();
            }
        } else {
            IntentManager.start2LoginActivity(this);
        }
    }

    /**
     * Needs a network, a login and a loaded episode list. The download picker gets the detail, the
     * current index and the episode list, which must be an ArrayList at runtime for the cast.
     */
    @OnClick(R.id.tv_download)
    public void onClickDownload() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        if (AppInfoSPManager.getInstance().isLogined()) {
            if (playAdapter == null) return;
            SelectVideoItemDownloadFragment selectVideoItemDownloadFragment = SelectVideoItemDownloadFragment.newInstance(videoDetailData, selectPos, (ArrayList<VideoDetailPlay>) playAdapter.getPlays());
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(selectVideoItemDownloadFragment, "SelectVideoItemDownloadFragment");
            transaction.commitAllowingStateLoss();
        } else {
            IntentManager.start2LoginActivity(this);
        }
    }

    /**
     * Requires a network and a loaded title, then opens the share board limited to the WEIXIN and
     * WEIXIN_CIRCLE platforms, with a fixed link, the title, the cover and a fixed description. A
     * successful share shows a toast and calls ImageUtil.shareCallback(4); errors are silent.
     */
    @OnClick({R.id.tv_share, R.id.iv_play_share})
    public void onClickShare() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        if (TextUtils.isEmpty(videoName)) {
            ToastManager.showToast("没有获取到视频信息");
        } else {
            UMImage image = new UMImage(this, videoImg);//网络图片
            UMWeb web = new UMWeb("https://share-site.example/");
            web.setTitle(videoName);//标题
            web.setThumb(image);  //缩略图
            web.setDescription("卧龙视频-高清影视大全");//描述
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastManager.showToast("分享成功");
                            ImageUtil.shareCallback(4);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastManager.showToast("取消分享");
                        }
                    }).open();
        }
    }

    /**
     * Opens the full comment list with the comments field, which getCommentData fills.
     */
    @OnClick(R.id.layout_comment_title)
    public void onClickComment() {
        VideoDetailCommentMoreFragment fragment = VideoDetailCommentMoreFragment.newInstance((ArrayList<VideoDetailComment>) comments);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "VideoDetailCommentMoreFragment");
        transaction.commitAllowingStateLoss();
    }


    /**
     * Opens the episode picker only when none is showing. A fragment whose dialog is null has not
     * been shown yet or has been torn down, so a second tap does not stack two pickers. The picker
     * gets the current index and the adapter's episode list.
     */
    @OnClick(R.id.tv_more)
    public void onClickItemMore() {
        if (selectVideoFragment == null || selectVideoFragment.getDialog() == null) {
            selectVideoFragment = SelectVideoItemFragment.newInstance(selectPos, (ArrayList<VideoDetailPlay>) playAdapter.getPlays());
            selectVideoTransaction = getSupportFragmentManager().beginTransaction();
            selectVideoTransaction.add(selectVideoFragment, "SelectVideoItemFragment");
            selectVideoTransaction.commitAllowingStateLoss();
        }

    }

    FragmentTransaction selectVideoTransaction;
    SelectVideoItemFragment selectVideoFragment;

    /**
     * EventBus delivers this on the main thread because of its method name. It ends the pre-roll,
     * resets the resume position and the screen changes, and plays the episode the event carries.
     * A direct source is set up and started here. For the others, getRealPlayUrl receives the
     * source field rather than the play's source, while the request body takes sid from
     * selectSource, which is set from the play.
     */
    public void onEventMainThread(VideoPlayEvent1 event) {
        MyLog.d("TEST-----selectPos-1:" + event.selectPos);
        if (event != null) {
            VideoDetailPlay play = event.play;
            onEpisodePicked();
            screenChanges = new StringBuffer();
            selectPos = event.selectPos;
            selectPlayUrl = play.getPlayUrl();
            selectSource = play.getSource();
            if (play.getSource() < 100) {
                obterenVideoplayer.getCurrentPlayer().setUp(play.getPlayUrl(), title + " " + "第" + (selectPos + 1) + "集");
                setCurrentMovieInfo(play.getPlayUrl(), title + " " + "第" + (selectPos + 1) + "集");
                obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
            } else {
                getRealPlayUrl(play.getPlayUrl(), title + " " + "第" + (selectPos + 1) + "集", source);//选集
            }
        }
        videoClick(videoId, selectPos);
        playAdapter.refreshPlay(selectPos);
    }

    /**
     * Any comment tap opens the full list; the tapped comment itself is not used.
     */
    @Override
    public void onContentClick(VideoDetailComment comment) {
        VideoDetailCommentMoreFragment fragment = VideoDetailCommentMoreFragment.newInstance((ArrayList<VideoDetailComment>) comments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "VideoDetailCommentMoreFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Casting needs a login and a user VIP value of 1. The generated dispatcher then checks the
     * microphone and location permissions before calling showInit.
     */
    @OnClick(R.id.iv_right)
    public void onClickRight() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            if (AppInfoSPManager.getInstance().getUserVip() == 1) {
                VideoDetailActivityPermissionsDispatcher.showInitWithPermissionCheck(VideoDetailActivity.this);
            } else {
                ToastManager.showToast("只有VIP会员才可以投屏哦～");
            }
        } else {
            IntentManager.start2LoginActivity(this);
        }
    }

    /**
     * The generated dispatcher must see every permission result, or showInit and the rationale and
     * denial handlers are never called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        VideoDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once the three permissions are granted. A missing current title falls back to the
     * detail title. The casting screen gets the current address, the title, the source as a
     * string, the episode list and the index.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void showInit() {
        if (TextUtils.isEmpty(currentMovieTitle)) {
            currentMovieTitle = videoDetailData.getTitle();
        }

        if (playAdapter == null) {
            showToast("没有获取到播放信息");
            return;
        }
        IntentManager.start2SearchTVActivity(VideoDetailActivity.this, currentMovieUrl, currentMovieTitle, String.valueOf(source), (ArrayList<VideoDetailPlay>) playAdapter.getPlays(), selectPos);
    }

    /**
     * Lists only the permissions still missing, as one group for the microphone and one for both
     * location permissions. The dialog receives the request so it can proceed or cancel it.
     */
    @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForInit(PermissionRequest request) {
        List<PermissionGroup> groupList = new ArrayList<>();

        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            groupList.add(new PermissionGroup(R.drawable.icon_permission_mp, getResources().getString(R.string.str_permission_mp), getResources().getString(R.string.str_permission_mp_desc)));
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            groupList.add(new PermissionGroup(R.drawable.icon_permission_loc, getResources().getString(R.string.str_permission_loc), getResources().getString(R.string.str_permission_loc_desc)));
        }

        PermissionGuardDialogUtil.showRationaleDialog(VideoDetailActivity.this, request, groupList);
    }

    /**
     * A denial starts the permission check again, which shows the rationale or asks again, until
     * the user grants the permissions or the system stops asking.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void onInitDenied() {
        VideoDetailActivityPermissionsDispatcher.showInitWithPermissionCheck(this);
    }

    /**
     * Builds the same missing-permission groups as the rationale, for a dialog that has no pending
     * request to continue.
     */
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void onInitNeverAskAgain() {
        List<PermissionGroup> groupList = new ArrayList<>();

        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            groupList.add(new PermissionGroup(R.drawable.icon_permission_mp, getResources().getString(R.string.str_permission_mp), getResources().getString(R.string.str_permission_mp_desc)));
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            groupList.add(new PermissionGroup(R.drawable.icon_permission_loc, getResources().getString(R.string.str_permission_loc), getResources().getString(R.string.str_permission_loc_desc)));
        }
        PermissionGuardDialogUtil.showNeverAskAgainDialog(this, groupList);
    }

    private void setCurrentMovieInfo(String url, String title) {
        currentMovieTitle = title;
        currentMovieUrl = url;
    }

    private MyPopupWindow popupWindow;

    /**
     * Source 0 (the normal view) opens the system share board. Any other value (fullscreen) opens
     * the side panel, whose two entries are handled in onClick.
     */
    @Override
    public void onShareClick(int shareSource) {
        if (shareSource == 0) {
            onClickShare();
        } else {
            // A new popup is built for each fullscreen share tap. Both of its entries reach
            // startShare through onClick.
            MyPopupWindow shareWindow = new MyPopupWindow(VideoDetailActivity.this);
            shareWindow.inflaterLayoutRight(R.layout.window_play_share, R.id.layout_root, DisplayUtil.dip2px(this, 150), DisplayUtil.getScreenHeight(this),
                    0, new MyPopupWindow.CallbackListener() {
                        @Override
                        public void callback() {

                        }
                    }, new AbstractPopupWindow.DismissCallbackListener() {
                        @Override
                        public void dismissCallback() {

                        }
                    });
            View wechat = shareWindow.view.findViewById(R.id.tv_share_wx);
            View wechatCircle = shareWindow.view.findViewById(R.id.tv_share_wxc);
            wechat.setOnClickListener(this);
            wechatCircle.setOnClickListener(this);
        }
    }

    /**
     * Casting from the player, with the same login and VIP gate as onClickRight plus a network
     * check.
     */
    @Override
    public void onScreenTv() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        if (AppInfoSPManager.getInstance().isLogined()) {
            if (AppInfoSPManager.getInstance().getUserVip() == 1) {
                VideoDetailActivityPermissionsDispatcher.showInitWithPermissionCheck(VideoDetailActivity.this);
            } else {
                ToastManager.showToast("只有VIP会员才可以投屏哦～");
            }
        } else {
            IntentManager.start2LoginActivity(this);
        }
    }

    /**
     * Moves to the next episode if there is one. With 10 episodes, index 8 advances to 9 and plays
     * 第10集; at index 9 the test 9 < 9 fails and nothing happens. onBtnClick(VideoDetailPlay, int)
     * does the work, setting the selection fields again and ending the pre-roll.
     */
    @Override
    public void onNextMovie() {
        Log.e("fksiopafkoas", "fsioka");
        if (playAdapter != null) {
            if (selectPos < plays.size() - 1) {
                selectPos++;
                selectPlayUrl = plays.get(selectPos).getPlayUrl();
                selectSource = plays.get(selectPos).getSource();
                if (selectPos < plays.size()) {
                    onBtnClick(plays.get(selectPos), selectPos);
                    playAdapter.refreshPlay(selectPos);
                } else {
                    ToastManager.showToast("没有下一集了");
                }
            }
        }
    }

    /**
     * Builds the episode panel at half the screen width. Taps in it come back through this
     * activity's listener methods.
     */
    @Override
    public void onSelectPlayClick() {
        MyPopupWindow selectWindow = new MyPopupWindow(VideoDetailActivity.this);
        selectWindow.inflaterLayoutRight(R.layout.window_play_select_video, R.id.layout_root, DisplayUtil.getScreenWidth(this) / 2,
                DisplayUtil.getScreenHeight(this), 0, new MyPopupWindow.CallbackListener() {
                    @Override
                    public void callback() {

                    }
                }, new AbstractPopupWindow.DismissCallbackListener() {
                    @Override
                    public void dismissCallback() {

                    }
                });
        RecyclerView recyclerView = selectWindow.view.findViewById(R.id.recycleView);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemRightBottomDecoration(DisplayUtil.dip2px(this, 10)));

        // The cast needs the adapter's list to be an ArrayList at runtime.
        ArrayList<VideoDetailPlay> videoDetailPlays = (ArrayList<VideoDetailPlay>) playAdapter.getPlays();


        // The last entry flagged selected = 1 becomes the current one. If none is flagged,
        // selectPos keeps its value.
        for (int i = 0; i < videoDetailPlays.size(); i++) {
            if (videoDetailPlays.get(i).getSelected() == 1) {
                selectPos = i;
                selectPlayUrl = videoDetailPlays.get(i).getPlayUrl();
                selectSource = videoDetailPlays.get(selectPos).getSource();
            }
        }
        // Flags the current entry, which is a new flag only when the scan found none.
        videoDetailPlays.get(selectPos).setSelected(1);
        SelectVideoItemAdapterFullScreen selectVideoItemAdapter = new SelectVideoItemAdapterFullScreen(this, (ArrayList<VideoDetailPlay>) playAdapter.getPlays());
        selectVideoItemAdapter.lastVideoPlay = videoDetailPlays.get(selectPos);

        selectVideoItemAdapter.setItemClickListener(this);
        recyclerView.setAdapter(selectVideoItemAdapter);

    }

    /**
     * The aspect panel and its adapter are built on the first onRatioClick and reused after that.
     */
    SelectSpeedAdapter ratioAdapter;
    MyPopupWindow ratioWindow;


    /**
     * The first call builds the panel with scale as the marked entry. Later calls show the same
     * panel again, and its marker follows the last pick made in it. A pick passes its position, 0
     * to 4, straight to setRatio, moves the marker and closes the panel.
     */
    @Override
    public void onRatioClick(int scale) {
        if (ratioWindow == null) {
            ratioWindow = new MyPopupWindow(VideoDetailActivity.this);
            ratioWindow.inflaterLayoutRight(R.layout.window_play_select_speed, R.id.layout_root, DisplayUtil.getScreenWidth(this) / 3, DisplayUtil.getScreenHeight(this), 0, new MyPopupWindow.CallbackListener() {
                @Override
                public void callback() {

                }
            }, new AbstractPopupWindow.DismissCallbackListener() {
                @Override
                public void dismissCallback() {

                }
            });
            RecyclerView recyclerView = ratioWindow.view.findViewById(R.id.recycleView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            ArrayList<Speed> list = new ArrayList<>();


            list.add(new Speed(0, "自适应"));
            list.add(new Speed(1, "拉伸"));
            list.add(new Speed(2, "铺满"));
            list.add(new Speed(3, "16:9"));
            list.add(new Speed(4, "4:3"));
            ratioAdapter = new SelectSpeedAdapter(this, list, scale);
            // Picks go to this inline listener, not to the activity's onSpeedClick(Speed).
            ratioAdapter.setItemClickListener(new SelectSpeedAdapter.OnSpeedClickListener() {
                @Override
                public void onSpeedClick(Speed speed) {
                    obterenVideoplayer.getCurrentPlayer().setRatio(speed.getPosition());
                    ratioAdapter.setCurrendPos(speed.getPosition());
                    ratioAdapter.notifyDataSetChanged();
                    if (ratioWindow != null) {
                        ratioWindow.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(ratioAdapter);
        } else {
            ratioWindow.showRight(R.layout.window_play_select_speed, R.id.layout_root, DisplayUtil.getScreenWidth(this) / 3, DisplayUtil.getScreenHeight(this), 0, new MyPopupWindow.CallbackListener() {
                @Override
                public void callback() {

                }
            }, new AbstractPopupWindow.DismissCallbackListener() {
                @Override
                public void dismissCallback() {

                }
            });
        }

    }

    /**
     * Rebuilt on every onSpeedClick(int) and closed by onSpeedClick(Speed).
     */
    MyPopupWindow speedWindow = null;
    private int lastAbcSize = 0;

    /**
     * Builds a new speed panel with speed as the marked entry. The entries carry positions 0 to 6,
     * and the position, not the rate, is what onSpeedClick(Speed) passes to the player; for
     * example 4 for the 1.5X entry.
     */
    @Override
    public void onSpeedClick(int speed) {
        speedWindow = new MyPopupWindow(VideoDetailActivity.this);
        speedWindow.inflaterLayoutRight(R.layout.window_play_select_speed, R.id.layout_root, DisplayUtil.getScreenWidth(this) / 3, DisplayUtil.getScreenHeight(this), 0, new MyPopupWindow.CallbackListener() {
            @Override
            public void callback() {

            }
        }, new AbstractPopupWindow.DismissCallbackListener() {
            @Override
            public void dismissCallback() {

            }
        });
        RecyclerView recyclerView = speedWindow.view.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<Speed> list = new ArrayList<>();


        list.add(new Speed(0, "0.5X"));
        list.add(new Speed(1, "0.75X"));
        list.add(new Speed(2, "1.0X"));
        list.add(new Speed(3, "1.25X"));
        list.add(new Speed(4, "1.5X"));
        list.add(new Speed(5, "1.75X"));
        list.add(new Speed(6, "2.0X"));
        SelectSpeedAdapter selectSpeedAdapter = new SelectSpeedAdapter(this, list, speed);
        // Picks from this panel arrive in onSpeedClick(Speed).
        selectSpeedAdapter.setItemClickListener(this);
        recyclerView.setAdapter(selectSpeedAdapter);

    }

    /**
     * Closes the panel and passes the position to setSpeed. Any exception from the player is
     * swallowed.
     */
    @Override
    public void onSpeedClick(Speed speed) {
        if (speedWindow != null) {
            speedWindow.dismiss();
        }
        try {
            if (obterenVideoplayer != null) {
                obterenVideoplayer.getCurrentPlayer().setSpeed(speed.getPosition());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Outside fullscreen, the player's back action finishes the screen, and finish saves history
     * first. In fullscreen this method does nothing.
     */
    @Override
    public void onBack(boolean isFullScreen) {
        Log.e("fsdafasd", "fjsidao" + isFullScreen);
        if (!isFullScreen) {
            finish();
        }
    }

    Bitmap shareImg = null;

    /**
     * Only the two entries of the fullscreen share panel register this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wx:
                startShare(0);
                break;
            case R.id.tv_share_wxc:
                startShare(1);
                break;
        }
    }

    /**
     * Shares straight to one platform without a board: 0 selects WEIXIN and any other value
     * WEIXIN_CIRCLE. Unlike onClickShare, it does not check the network or whether videoName is
     * loaded.
     */
    private void startShare(int shareTarget) {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        UMImage thumb;
        if (shareTarget == 0) {
            platform = SHARE_MEDIA.WEIXIN;
        } else {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        thumb = new UMImage(VideoDetailActivity.this, videoImg);//网络图片

        UMWeb web = new UMWeb("https://share-site.example/");

        web.setTitle(videoName);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("卧龙视频-高清影视大全");//描述
        new ShareAction(VideoDetailActivity.this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastManager.showToast("分享成功");
                        ImageUtil.shareCallback(4);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastManager.showToast("取消分享");
                    }
                }).share();
    }

    /**
     * Fullscreen-panel tap, also used by onNextMovie. Unlike the portrait handler, it also updates
     * `source` and clears screenChanges.
     */
    @Override
    public void onBtnClick(VideoDetailPlay video, int ji) {
        MyLog.d("TEST---onBtnClick --pos:" + ji);
        MyLog.d("TEST---onBtnClick --000:" + video.getSource());
        onEpisodePicked();
        screenChanges = new StringBuffer();
        selectPos = ji;
        selectPlayUrl = video.getPlayUrl();
        selectSource = video.getSource();
        source = video.getSource();
        if (video.getSource() < 100) {
            obterenVideoplayer.getCurrentPlayer().setUp(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集");
            setCurrentMovieInfo(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集");
            obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            MyLog.d("TEST----onBtnClick getPlayUrl():" + video.getPlayUrl());
            getRealPlayUrl(video.getPlayUrl(), title + " " + "第" + (ji + 1) + "集", video.getSource());
        }
        videoClick(videoId, ji);
        playAdapter.refreshPlay(selectPos);

    }

    /**
     * Appends each value with a trailing dash; for example, 1 then 0 gives "1-0-".
     */
    @Override
    public void onScreenChange(int type) {
        screenChanges.append(type + "-");
    }

    /**
     * Holds back the real finish until the history write has been delivered, so the record exists
     * when the RefreshHistoryEvent carrying it is posted. With no selected episode there is
     * nothing to save, and the screen closes at once.
     */
    @Override
    public void finish() {
        MyLog.d("TEST---this.selectPlayUrl:" + selectPlayUrl);
        if (!TextUtils.isEmpty(selectPlayUrl)) {

            saveHistoryMovie(new SaveMovieCallback() {
                @Override
                public void onNext(HistoryMovie movie) {
                    EventBus.getDefault().post(new RefreshHistoryEvent(movie));
                    VideoDetailActivity.super.finish();
                }

                @Override
                public void onCompleted() {
                    VideoDetailActivity.super.finish();
                }

                @Override
                public void onError() {
                    VideoDetailActivity.super.finish();
                }
            });

        } else {
            super.finish();
        }

    }

    /**
     * Only a positive position seeks; 0 and -1 start from the beginning.
     */
    @Override
    public void startPlay() {
        MyLog.d("TEST-----startPlay method lastViewTime:" + lastViewTime);
        if (obterenVideoplayer != null && lastViewTime > 0) {
            try {
                MyLog.d("TEST-----seekToHistory:" + lastViewTime);
                obterenVideoplayer.getCurrentPlayer().setSeekOnStart(lastViewTime);
                lastViewTime = -1;
            } catch (Exception e) {
            }

        }
    }


    /**
     * Callbacks for saveHistoryMovie, one per Subscriber event, all run on the main thread.
     */
    private interface SaveMovieCallback {

        void onNext(HistoryMovie movie);

        void onCompleted();

        void onError();
    }

    /**
     * Does nothing, and never calls the callback, when no episode URL is selected. That is why the
     * callers check selectPlayUrl first. call() runs on the io scheduler, and the fields it reads
     * are their values at that moment.
     */
    private void saveHistoryMovie(final SaveMovieCallback callback) {
        if (!TextUtils.isEmpty(selectPlayUrl)) {
            // Read now, on the caller's thread: after onStop, onDestroy releases the player at once.
            final long position = obterenVideoplayer != null ? obterenVideoplayer.getGSYVideoManager().getCurrentPosition() : 0;
            final long duration = obterenVideoplayer != null ? obterenVideoplayer.getGSYVideoManager().getDuration() : 0;
            Observable.create(new Observable.OnSubscribe<HistoryMovie>() {
                @Override
                public void call(Subscriber<? super HistoryMovie> subscriber) {
                    // Builds a fresh record from the detail, the current selection, the user id,
                    // the current time formatted by DateUtil, and the position and duration
                    // captured before the thread switch.
                    HistoryMovie dbMovie = new HistoryMovie();
                    dbMovie.setVideoId(videoId);
                    dbMovie.setTitle(videoDetailData.getTitle());
                    dbMovie.setImgUrl(videoDetailData.getImgUrl());
                    dbMovie.setViewTime(DateUtil.getFormatTime(new Date()));
                    dbMovie.setUserId(AppInfoSPManager.getInstance().getUserId());
                    dbMovie.setLastViewJi(selectPos);
                    MyLog.d("TEST---ji:" + selectPos);
                    dbMovie.setLastPlayUrl(selectPlayUrl);
                    dbMovie.setSource(selectSource);
                    if (obterenVideoplayer != null) {
                        if (obterenVideoplayer != null) {
                            MyLog.d("TEST--currentposion:" + obterenVideoplayer.getGSYVideoManager().getCurrentPosition());
                            MyLog.d("TEST--currentposion:" + JZUtils.stringForTime(obterenVideoplayer.getGSYVideoManager().getCurrentPosition()));
                            dbMovie.setLastViewTime(position);
                            dbMovie.setTotalTime(duration);
                            MyLog.d("TEST---dbmovie.setLastViewTime:" + dbMovie.getLastViewTime());
                        }
                    }
                    // Only onNext follows the save; call() never completes the stream.
                    MovieService.getInstance().saveMovie(dbMovie);
                    subscriber.onNext(dbMovie);
                }
            }).subscribeOn(Schedulers.io())  //设置执行call方法的线程
                    .observeOn(AndroidSchedulers.mainThread())   // 设置subscriber执行的所有线程
                    .subscribe(new Subscriber<HistoryMovie>() {
                        @Override
                        public void onCompleted() {
                            if (callback != null) {
                                callback.onCompleted();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        public void onNext(HistoryMovie dbMovie) {
                            if (callback != null) {
                                callback.onNext(dbMovie);
                            }
                        }
                    });
        }
    }

    @Override
    public void onSourceError() {
    }

    private void initLeboTV() {
    }

    @Override
    @OnClick(R.id.layout_back)
    public void onClickBack() {
    }

    /**
     * Skipping ends the pre-roll and starts playback. Before the play address has arrived, the
     * start does nothing, and startPlayAdVideo starts the episode at once when it arrives.
     */
    @OnClick(R.id.tv_jump)
    public void onViewClicked() {
        endPlayAd();
        obterenVideoplayer.getCurrentPlayer().getStartButton().performClick();
    }

    /**
     * Ends the pre-roll for good: the countdown stops, the ad is hidden and none is shown again.
     */
    private void endPlayAd() {
        isPlayAd = true;
        timer.cancel();
        layoutPlayAd.setVisibility(View.GONE);
    }

    /**
     * A picked episode ends the pre-roll and plays from its start: the saved position is only for
     * the episode the screen opened on.
     */
    private void onEpisodePicked() {
        endPlayAd();
        lastViewTime = -1;
    }
}
