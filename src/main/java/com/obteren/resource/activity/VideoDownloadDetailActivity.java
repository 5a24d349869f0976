/*
 * Plays one downloaded episode of a video, taking the video id, episode index and playable path
 * from the launching intent, and surrounds it with detail text, a recommendation grid, favorite
 * state and sharing. Startup runs handleIntent, initPath, initUI, initFavorState and getMovie in
 * that order. getMovie loads the detail from the server when online or rebuilds it from the
 * download database offline, then setData starts local playback and getVideoSuggest fills the
 * recommendations. Player callbacks change episode, speed, ratio and casting through the shared
 * selectPos, selectPlayUrl, selectSource, downloadPath and title fields. On stop, on a new intent
 * and on finish, saveHistoryMovie stores the current episode and position.
 */
package com.obteren.resource.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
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
import com.obteren.resource.adapter.VideoDownloadDetailRecommendMovieAdapter;
import com.obteren.resource.adapter.VideoPlayAdapter1;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SendToFlutterBodyBean;
import com.obteren.resource.bean.Speed;
import com.obteren.resource.bean.VideoDeitailSuggestResult;
import com.obteren.resource.bean.VideoDetail;
import com.obteren.resource.bean.VideoDetailComment;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.bean.VideoDetailPlayResult;
import com.obteren.resource.event.RefreshDownloadedEvent;
import com.obteren.resource.event.RefreshHistoryEvent;
import com.obteren.resource.event.VideoPlayEvent1;
import com.obteren.resource.fragment.SelectVideoItemDownloadFragment;
import com.obteren.resource.fragment.SelectVideoItemFragment;
import com.obteren.resource.fragment.VideoDetailRecomendMoreFragment;
import com.obteren.resource.fragment.ViewVideoDetailFragment;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpAPI;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.httprequest.HttpRequestCallBack;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.DownloadMovie;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.DownloadMovieService;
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
import com.obteren.resource.util.LocalFileServer;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.videoplayer.SwitchVideoModel;
import com.obteren.resource.widget.AbstractPopupWindow;
import com.obteren.resource.widget.MethodChannelPlugin;
import com.obteren.resource.widget.MyPopupWindow;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;
import com.obteren.resource.widget.SpacesItemRightDecoration;
import com.obteren.resource.widget.ObterenVideoPlayer;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is the listener for the episode adapters, the speed and ratio adapters, the comment
 * adapter and the player's share and control callbacks. PermissionsDispatcher generates
 * VideoDownloadDetailActivityPermissionsDispatcher from the permission annotations below, and
 * onRequestPermissionsResult and onScreenTv go through that generated class.
 */
@RuntimePermissions
public class VideoDownloadDetailActivity extends BaseActivity implements VideoPlayAdapter1.OnButtonClickListener, VideoDetailCommentAdapter.OnContentClickListener, ObterenVideoPlayer.OnShareClickListener, View.OnClickListener, SelectVideoItemAdapterPortrait.OnButtonClickListener, SelectVideoItemAdapterFullScreen.OnButtonClickListener, SelectSpeedAdapter.OnSpeedClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.view_recommend)
    View viewRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.iv_play_share)
    ImageView ivPlayShare;

    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_back)
    LinearLayout layoutBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.videoplayer)
    ObterenVideoPlayer videoplayer;
    @BindView(R.id.iv_recommend)
    ImageView ivRecommend;
    @BindView(R.id.layout_recommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.recycleView_ji)
    RecyclerView recyclerViewJi;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.layout_ji)
    LinearLayout layoutJi;
    @BindView(R.id.recycleView_recommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.tv_favor)
    TextView tvFavor;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.iv_redpacket)
    ImageView ivRedpacket;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_playcount)
    TextView tvPlayCount;
    @BindView(R.id.tv_brief)
    TextView tvBrief;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_state)
    TextView tvState;

    private int lastAbcSize = 0;
    Bitmap shareImg = null;

    /**
     * Read from the intent extras and used as the key for every server request and database lookup
     * here. The favorite calls pass it through Long.parseLong, so it has to hold a numeric id.
     */
    private String videoId; //视频ID
    private String downloadPath;
    private String videoName; //视频名称
    private String videoImg; //视频图片
    private String title; //视频名称
    /**
     * When this is empty, saveHistoryMovie writes nothing and finish skips the history events, so
     * it doubles as the "something was played" flag.
     */
    private String selectPlayUrl; //当前选集
    /**
     * Source code of the current detail or episode. Throughout the class a value below 100 means
     * the play URL is given straight to the player, and 100 or more means it is first resolved
     * through getRealPlayUrl.
     */
    private int source;
    /**
     * The source that is stored in the history row and sent as "sid" in the body passed to the
     * Flutter sign call, kept apart from source because setVideoPlayers may take it from history.
     */
    private int selectSource;
    /**
     * Download row of the episode on screen. startPlayLocalMovie and onNextMovie set it, and
     * saveHistoryMovie writes the playback position and progress back into it. It stays null when
     * no row matches, and then only the history row is saved.
     */
    private DownloadMoviePlay currentDownloadMoviePlay = null;
    /**
     * Zero-based episode index. Titles show it plus one, so selectPos 2 is shown as episode 3.
     */
    private int selectPos = 0;
    /**
     * Episode index from the intent, used to find the matching download row and to decide whether
     * the history position applies.
     */
    private int jishu;
    /**
     * Resume position that startPlay hands to setSeekOnStart exactly once. It is then set to -1,
     * so later starts do not seek again.
     */
    private long lastViewTime;
    private float money;
    private boolean isFavor;
    // 视频详情
    private VideoDetail videoDetailData;
    private VideoPlayAdapter1 playAdapter;
    private MyPopupWindow popupWindow;
    List<VideoDetailPlay> plays;
    /**
     * onScreenChange appends each screen type followed by "-", so types 1 and then 0 give "1-0-".
     * It is reset when a new movie or the next episode starts.
     */
    StringBuffer screenChanges = new StringBuffer("");
    /**
     * Directory part of the last path given to createLocalHttpUrl, trailing slash included:
     * "/a/b/c.m3u8" gives "/a/b/".
     */
    public String filesDir = null;
    /**
     * Downloaded episodes of this video, loaded in getMovie. onNextMovie walks this list, and
     * showInit takes the video id from its first entry.
     */
    List<DownloadMoviePlay> downloadMoviePlays;
    private String currentMovieUrl;
    private String currentMovieTitle;
    /**
     * A new window is built on every speed request. ratioWindow, in contrast, is built once and
     * shown again on later requests.
     */
    MyPopupWindow speedWindow = null;
    MyPopupWindow ratioWindow;
    SelectSpeedAdapter ratioAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives episode
        // selection events only while the activity exists.
        EventBus.getDefault().register(this);
        // The player kernel has to be chosen before any player is set up, because later setUp
        // calls use this factory.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);//IjkPlayerManager(IjkPlayer),SystemPlayerManager(MediaPlayer)
        videoplayer.setNeedShowWifiTip(false);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // handleIntent has to run first, because initUI, initFavorState and getMovie all read the
        // videoId it fills.
        handleIntent();
        initPath();
        initUI();
        initFavorState();
        getMovie();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // The history of the episode that is still on screen is saved before the intent is
        // replaced. startNewMovie runs from the callback, so the save reads the old fields before
        // they are overwritten. All three outcomes continue, so a failed save does not block the
        // switch.
        saveHistoryMovie(new SaveMovieCallback() {
            @Override
            public void onNext(HistoryMovie movie) {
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
     * Reinitialises for the new intent without calling initPath, because the static rootPath is
     * already set. setIntent has to come before handleIntent, which reads getIntent().
     */
    private void startNewMovie(Intent intent) {
        setIntent(intent);
        screenChanges = new StringBuffer();
        handleIntent();
        initUI();
        initFavorState();
        getMovie();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * Copies the extras into the fields. Bundle.getInt gives 0 for a missing "jishu", so playback
     * falls back to the first episode. Without extras only a toast appears, and videoId keeps its
     * previous value, null on a first launch, which stops initUI early.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
            downloadPath = bundle.getString("downloadPath");
            title = bundle.getString("title");
            selectPos = jishu = bundle.getInt("jishu");
        } else {
            showToast("数据错误");
        }
        // Draws the icon from the current isFavor, which on a new intent is still the previous
        // movie's state until initFavorState answers.
        if (isFavor) {
            Drawable img_collect = getResources().getDrawable(R.drawable.icon_videodetail_favor_selected);
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(img_collect, null, null, null);
        } else {
            Drawable img_collect = getResources().getDrawable(R.drawable.icon_videodetail_favor);
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(img_collect, null, null, null);
        }

    }

    /**
     * Static, so it is shared by every instance of this activity and set again by each onCreate.
     */
    private static String rootPath;

    /**
     * Uses an "Obteren/Picture" folder under external storage when it is mounted and under the
     * app's files directory otherwise, creating it when absent. Any exception is only printed, so
     * rootPath may stay null.
     */
    private void initPath() {
        try {
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                rootPath = android.os.Environment.getExternalStorageDirectory() + File.separator + "Obteren" + File.separator + "Picture" + File.separator;
            } else {
                rootPath = getFilesDir() + File.separator + "Obteren" + File.separator + "Picture" + File.separator;// 无外置存储时使用内部存储
            }
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns before touching the player when there is no videoId. Otherwise it hides the download
     * button, makes fullscreen rotate only to landscape and lock there, and sends the player's
     * back button through onBackPressed so that leaving fullscreen takes priority.
     */
    private void initUI() {
        if (TextUtils.isEmpty(videoId)) {
            showToast("数据错误");
            return;
        }
        tvDownload.setVisibility(View.GONE);
        videoplayer.setShareClickListener(this);
        videoplayer.setOnlyRotateLand(true);
        videoplayer.setLockLand(true);
        videoplayer.setShowFullAnimation(false);

        videoplayer.setNeedLockFull(true);
        videoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoplayer.startWindowFullscreen(VideoDownloadDetailActivity.this, false, true);
            }
        });

        videoplayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoplayer.startPlayLogic();
    }

    /**
     * With a network, the detail request shows a loading dialog and every callback switches to the
     * UI thread before touching views. Offline, a VideoDetail is rebuilt field by field from the
     * stored DownloadMovie, and nothing happens when no row exists. Both branches end in setData
     * and getVideoSuggest.
     */
    private void getMovie() {

        if (AppUtil.isNetworkAvailable(this)) { //视频详情

            showLoadingDialog();
            Map<String, String> params = new HashMap<>();
            params.put("videoId", videoId);
            HttpAPI.getInstance().get("/obteren/gae/video/detail", params, VideoDetail.class, new HttpRequestCallBack<VideoDetail>() {
                @Override
                public void onFailure(int errorNo, final String strMsg) {
                    VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(strMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(final VideoDetail data, String message) {
                    VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (data != null) {
                                setData(data);
                                getVideoSuggest();
                            }
                        }
                    });
                }


                @Override
                public void onException(final Exception e) {
                    VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            Toast.makeText(VideoDownloadDetailActivity.this, VideoDownloadDetailActivity.this.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            DownloadMovie downloadMovie = DownloadMovieService.getInstance().getDownloadMovieInfo(videoId);
            if (downloadMovie != null) {
                videoDetailData = new VideoDetail();
                videoDetailData.setVideoId(downloadMovie.getVideoId());
                videoDetailData.setImgUrl(downloadMovie.getImgUrl());
                videoDetailData.setActor(downloadMovie.getActor());
                videoDetailData.setArea(downloadMovie.getArea());
                videoDetailData.setYear(downloadMovie.getYear());
                videoDetailData.setDirector(downloadMovie.getDirector());
                videoDetailData.setTitle(downloadMovie.getTitle());
                videoDetailData.setType(downloadMovie.getType());
                videoDetailData.setIntroduction(downloadMovie.getIntroduction());
                videoDetailData.setCategory(downloadMovie.getCategory());
                videoDetailData.setUpdateText(downloadMovie.getUpdateText());
                videoDetailData.setPlayJson(downloadMovie.getPlayJson());
                if (videoDetailData != null) {
                    setData(videoDetailData);
                    getVideoSuggest();
                }
            }
        }
        // Runs on every call whatever the network state, right after the request is sent. The
        // detail callback arrives later on the UI thread, so the list is already loaded when
        // playback starts.
        downloadMoviePlays = DownloadMovieService.getInstance().getDownloadMoviePlays(videoId);
    }

    /**
     * Fills the labels and then starts playback. The title gets an episode suffix from selectPos,
     * for example selectPos 0 gives "第1集". Source 0, 1 and 2 get their own label, and any other
     * value shares the label of 1.
     */
    private void setData(VideoDetail videoDetail) {
        if (videoDetail == null) {
            return;
        }
        videoName = videoDetail.getTitle();
        videoImg = videoDetail.getImgUrl();
        source = videoDetail.getSource();
        videoDetailData = videoDetail;
        tvState.setText("热播");
        tvState.setBackground(getResources().getDrawable(R.drawable.bg_flag_rebo));
        // The state badge is styled and then hidden, so it never shows on this screen.
        tvState.setVisibility(View.GONE);
        title = videoDetail.getTitle() + " 第" + (selectPos + 1) + "集";
        MyLog.d("TEST----title:" + title);
        tvPlayCount.setText(videoDetail.getTitle());
        tvName.setText(videoDetail.getTitle());
        if (source == 0) {
            tvSource.setText("来源：官网");
        } else if (source == 1) {
            tvSource.setText("来源：网络");
        } else if (source == 2) {
            tvSource.setText("来源：bilibili ");
        } else {
            tvSource.setText("来源：网络");
        }
        tvDesc.setText("简介：" + videoDetail.getIntroduction());
        startPlayLocalMovie();
    }

    /**
     * Looks up the history row and the download row for the episode passed in. The stored position
     * is restored only when the history's last episode is this one, so history of another episode
     * never seeks this file. It plays downloadPath from the intent, not the row's file path, and
     * shows an error toast when no download row matches.
     */
    private void startPlayLocalMovie() {
        HistoryMovie movie = MovieService.getInstance().getMovie(String.valueOf(videoDetailData.getVideoId()));
        MyLog.d("TEST---videoId:" + videoDetailData.getVideoId() + ";Jishu:" + jishu);
        currentDownloadMoviePlay = DownloadMovieService.getInstance().getDownloadMoviePlay(videoDetailData.getVideoId(), jishu);
        if (currentDownloadMoviePlay != null) {
            selectPos = jishu;
            selectPlayUrl = downloadPath;
            selectSource = source;
            if (movie != null && movie.getLastViewJi() == jishu) {
                lastViewTime = movie.getLastViewTime();
            }
            MyLog.d("TEST-----real downloadPath;" + downloadPath);
            videoplayer.getCurrentPlayer().setUp(downloadPath, title);
            videoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            ToastManager.showToast("数据错误，请重试或者重新下载视频");
        }

    }

    /**
     * Skipped when logged out, and shows a no-network toast when offline. The answer is expected
     * to be a JSON object whose "favorite" field is an integer, so {"favorite":1} selects the icon
     * and any other number clears it.
     */
    private void initFavorState() {
        if (!AppInfoSPManager.getInstance().isLogined()) {
            return;
        }
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        HttpApiServiceProvider.getInstance().provideApiService().favorState(Long.parseLong(videoId)).compose(RxUtil.<JsonElement>netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String msg) {
                dismissLoadingDialog();
                if (data != null) {
                    if (data.getAsJsonObject().get("favorite").getAsInt() == 1) {
                        isFavor = true;
                        Drawable img_collect = getResources().getDrawable(R.drawable.icon_videodetail_favor_selected);
                        tvFavor.setCompoundDrawablesWithIntrinsicBounds(img_collect, null, null, null);
                    } else {
                        isFavor = false;
                        Drawable img_collect = getResources().getDrawable(R.drawable.icon_videodetail_favor);
                        tvFavor.setCompoundDrawablesWithIntrinsicBounds(img_collect, null, null, null);
                    }
                }
            }

            @Override
            protected void onFail(int code, String msg, JsonElement data) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Only a non-empty item list reaches setVideoSuggest. Errors dismiss the loading dialog, and
     * only onFailure shows a message.
     */
    private void getVideoSuggest() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        HttpAPI.getInstance().get("/obteren/gae/video/suggest", params, VideoDeitailSuggestResult.class, new HttpRequestCallBack<VideoDeitailSuggestResult>() {
            @Override
            public void onFailure(int errorNo, final String strMsg) {
                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast(strMsg);
                    }
                });
            }

            @Override
            public void onSuccess(final VideoDeitailSuggestResult data, String message) {
                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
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
            public void onException(final Exception e) {
                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * More than six recommendations show the arrow and make the header open the full list in a
     * fragment. The cast there needs the list to be an ArrayList. The three-column grid and its
     * adapter are rebuilt on every call.
     */
    private void setVideoSuggest(final List<HomeMovie> movies) {
        if (movies != null && movies.size() > 0) {
            layoutRecommend.setVisibility(View.VISIBLE);
            recyclerViewRecommend.setVisibility(View.VISIBLE);
            if (movies.size() > 6) {
                ivRecommend.setVisibility(View.VISIBLE);
                layoutRecommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoDetailRecomendMoreFragment videoDetailRecomendMoreFragment = VideoDetailRecomendMoreFragment.newInstance((ArrayList<HomeMovie>) movies);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(videoDetailRecomendMoreFragment, "VideoDetailRecomendMoreFragment");
                        transaction.commitAllowingStateLoss();
                    }
                });
            } else {
                ivRecommend.setVisibility(View.GONE);
                layoutRecommend.setOnClickListener(null);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            // Added once: this runs again for each movie loaded through onNewIntent.
            if (recyclerViewRecommend.getItemDecorationCount() == 0) {
                recyclerViewRecommend.addItemDecoration(new RecyclerHomeItemDecoration(DisplayUtil.dip2px(this, 2), DisplayUtil.dip2px(this, 1), 3));
            }
            recyclerViewRecommend.setLayoutManager(layoutManager);
            VideoDownloadDetailRecommendMovieAdapter adapter = new VideoDownloadDetailRecommendMovieAdapter(this, movies);
            recyclerViewRecommend.setAdapter(adapter);
        } else {
            layoutRecommend.setVisibility(View.GONE);
            recyclerViewRecommend.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the episode list with the version and platform parameters. A non-empty list is
     * stored in plays and drawn by setVideoPlayers on the UI thread.
     */
    private void getVideoPlays() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("ver", "2.1.5");
        params.put("platform", "android");
        HttpAPI.getInstance().get("/obteren/gae/video/playlist", params, VideoDetailPlayResult.class, new HttpRequestCallBack<VideoDetailPlayResult>() {
            @Override
            public void onFailure(int errorNo, final String strMsg) {
                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast(strMsg);
                    }
                });
            }

            @Override
            public void onSuccess(final VideoDetailPlayResult data, String message) {
                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.getPlays() != null && data.getPlays().size() > 0) {
                            plays = data.getPlays();
                            setVideoPlayers(data.getPlays());
                        }
                    }
                });
            }


            @Override
            public void onException(final Exception e) {
                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        Toast.makeText(VideoDownloadDetailActivity.this, VideoDownloadDetailActivity.this.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Episode count text reads "<title>/N集", and "共N集" appears above six episodes. When history
     * exists, the last viewed index picks the episode, so that index has to be within the list. A
     * history source of 0 means the item's own source is used.
     */
    private void setVideoPlayers(List<VideoDetailPlay> movies) {
        if (movies != null && movies.size() >= 1) {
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
            HistoryMovie movie = MovieService.getInstance().getMovie(String.valueOf(videoDetailData.getVideoId()));
            if (movie != null) {
                selectPos = movie.getLastViewJi();
                selectPlayUrl = movies.get(selectPos).getPlayUrl();
                if (movie.getSource() == 0) {
                    source = movies.get(selectPos).getSource();
                } else {
                    source = movie.getSource();
                }
                selectSource = source;
                lastViewTime = movie.getLastViewTime();
                // Direct sources start at once. Otherwise the URL is resolved with the stored
                // position passed along.
                if (movies.get(selectPos).getSource() < 100) {
                    videoplayer.getCurrentPlayer().setUp(movies.get(selectPos).getPlayUrl(), title + " 第" + (movie.getLastViewJi() + 1) + "集");
                    setCurrentMovieInfo(movies.get(selectPos).getPlayUrl(), title + " 第" + (movie.getLastViewJi() + 1) + "集");
                    videoplayer.getCurrentPlayer().getStartButton().performClick();
                } else {
                    MyLog.d("TEST----history getPlayUrl():" + movie.getLastPlayUrl());
                    getRealPlayUrl(movies.get(selectPos).getPlayUrl(), title + " 第" + (movie.getLastViewJi() + 1) + "集", movie.getLastViewTime());
                }
            } else {
                selectPos = 0;
                selectPlayUrl = movies.get(0).getPlayUrl();
                selectSource = source;
                if (source < 100) {
                    videoplayer.getCurrentPlayer().setUp(movies.get(0).getPlayUrl(), title + " 第1集");
                    setCurrentMovieInfo(movies.get(0).getPlayUrl(), title + " 第1集");
                    videoplayer.getCurrentPlayer().getStartButton().performClick();
                } else {
                    MyLog.d("TEST----movies.get(0).getPlayUrl():" + movies.get(0).getPlayUrl());
                    getRealPlayUrl(movies.get(0).getPlayUrl(), title + " 第1集");
                }
            }

            videoplayer.getTitleTextView().setVisibility(View.GONE);
            videoplayer.setThumbImage(videoDetailData.getImgUrl());
        } else {
            layoutJi.setVisibility(View.GONE);
        }
        // The horizontal episode strip gets its spacing decoration only once. The chosen item is
        // marked as selected before the adapter is built, so the strip highlights it.
        if (movies != null && movies.size() > 0) {
            recyclerViewJi.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewJi.setLayoutManager(layoutManager);
            if (recyclerViewJi.getItemDecorationCount() == 0) {
                recyclerViewJi.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(this, 10)));
            }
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
     * Resolves without a resume position by passing 0 as continueTime.
     */
    private void getRealPlayUrl(String url, String title) {
        getRealPlayUrl(url, title, 0);
    }

    /**
     * Resolves a source URL in two rounds over the Flutter method channel. "sign" returns a body
     * and signature that are posted to the play API with the timestamp. The response then goes to
     * "url", whose JSON result lists candidate media URLs. A new channel plugin is registered on
     * the app's shared Flutter engine for each call.
     */
    private void getRealPlayUrl(final String playUrl, final String playTitle, final long continueTime) {
        MethodChannelPlugin methodChannelPlugin = MethodChannelPlugin.registerWith(this, App.flutterEngine.getDartExecutor().getBinaryMessenger());

        String signSource = null;
        // Timestamp in whole seconds, computed once and sent both in the signed source strings and
        // with the play request.
        final long timestamp = System.currentTimeMillis() / 1000;
        // The JSON body carries the episode index, source URL, selectSource as "sid" and the video
        // id, all as strings.
        SendToFlutterBodyBean sendToFlutterBodyBean = new SendToFlutterBodyBean();
        sendToFlutterBodyBean.setIndex(selectPos + "");
        sendToFlutterBodyBean.setUrl(playUrl);
        sendToFlutterBodyBean.setSid(selectSource + "");
        sendToFlutterBodyBean.setVideoId(videoId);
        Gson gson = new Gson();
        final String bodyJson = gson.toJson(sendToFlutterBodyBean);
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo("com.obteren.resource", 0);
            StringBuilder sb = new StringBuilder();
            // The signed source is pipe-joined: playUrl|timestamp|2.1.5|APK
            // path|obteren|android|JSON body|apiPlay. If the package lookup fails, signSource stays
            // null and is sent as null.
            sb.append(playUrl).append("|").append(timestamp).append("|").append("2.1.5")
                    .append("|").append(applicationInfo.sourceDir).append("|")
                    .append("obteren").append("|")
                    .append("android").append("|")
                    .append(bodyJson).append("|").append(AppInfoSPManager.getInstance().getApiPlay());
            signSource = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Flutter side signs the request and returns "body|sign"
        methodChannelPlugin.invokeMethod("sign", signSource, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // split takes a regular expression, hence the escaped pipe. The result has to
                // contain at least one pipe: part 0 is posted as "body" and part 1 is the
                // signature. With no pipe, index 1 throws.
                String[] array = String.valueOf(result).split("\\|");
                Log.e("signasd", array[1]);
                Log.e("postbody", array[0]);
                String sign = array[1];
                String postbody = array[0];
                Map map = new HashMap();
                map.put("body", postbody);
                HttpAPI.getInstance().playVideoPost("?ver=2.1.5&platform=android&appkey=obteren", map, ParsedVideoUrlList.class, sign + "", timestamp + "", new HttpRequestCallBack<String>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String data, String message) {

                        Log.e("fsdaf", "" + data);
                        final MethodChannel.Result urlResult = new MethodChannel.Result() {
                            @Override
                            public void success(Object result) {
                                // Uses the Gson created in the enclosing method to turn the
                                // channel result string into the item list, before moving to the
                                // UI thread.
                                ParsedVideoUrlList parsedVideoUrlList = gson.fromJson(result.toString(), ParsedVideoUrlList.class);
                                VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        dismissLoadingDialog();
                                        try {
                                            if (parsedVideoUrlList != null && parsedVideoUrlList.getItems() != null && parsedVideoUrlList.getItems().size() > 0) {
                                                String realPlayUrl = "";
                                                List<ParsedVideoUrlList.VideoPlayItem> videoPlayItems = parsedVideoUrlList.getItems();
                                                MyLog.d("TEST----hahahahh");
                                                // Items are tested in list order. Empty media URLs
                                                // are skipped, and the first item whose resolution,
                                                // media resolution or media name equals FHD, SHD, HD
                                                // or SD wins. For items labelled [HD, FHD], HD is
                                                // taken because the loop breaks on the first match.
                                                // If nothing matches, realPlayUrl stays "".
                                                for (ParsedVideoUrlList.VideoPlayItem videoPlayItem : videoPlayItems) {
                                                    if (TextUtils.isEmpty(videoPlayItem.getMediaUrl())) {
                                                        continue;
                                                    }
                                                    if (TextUtils.equals("FHD", videoPlayItem.getMediaResolution())
                                                            || TextUtils.equals("FHD", videoPlayItem.getResolution())
                                                            || TextUtils.equals("FHD", videoPlayItem.getMediaName())
                                                    ) {
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                        break;
                                                    } else if (TextUtils.equals("SHD", videoPlayItem.getMediaResolution())
                                                            || TextUtils.equals("SHD", videoPlayItem.getResolution())
                                                            || TextUtils.equals("SHD", videoPlayItem.getMediaName())
                                                    ) {
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                        break;
                                                    } else if (TextUtils.equals("HD", videoPlayItem.getMediaResolution())
                                                            || TextUtils.equals("HD", videoPlayItem.getResolution())
                                                            || TextUtils.equals("HD", videoPlayItem.getMediaName())
                                                    ) {
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                        break;
                                                    } else if (TextUtils.equals("SD", videoPlayItem.getMediaResolution())
                                                            || TextUtils.equals("SD", videoPlayItem.getResolution())
                                                            || TextUtils.equals("SD", videoPlayItem.getMediaName())
                                                    ) {
                                                        realPlayUrl = videoPlayItem.getMediaUrl();
                                                        break;
                                                    }
                                                }
                                                MyLog.d("TEST----realPlayUrl:" + realPlayUrl + ";source:" + source);
                                                // The headers of the first item decide the setup.
                                                // Without them the URL is set directly. With them,
                                                // their string form is parsed back into a string map
                                                // and passed with a single "高清" entry, so the player
                                                // sends those headers with its requests.
                                                if (parsedVideoUrlList.getItems().get(0) == null || parsedVideoUrlList.getItems().get(0).getHeaders() == null) {
                                                    videoplayer.getCurrentPlayer().setUp(realPlayUrl, playTitle);
                                                } else {
                                                    String headersStr = parsedVideoUrlList.getItems().get(0).getHeaders().toString();
                                                    Gson gson = new Gson();
                                                    Map headers = gson.fromJson(headersStr, new TypeToken<Map<String, String>>() {
                                                    }.getType());
                                                    MyLog.d("TEST----headers 0:" + headers);
                                                    if (headers != null) {
                                                        LinkedHashMap<String, String> map = new LinkedHashMap<>();

                                                        App.getProxy(VideoDownloadDetailActivity.this).getProxyUrl(realPlayUrl);

                                                        map.put("高清", realPlayUrl);
                                                        MyLog.d("TEST----headers 1:" + headers);
                                                        SwitchVideoModel switchVideoModel = new SwitchVideoModel("高清", realPlayUrl);
                                                        List<SwitchVideoModel> urlList = new ArrayList<SwitchVideoModel>();
                                                        urlList.add(switchVideoModel);
                                                        videoplayer.getCurrentPlayer().setUp(urlList, playTitle, headers);
                                                    } else {
                                                        videoplayer.getCurrentPlayer().setUp(realPlayUrl, playTitle);
                                                    }
                                                }
                                                setCurrentMovieInfo(realPlayUrl, playTitle);

                                            } else {
                                                showToast("获取视频失败");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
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
                        // Flutter method channels have to be invoked on the platform's main
                        // thread, and the HTTP callback may arrive elsewhere, so the second
                        // channel call is posted to the UI thread.
                        VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Second source string: the same URL, timestamp, version, APK
                                // path, app and platform fields as before, but ending with the
                                // play API response instead of the body JSON and apiPlay value.
                                String signSource = null;
                                try {
                                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo("com.obteren.resource", 0);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(playUrl).append("|").append(timestamp).append("|").append("2.1.5")
                                            .append("|").append(applicationInfo.sourceDir).append("|")
                                            .append("obteren").append("|")
                                            .append("android").append("|")
                                            .append(data);
                                    signSource = sb.toString();
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                methodChannelPlugin.invokeMethod("url", signSource, urlResult);

                            }
                        });

                    }

                    @Override
                    public void onException(final Exception e) {
                        VideoDownloadDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                                dismissLoadingDialog();
                                Toast.makeText(VideoDownloadDetailActivity.this, VideoDownloadDetailActivity.this.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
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
        });

    }

    /**
     * Requires a network. On success the favorite flag and icon switch to selected. Failures show
     * the server message.
     */
    private void favor() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        HttpApiServiceProvider.getInstance().provideApiService().favor(Long.parseLong(videoId)).compose(RxUtil.<JsonElement>netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String msg) {
                dismissLoadingDialog();
                isFavor = true;
                Drawable img_collect = getResources().getDrawable(R.drawable.icon_videodetail_favor_selected);
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(img_collect, null, null, null);
            }

            @Override
            protected void onFail(int code, String msg, JsonElement data) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(e.getMessage());
                Toast.makeText(VideoDownloadDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of favor: on success the flag is cleared and the plain icon drawn.
     */
    private void cancelFavor() {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastManager.showToast("当前无网络");
            return;
        }
        HttpApiServiceProvider.getInstance().provideApiService().cancelFavor(Long.parseLong(videoId)).compose(RxUtil.<JsonElement>netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String msg) {
                dismissLoadingDialog();
                isFavor = false;
                Drawable img_collect = getResources().getDrawable(R.drawable.icon_videodetail_favor);
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(img_collect, null, null, null);
            }

            @Override
            protected void onFail(int code, String msg, JsonElement data) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(e.getMessage());
                Toast.makeText(VideoDownloadDetailActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logged-in users toggle according to the current isFavor, and everyone else is sent to login.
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
     * Both the share text and the other button land here. The check needs videoName, which is only
     * set after setData, so a share before the detail loads just shows a toast. open() shows a
     * sheet limited to SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE.
     */
    @OnClick({R.id.tv_share, R.id.tv_other})
    public void onClickShare() {
        if (TextUtils.isEmpty(videoName)) {
            ToastManager.showToast("没有获取到视频信息");
            return;
        }

        UMImage image = new UMImage(VideoDownloadDetailActivity.this, videoImg);//网络图片
        UMWeb web = new UMWeb("https://share.example/");
        web.setTitle(videoName);
        web.setThumb(image);  //缩略图
        web.setDescription("卧龙视频-高清影视大全");//描述
        new ShareAction(VideoDownloadDetailActivity.this)
                .withMedia(web)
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

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it just left fullscreen, and that consumes the back
        // press instead of closing the screen.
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
     * Every stop closes the popup and saves progress with no callback, so going to the background
     * keeps the position even if the activity is never finished.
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

    @Override
    protected void onDestroy() {
        // Matches the EventBus registration in onCreate and releases the player resources held by
        // GSYVideoManager.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    @OnClick(R.id.iv_left)
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Portrait episode click. Updates the selection and leaves starting playback to setItem.
     */
    @Override
    public void onBtnClick(int pos, VideoDetailPlay item) {
        MyLog.d("TEST-----selectPos-0:" + pos);
        selectPos = pos;
        selectPlayUrl = item.getPlayUrl();
        selectSource = item.getSource();
        setItem(item);
    }

    /**
     * Fullscreen episode click. Direct sources start playing at once, and others are resolved.
     * Either way the title gets the pos plus one episode suffix.
     */
    @Override
    public void onBtnClickFullScreen(VideoDetailPlay item, int pos) {
        MyLog.d("TEST-----selectPos-onBtnClickFullScreen:" + pos);
        selectPos = pos;
        selectPlayUrl = item.getPlayUrl();
        selectSource = item.getSource();
        if (item.getSource() < 100) {
            videoplayer.getCurrentPlayer().setUp(item.getPlayUrl(), title + " 第" + (pos + 1) + "集");
            setCurrentMovieInfo(item.getPlayUrl(), title + " 第" + (pos + 1) + "集");
            videoplayer.getTitleTextView().setVisibility(View.GONE);
            videoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            MyLog.d("TEST----onBtnClick getPlayUrl():" + item.getPlayUrl());
            getRealPlayUrl(item.getPlayUrl(), title + " 第" + (pos + 1) + "集");
        }
    }

    @Override
    public void onContentClick(VideoDetailComment data) {

    }

    /**
     * Opens the full detail as a fragment with whatever videoDetailData holds at that moment,
     * which may not be loaded yet.
     */
    @OnClick({R.id.tv_desc, R.id.layout_ji})
    public void onClickDesc() {
        ViewVideoDetailFragment viewVideoDetailFragment = ViewVideoDetailFragment.newInstance(videoDetailData);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(viewVideoDetailFragment, "ViewVideoDetailFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Needs login and a built episode adapter, and returns silently without the adapter. The
     * selector gets the current index and the adapter's plays cast to ArrayList.
     */
    @OnClick(R.id.tv_download)
    public void onClickDownload() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            if (playAdapter == null) {
                return;
            }
            SelectVideoItemDownloadFragment selectVideoItemDownloadFragment = SelectVideoItemDownloadFragment.newInstance(videoDetailData, selectPos, (ArrayList<VideoDetailPlay>) playAdapter.getPlays());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(selectVideoItemDownloadFragment, "SelectVideoItemDownloadFragment");
            transaction.commitAllowingStateLoss();
        } else {
            IntentManager.start2LoginActivity(this);
        }

    }

    /**
     * Opens the full episode selector at the current index, using the plays held by playAdapter.
     */
    @OnClick(R.id.tv_more)
    public void onClickItemMore() {
        SelectVideoItemFragment selectVideoItem = SelectVideoItemFragment.newInstance(selectPos, (ArrayList<VideoDetailPlay>) playAdapter.getPlays());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(selectVideoItem, "SelectVideoItemFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, so the player can be
     * set up directly. The event's play and index become the current selection before it is played
     * or resolved.
     */
    public void onEventMainThread(VideoPlayEvent1 event) {
        MyLog.d("TEST-----selectPos-1:" + event.selectPos);
        if (event == null) {
            return;
        }
        VideoDetailPlay item = event.play;
        selectPos = event.selectPos;
        selectPlayUrl = item.getPlayUrl();
        selectSource = item.getSource();
        if (item.getSource() < 100) {
            videoplayer.getCurrentPlayer().setUp(item.getPlayUrl(), title + " 第" + (selectPos + 1) + "集");
            setCurrentMovieInfo(item.getPlayUrl(), title + " 第" + (selectPos + 1) + "集");
            videoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            getRealPlayUrl(item.getPlayUrl(), title + " 第" + (selectPos + 1) + "集");
        }
        videoplayer.getTitleTextView().setVisibility(View.GONE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands results to the generated dispatcher, which calls showInit, onInitDenied or
        // onInitNeverAskAgain depending on what was granted.
        VideoDownloadDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showInit() {
        ArrayList<VideoDetailPlay> plays = new ArrayList<>();
        VideoDetailPlay videoDetailPlay = new VideoDetailPlay();
        videoDetailPlay.setVideoId(downloadMoviePlays.get(0).getVideoId());
        videoDetailPlay.setId(-188L);
        plays.add(videoDetailPlay);
        IntentManager.start2SearchTVActivity(this, downloadPath, title, String.valueOf(source), plays, selectPos);
        Log.e("fjioasdjfisad", selectPos + "dsa");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onInitNeverAskAgain() {
        // Lists only the permission groups still missing, so the dialog shows just what the user
        // has to enable in settings.
        List<PermissionGroup> permissionGroupList = new ArrayList<>();
        boolean audio = PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO);
        if (!audio) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_mp, this.getResources().getString(R.string.str_permission_mp), this.getResources().getString(R.string.str_permission_mp_desc)));
        }
        boolean locate = PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!locate) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_loc, this.getResources().getString(R.string.str_permission_loc), this.getResources().getString(R.string.str_permission_loc_desc)));
        }
        PermissionGuardDialogUtil.showNeverAskAgainDialog(this, permissionGroupList);
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onInitDenied() {
        // A denial requests the same permissions again through the dispatcher, so the prompt
        // returns until they are granted or the user chooses never to ask again.
        VideoDownloadDetailActivityPermissionsDispatcher.showInitWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForInit(PermissionRequest request) {
        // Builds the same list of missing groups as the never-ask case and gives the rationale
        // dialog the request, so it can proceed or cancel.
        List<PermissionGroup> permissionGroupList = new ArrayList<>();
        boolean audio = PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO);
        if (!audio) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_mp, this.getResources().getString(R.string.str_permission_mp), this.getResources().getString(R.string.str_permission_mp_desc)));
        }
        boolean locate = PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!locate) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_loc, this.getResources().getString(R.string.str_permission_loc), this.getResources().getString(R.string.str_permission_loc_desc)));
        }
        PermissionGuardDialogUtil.showRationaleDialog(this, request, permissionGroupList);
    }

    private void setCurrentMovieInfo(String url, String title) {
        currentMovieTitle = title;
        currentMovieUrl = url;
    }

    @Override
    public void onShareClick(int shareSource) {
        // 0 opens the share sheet. Any other value opens the side panel with the two share
        // buttons wired to onClick.
        if (shareSource == 0) { //分享
            onClickShare();
        } else {
            // The panel is 150dp wide and as tall as the screen. Its two buttons call onClick,
            // which maps them to startShare targets 0 and 1.
            MyPopupWindow shareWindow = new MyPopupWindow(this);
            shareWindow.inflaterLayoutRight(R.layout.window_play_share,
                    R.id.layout_root,
                    DisplayUtil.dip2px(this, 150),
                    DisplayUtil.getScreenHeight(this),
                    0,
                    new MyPopupWindow.CallbackListener() {
                        @Override
                        public void callback() {
                        }
                    },
                    new AbstractPopupWindow.DismissCallbackListener() {
                        @Override
                        public void dismissCallback() {

                        }
                    });
            TextView tvShareWx = shareWindow.view.findViewById(R.id.tv_share_wx);
            TextView tvShareWxc = shareWindow.view.findViewById(R.id.tv_share_wxc);
            tvShareWx.setOnClickListener(this);
            tvShareWxc.setOnClickListener(this);
        }
    }

    @Override
    public void onScreenTv() {
        // Casting needs login and a VIP value of exactly 1. The permission check then leads to
        // showInit.
        if (AppInfoSPManager.getInstance().isLogined()) {
            if (AppInfoSPManager.getInstance().getUserVip() == 1) {
                VideoDownloadDetailActivityPermissionsDispatcher.showInitWithPermissionCheck(this);
            } else {
                ToastManager.showToast("只有VIP会员才可以投屏哦～");
            }
        } else {
            IntentManager.start2LoginActivity(this);
        }
    }

    @Override
    public void onNextMovie() {
        // Moves to the next downloaded episode, not the next number. The current index is found
        // where the row's jishu equals selectPos and stays 0 when none match. For jishu values [0,
        // 1, 3] and selectPos 1 it plays jishu 3, titled 第4集. The last entry and an empty list
        // show a toast.
        if (downloadMoviePlays == null || downloadMoviePlays.size() == 0) {
            ToastManager.showToast("本地视频没有下一集了");
            return;
        }
        screenChanges = new StringBuffer();
        int currentPosition = 0;
        MyLog.d("TEST---currentjishu:" + selectPos);
        for (int i = 0; i < downloadMoviePlays.size(); i++) {
            if (downloadMoviePlays.get(i).getJishu() == selectPos) {
                currentPosition = i;
                break;
            }
        }
        MyLog.d("TEST---currentPosition:" + currentPosition);
        if (currentPosition < downloadMoviePlays.size() - 1) {
            DownloadMoviePlay downloadMoviePlay = downloadMoviePlays.get(currentPosition + 1);
            currentDownloadMoviePlay = downloadMoviePlay;
            selectPos = downloadMoviePlay.getJishu();
            selectPlayUrl = downloadMoviePlay.getFilePath();
            selectSource = downloadMoviePlay.getSource();
            title = videoDetailData.getTitle() + " 第" + (selectPos + 1) + "集";
            ToastManager.showToast(title);
            // Downloaded files are played through the local file server, so the file path is
            // rewritten to a loopback URL. This also lets onSourceError recognise it.
            downloadPath = createLocalHttpUrl(downloadMoviePlay.getFilePath());
            selectPlayUrl = downloadPath;
            MyLog.d("TEST----33333:" + downloadPath);
            videoplayer.getCurrentPlayer().setUp(downloadPath, title);
            videoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            ToastManager.showToast("本地视频没有下一集了");
        }

    }

    public String createLocalHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? uri.getPath() : uri.toString();

        if (path != null) {
            filesDir = path.substring(0, path.lastIndexOf("/") + 1);
            AppUtil.getLocalIpStr(VideoDownloadDetailActivity.this);
            // 本地文件经由本机 HTTP 服务提供
            return String.format("http://127.0.0.1:%d%s", LocalFileServer.PORT, path);
        }

        return null;
    }

    /**
     * Local cached episodes cannot be picked from the player's selector, so only a toast is shown.
     */
    @Override
    public void onSelectPlayClick() {
        ToastManager.showToast("本地缓存视频无法选集");
    }

    @Override
    public void onSpeedClick(int pos) {
        // The panel takes a third of the screen width. The seven speeds carry positions 0 to 6,
        // and pos marks the one currently in use.
        speedWindow = new MyPopupWindow(this);
        speedWindow.inflaterLayoutRight(R.layout.window_play_select_speed,
                R.id.layout_root,
                DisplayUtil.getScreenWidth(this) / 3,
                DisplayUtil.getScreenHeight(this),
                0,
                new MyPopupWindow.CallbackListener() {
                    @Override
                    public void callback() {
                    }
                },
                new AbstractPopupWindow.DismissCallbackListener() {
                    @Override
                    public void dismissCallback() {

                    }
                });
        RecyclerView recyclerView = speedWindow.view.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        List<Speed> speedList = new ArrayList<>();
        speedList.add(new Speed(0, "0.5X"));
        speedList.add(new Speed(1, "0.75X"));
        speedList.add(new Speed(2, "1.0X"));
        speedList.add(new Speed(3, "1.25X"));
        speedList.add(new Speed(4, "1.5X"));
        speedList.add(new Speed(5, "1.75X"));
        speedList.add(new Speed(6, "2.0X"));
        SelectSpeedAdapter adapter = new SelectSpeedAdapter(this, speedList, pos);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * setSpeed receives the list position, not the factor in the label: picking "1.25X" passes 3.
     * Errors from the player are only printed.
     */
    @Override
    public void onSpeedClick(Speed speed) {
        if (speedWindow != null) {
            speedWindow.dismiss();
        }
        try {
            if (videoplayer != null) {
                videoplayer.getCurrentPlayer().setSpeed(speed.getPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside fullscreen the activity finishes, which also saves history through finish().
     */
    @Override
    public void onBack(boolean isFullScreen) {
        // In fullscreen nothing happens here, so leaving fullscreen stays with the player.
        if (!isFullScreen) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons of the share panel are routed here.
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
     * Target 0 shares to SHARE_MEDIA.WEIXIN and any other value to WEIXIN_CIRCLE. Unlike
     * onClickShare, share() sends directly to that platform without a chooser.
     */
    private void startShare(int shareTarget) {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        if (shareTarget == 0) {
            platform = SHARE_MEDIA.WEIXIN; //微信好友
        } else {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;//微信朋友圈
        }
        UMImage image = new UMImage(VideoDownloadDetailActivity.this, videoImg);//图片
        UMWeb web = new UMWeb("https://share.example/");
        web.setTitle(videoName);
        web.setThumb(image);  //缩略图
        web.setDescription("卧龙视频-高清影视大全");//描述
        new ShareAction(VideoDownloadDetailActivity.this).setPlatform(platform)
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
     * Selector click that also replaces source, so the history saved afterwards uses the new
     * episode's source.
     */
    @Override
    public void onBtnClick(VideoDetailPlay item, int pos) {
        MyLog.d("TEST---onBtnClick --pos:" + pos);
        MyLog.d("TEST---onBtnClick --000:" + item.getSource());
        selectPos = pos;
        selectPlayUrl = item.getPlayUrl();
        selectSource = item.getSource();
        source = item.getSource();
        if (source < 100) {
            videoplayer.getCurrentPlayer().setUp(item.getPlayUrl(), title + " 第" + (pos + 1) + "集");
            setCurrentMovieInfo(item.getPlayUrl(), title + " 第" + (pos + 1) + "集");
            videoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            MyLog.d("TEST----onBtnClick getPlayUrl():" + item.getPlayUrl());
            getRealPlayUrl(item.getPlayUrl(), title + " 第" + (pos + 1) + "集");
        }
    }

    @Override
    public void onSourceError() {
        // The repair runs once per activity instance and only for loopback URLs from
        // createLocalHttpUrl. isRepair is never cleared, so a second failure just stays failed.
        MyLog.d("TEST-----real downloadPath;" + downloadPath + ";flag:" + downloadPath.contains("127.0.0.1"));
        if (downloadPath.contains("127.0.0.1") && !isRepair) {
            MyLog.d("TEST---hahahddddd");
            isRepair = true;
            showLoadingDialog("播放失败,正在尝试修复");
            // The work runs on a fresh single-thread executor and the result is handled on the
            // main thread.
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    String fAbsolutePath = Uri.parse(downloadPath).getPath();
                    MyLog.d("TEST---path:" + fAbsolutePath);
                    // 重写本地 m3u8，去掉 #EXT-X-KEY 中无效的 ",IV=null"
                    try {
                        File file = new File(fAbsolutePath);
                        // The rewrite goes to a sibling file named with an extra ".m3u8". The
                        // original is deleted and the sibling renamed onto its name, so the player
                        // reloads the same URL.
                        File rewrittenFile = new File(fAbsolutePath + ".m3u8");
                        if (!rewrittenFile.exists()) rewrittenFile.createNewFile();//文件不存在的时候，才创建。
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        FileOutputStream fos = new FileOutputStream(rewrittenFile);
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            if (line.startsWith("#EXT-X-KEY")) {
                                line = line.replace(",IV=null", "");
                            }
                            MyLog.d("TEST----line:" + line);

                            // Every line is written back in UTF-8 with CRLF endings, and only
                            // EXT-X-KEY lines are changed.
                            fos.write(line.concat("\r\n").getBytes(Charset.forName("UTF-8")));

                        }
                        fos.flush();
                        br.close();
                        fos.close();
                        file.delete();
                        rewrittenFile.renameTo(new File(fAbsolutePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // onNext fires even when the rewrite threw, so the player always retries the
                    // URL once.
                    subscriber.onNext(0);
                }
            }).subscribeOn(Schedulers.from(Executors.newSingleThreadExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(Integer integer) {
                            dismissLoadingDialog();
                            videoplayer.getCurrentPlayer().setUp(downloadPath, title);
                            videoplayer.getCurrentPlayer().getStartButton().performClick();
                        }
                    });
        }

    }

    private boolean isRepair = false;

    /**
     * A direct source plays with title alone, without an episode suffix. Other sources are
     * resolved with the suffix built from selectPos.
     */
    private void setItem(VideoDetailPlay item) {
        if (item.getSource() < 100) {
            videoplayer.getCurrentPlayer().setUp(item.getPlayUrl(), title);
            setCurrentMovieInfo(item.getPlayUrl(), title);
            videoplayer.getTitleTextView().setVisibility(View.GONE);
            videoplayer.getCurrentPlayer().getStartButton().performClick();
        } else {
            MyLog.d("TEST----onBtnClick getPlayUrl():" + item.getPlayUrl());
            getRealPlayUrl(item.getPlayUrl(), title + " 第" + (selectPos + 1) + "集");
        }
    }

    /**
     * Only appends the reported type. The accumulated string is not read anywhere in this class.
     */
    @Override
    public void onScreenChange(int type) {
        screenChanges.append(type + "-");
    }

    /**
     * The real finish waits for the history save so that the events carry the saved movie. When
     * selectPlayUrl is empty there is nothing to save, so the activity finishes directly.
     */
    @Override
    public void finish() {
        MyLog.d("TEST---this.selectPlayUrl:" + selectPlayUrl);
        if (!TextUtils.isEmpty(selectPlayUrl)) {
            saveHistoryMovie(new SaveMovieCallback() {
                @Override
                public void onNext(HistoryMovie movie) {
                    EventBus.getDefault().post(new RefreshHistoryEvent(movie));
                    EventBus.getDefault().post(new RefreshDownloadedEvent());
                    VideoDownloadDetailActivity.super.finish();
                }

                @Override
                public void onCompleted() {
                    VideoDownloadDetailActivity.super.finish();
                }

                @Override
                public void onError() {
                    VideoDownloadDetailActivity.super.finish();
                }
            });
        } else {
            super.finish();
        }
    }

    @Override
    public void startPlay() {
        MyLog.d("TEST-----startPlay method lastViewTime:" + lastViewTime);
        if (videoplayer != null && lastViewTime > 0) {
            try {
                MyLog.d("TEST-----seekToHistory:" + lastViewTime);
                videoplayer.setSeekOnStart(lastViewTime);
                lastViewTime = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRatioClick(int position) {
        // The ratio panel is built once and shown again with showRight later, so position only
        // sets the initial highlight. After that the adapter keeps its own current position. The
        // five modes carry positions 0 to 4.
        if (ratioWindow == null) {
            ratioWindow = new MyPopupWindow(this);
            ratioWindow.inflaterLayoutRight(R.layout.window_play_select_speed,
                    R.id.layout_root,
                    DisplayUtil.getScreenWidth(this) / 3,
                    DisplayUtil.getScreenHeight(this),
                    0,
                    new MyPopupWindow.CallbackListener() {
                        @Override
                        public void callback() {
                        }
                    },
                    new AbstractPopupWindow.DismissCallbackListener() {
                        @Override
                        public void dismissCallback() {

                        }
                    });
            RecyclerView recyclerView = ratioWindow.view.findViewById(R.id.recycleView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            List<Speed> speedList = new ArrayList<>();
            speedList.add(new Speed(0, "自适应"));
            speedList.add(new Speed(1, "拉伸"));
            speedList.add(new Speed(2, "铺满"));
            speedList.add(new Speed(3, "16:9"));
            speedList.add(new Speed(4, "4:3"));
            ratioAdapter = new SelectSpeedAdapter(this, speedList, position);
            ratioAdapter.setItemClickListener(new SelectSpeedAdapter.OnSpeedClickListener() {
                @Override
                public void onSpeedClick(Speed speed) {
                    // The chosen position goes to setRatio, the adapter highlight moves to it, and
                    // the panel closes.
                    videoplayer.getCurrentPlayer().setRatio(speed.getPosition());
                    ratioAdapter.setCurrendPos(speed.getPosition());
                    ratioAdapter.notifyDataSetChanged();
                    if (ratioWindow != null) {
                        ratioWindow.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(ratioAdapter);
        } else {
            ratioWindow.showRight(R.layout.window_play_select_speed,
                    R.id.layout_root,
                    DisplayUtil.getScreenWidth(this) / 3,
                    DisplayUtil.getScreenHeight(this),
                    0,
                    new MyPopupWindow.CallbackListener() {
                        @Override
                        public void callback() {
                        }
                    },
                    new AbstractPopupWindow.DismissCallbackListener() {
                        @Override
                        public void dismissCallback() {

                        }
                    });
        }

    }

    /**
     * Lets callers continue after the asynchronous save. The activity calls onNext with the saved
     * row and onError when the save fails. onCompleted comes immediately when there is nothing to
     * save.
     */
    private interface SaveMovieCallback {
        void onNext(HistoryMovie movie);

        void onCompleted();

        void onError();
    }

    /**
     * When selectPlayUrl is empty nothing is saved and the callback gets onCompleted at once.
     * Otherwise the row is built and saved on the io scheduler, and the result is delivered on the
     * main thread.
     */
    private void saveHistoryMovie(final SaveMovieCallback callback) {
        if (TextUtils.isEmpty(selectPlayUrl)) {
            if (callback != null) {
                callback.onCompleted();
            }
            return;
        }
        Observable.create(new Observable.OnSubscribe<HistoryMovie>() {
            @Override
            public void call(Subscriber<? super HistoryMovie> subscriber) {
                // The row records the video, its title and image, the formatted current time, the
                // user, the episode index, the URL and selectSource. It reads videoDetailData, so
                // that field has to be loaded by then.
                HistoryMovie dbmovie = new HistoryMovie();
                dbmovie.setVideoId(videoId);
                dbmovie.setTitle(videoDetailData.getTitle());
                dbmovie.setImgUrl(videoDetailData.getImgUrl());
                dbmovie.setViewTime(DateUtil.getFormatTime(new Date()));
                dbmovie.setUserId(AppInfoSPManager.getInstance().getUserId());
                dbmovie.setLastViewJi(selectPos);
                MyLog.d("TEST---ji:" + selectPos);
                dbmovie.setLastPlayUrl(selectPlayUrl);
                dbmovie.setSource(selectSource);
                if (videoplayer != null) {
                    MyLog.d("TEST--currentposion:" + videoplayer.getGSYVideoManager().getCurrentPosition());
                    MyLog.d("TEST--currentposion:" + JZUtils.stringForTime(videoplayer.getGSYVideoManager().getCurrentPosition()));
                    // The playback position and duration come from the player's manager for both
                    // the history row and the download row.
                    dbmovie.setLastViewTime(videoplayer.getGSYVideoManager().getCurrentPosition());
                    dbmovie.setTotalTime(videoplayer.getGSYVideoManager().getDuration());
                    MyLog.d("TEST---dbmovie.setLastViewTime:" + dbmovie.getLastViewTime());

                    // A null currentDownloadMoviePlay or a failing update is caught here, so the
                    // history row below is still saved.
                    try {
                        currentDownloadMoviePlay.setLastViewTime(videoplayer.getGSYVideoManager().getCurrentPosition());
                        currentDownloadMoviePlay.setVideoTotalTime(videoplayer.getGSYVideoManager().getDuration());
                        // Float division gives a fraction that becomes a whole percent: position
                        // 30000 and duration 120000 give 0.25, stored as 25. A zero duration with
                        // a zero position gives NaN, which the int cast turns into 0.
                        float viewFraction = (float) videoplayer.getGSYVideoManager().getCurrentPosition() / videoplayer.getGSYVideoManager().getDuration();
                        MyLog.d("TEST--viewProgressProgress:" + viewFraction);
                        int viewProgress = (int) (viewFraction * 100);
                        MyLog.d("TEST--viewProgress:" + viewProgress);
                        currentDownloadMoviePlay.setLastViewProgress(viewProgress);
                        MyLog.d("TEST--currentDownloadMoviePlay getLastViewTime:" + currentDownloadMoviePlay.getLastViewTime());
                        MyLog.d("TEST--currentDownloadMoviePlay getVideoTotalTime:" + currentDownloadMoviePlay.getVideoTotalTime());
                        MyLog.d("TEST--currentDownloadMoviePlay getLastViewProgress:" + currentDownloadMoviePlay.getLastViewProgress());
                        DownloadMovieService.getInstance().updateDownloadMovieState(currentDownloadMoviePlay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The history row is saved and emitted even when the download row update failed.
                // An exception from saveMovie reaches onError instead.
                MovieService.getInstance().saveMovie(dbmovie);
                subscriber.onNext(dbmovie);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(HistoryMovie movie) {
                        if (callback != null) {
                            callback.onNext(movie);
                        }
                    }
                });
    }
}
