/*
 * Shows the episodes of one video as a bottom sheet with a five-column grid, marks the episodes
 * that already have a stored download record, and queues downloads one at a time or all in
 * sequence. A click sends the episode's play URL either straight to `checkDataFormat` (source
 * below 100) or first through `getRealPlayUrl`. `getRealPlayUrl` signs a request over a Flutter
 * method channel, calls a play-URL service, and has Flutter turn the reply into a list of
 * candidate stream URLs. `checkDataFormat` reads the start of the playlist, follows a nested
 * playlist up to `max_count` hops, then `startDownload` hands a `DownloadInfo` to
 * `DownloadService`. Download-all is a chain of `DownloadNextEvent`s that advance the shared
 * cursor `startPos`, and `isDownloadAll` changes how the loading dialog and `startDownload`
 * behave.
 */
package com.obteren.resource.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.M3U8Entity;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.activity.DownloadService;
import com.obteren.resource.adapter.SelectVideoItemAdapterDownload;
import com.obteren.resource.bean.DownloadInfo;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SelectPosition;
import com.obteren.resource.bean.SendToFlutterBodyBean;
import com.obteren.resource.bean.VideoDetail;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.event.DownloadNextEvent;
import com.obteren.resource.event.RefreshDataEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpPlayServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.DownloadMovieService;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.LoadingDialogUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.MethodChannelPlugin;
import com.obteren.resource.widget.SpacesItemRightBottomDecoration;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SelectVideoItemDownloadFragment extends BottomSheetDialogFragment implements SelectVideoItemAdapterDownload.OnButtonClickListener {


    /**
     * Used twice: as the grid column count and as the limit on nested-playlist hops counted by
     * `count` in `checkDataFormat`.
     */
    public static final int max_count = 5;

    /**
     * Index of the episode most recently queued, -1 until the first queue. `startDownload` copies
     * it into `DownloadInfo`.
     */
    private int selectDownloadPos = -1;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_select_density)
    LinearLayout layoutSelectDensity;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_space)
    TextView tvSpace;
    private SelectVideoItemAdapterDownload adapter;
    /**
     * Episode highlighted on open, read from the arguments. `initUI` indexes `plays` with it, so
     * it must lie within `plays`. `getRealPlayUrl` also sends it as the request's index field.
     */
    private int selectPos;
    private List<VideoDetailPlay> plays;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    /**
     * JSON array form of `plays`, built by `handleIntent` and stored on `movie`.
     */
    private String jsonPlay;
    private VideoDetail movie;
    private View view;
    /**
     * Cursor over `plays` for download-all. `onClickAll` resets it to 0 and each
     * `DownloadNextEvent` advances it by one.
     */
    int startPos = 0;
    /**
     * True while a download-all chain runs. It keeps the loading dialog open after each format
     * check and makes `startDownload` post the next `DownloadNextEvent`.
     */
    boolean isDownloadAll = false;

    /**
     * Episodes queued during this fragment's life. Its size is shown in `tvCount` after each
     * queue, and `running` matches task keys against these items' download URLs.
     */
    private List<VideoDetailPlay> downloadPlaysNew = new ArrayList<>();
    /**
     * Whenever the user starts dragging, the callback sets the state back to expanded, so the
     * sheet cannot be dragged down.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Stored download records for `movie`. Each record's `getJishu()` is compared with a position
     * in `plays` to mark that episode as downloaded.
     */
    private List<DownloadMoviePlay> dbDownloadMoviePlays;

    /**
     * Packs the arguments that `handleIntent` reads back under the same three keys.
     */
    public static SelectVideoItemDownloadFragment newInstance(VideoDetail movie, int selectPos, ArrayList<VideoDetailPlay> plays) {
        SelectVideoItemDownloadFragment fragment = new SelectVideoItemDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectPos", selectPos);
        bundle.putSerializable("plays", plays);
        bundle.putSerializable("movie", movie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this callback, so its window can take the bottom-dialog animation
        // style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomDialogStyle;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in `onCreate` and unregistered in `onDestroy`. This lets EventBus deliver
        // `DownloadNextEvent` and `RefreshDataEvent` to the two `onEventMainThread` methods.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Makes the sheet container fill the parent's height. Together with the peek height set
        // below, the sheet opens at full screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // Posted so it runs after layout, when the view's parent carries the `CoordinatorLayout`
        // params whose behavior is the `BottomSheetBehavior`. A parent of any other kind would
        // make these casts fail.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
                // Not hideable, plus a peek height equal to the screen height, keeps the sheet
                // from being swiped away.
                mBottomSheetBehavior.setHideable(false);
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                int screenHeight = DisplayUtil.getScreenHeight(getActivity());
                mBottomSheetBehavior.setPeekHeight(screenHeight);//设置弹窗高度为屏幕高度
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the Aria `register` call in `onCreateView`.
        Aria.download(this).unRegister();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_videoitem_download, container, false);
        ButterKnife.bind(this, view);
        // Registers this fragment with Aria, so the generated listener proxies forward download
        // and peer callbacks to it.
        Aria.download(this).register();

        // Reads `plays` and `movie` before `onResume` runs `initUI`, which dereferences both.
        handleIntent();
        return view;
    }

    private void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectPos = bundle.getInt("selectPos");
            plays = (List<VideoDetailPlay>) bundle.getSerializable("plays");
            movie = (VideoDetail) bundle.getSerializable("movie");
            // The `TypeToken` keeps the list's element type so Gson serializes each
            // `VideoDetailPlay` by its own fields.
            Type type = new TypeToken<List<VideoDetailPlay>>() {
            }.getType();
            Gson gson = new Gson();

            jsonPlay = gson.toJsonTree(plays, type).getAsJsonArray().toString();
            if (movie != null)
                movie.setPlayJson(jsonPlay);
        }
    }

    /**
     * Runs on every resume and rebuilds the grid from the database each time, so records changed
     * while paused are picked up.
     */
    private void initUI() {
        layoutSelectDensity.setVisibility(View.GONE);

        //数据库里面的数据
        MyLog.d("TEST-----initUI videoID:" + movie.getVideoId());
        // A null result from the service is replaced by an empty list, so later loops and `size()`
        // calls need no null checks.
        dbDownloadMoviePlays = DownloadMovieService.getInstance().getMovieDownloadPlays(movie.getVideoId());
        if (dbDownloadMoviePlays == null) {
            dbDownloadMoviePlays = new ArrayList<>();
        }

        // 删除已完成但文件缺失的下载记录
        Iterator<DownloadMoviePlay> iterator = dbDownloadMoviePlays.iterator();
        while (iterator.hasNext()) {
            DownloadMoviePlay item = iterator.next();
            // Only records in state 2 are dropped: first those with no file path, then those whose
            // file is missing or zero bytes long.
            if (TextUtils.isEmpty(item.getFilePath()) && item.getDownloadState() == 2) {
                DownloadMovieService.getInstance().deleteDownloadMoviePlay(item);
                iterator.remove();
            }
            if (!TextUtils.isEmpty(item.getFilePath()) && item.getDownloadState() == 2) {
                String filePath = item.getFilePath();
                File file = new File(filePath);
                if (!file.exists() || file.length() <= 0) {
                    DownloadMovieService.getInstance().deleteDownloadMoviePlay(item);
                    iterator.remove();
                }
            }
        }
        MyLog.d("TEST---dbDownloadMoviePlays size:" + dbDownloadMoviePlays.size());

        // `max_count` (5) columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), max_count);

        recyclerView.setLayoutManager(layoutManager);
        // initUI runs on every resume; the spacing is added once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemRightBottomDecoration(DisplayUtil.dip2px(getActivity(), 10)));
        }
        // 设置数据列表的选中
        for (int i = 0; i < plays.size(); i++) {
            plays.get(i).setSelected(0);
            plays.get(i).setDownload(0);
            for (int j = 0; j < dbDownloadMoviePlays.size(); j++) {
                if (i == dbDownloadMoviePlays.get(j).getJishu()) {
                    plays.get(i).setDownload(1);
                }
            }
        }
        // Throws IndexOutOfBoundsException if `selectPos` is outside `plays`.
        plays.get(selectPos).setSelected(1);
        // A new adapter is created on each resume, replacing the previous one and its click
        // listener.
        adapter = new SelectVideoItemAdapterDownload(getActivity(), plays);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Here the counter shows the stored record count. The click paths overwrite it with the
        // size of `downloadPlaysNew`.
        tvCount.setText(String.valueOf(dbDownloadMoviePlays.size()));
        // The HTML spans colour the free-space figure differently from the two surrounding labels.
        String str = "<font color='#999999'>剩余</font><font color='#FA414A'>&nbsp;"
                + AppUtil.getAvailableSize()
                + "&nbsp;G </font>" + "<font color='#999999'>可用</font>";
        Spanned spanned = Html.fromHtml(str);
        tvSpace.setText(spanned);


    }

    @Override
    public void onResume() {
        super.onResume();

        initUI();
    }


    /**
     * Queues one episode. Unlike download-all, it does not set the item's download flag, so the
     * grid mark comes only from a later `initUI` or `RefreshDataEvent`.
     */
    @Override
    public void onBtnClick(int selectPos, VideoDetailPlay item) {
        if (!AppUtil.isNetworkAvailable(getActivity())) {
            ToastManager.showToast("当前无网络链接");
            return;
        }
        // Clears the download-all mode, so the loading dialog is dismissed after the check and
        // `startDownload` posts no next event.
        isDownloadAll = false;

        MyLog.d("TEST------itemsource:" + item.getSource());
        selectDownloadPos = selectPos;
        downloadPlaysNew.add(item);
        tvCount.setText(String.valueOf(downloadPlaysNew.size()));
        String m3u8Url = item.getPlayUrl();

        LoadingDialogUtil.showLoadingDialog(getActivity(), "正在加入下载任务");
        MyLog.d("TEST-----start-selectPos:" + selectPos + ";title:" + item.getTitle());
        // Sources below 100 use the play URL directly as both the original and the checked URL.
        // Other sources resolve it through `getRealPlayUrl` first.
        if (item.getSource() < 100) {
            checkDataFormat(new SelectPosition(selectPos), m3u8Url, m3u8Url, item, null);

        } else {
            getRealPlayUrl(new SelectPosition(selectPos), item, item.getSource(), m3u8Url);
        }

    }

    /**
     * True when at least one episode is not marked 1. An empty `plays` gives false.
     */
    private boolean isEnableSelectAll() {
        for (VideoDetailPlay item : plays) {
            if (item.getDownload() != 1) {
                return true;
            }
        }
        return false;
    }

    private long lastClickTime = 0;

    @OnClick(R.id.tv_all)
    public void onClickAll() {
        // Debounce: a second click within 1000 ms of the last accepted one only shows a toast.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (!AppUtil.isNetworkAvailable(getActivity())) {
                ToastManager.showToast("当前无网络链接");
                return;
            }
            if (!isEnableSelectAll()) {
                ToastManager.showToast("已经全部下载了");
                return;
            }
            startPos = 0;
            VideoDetailPlay item = plays.get(startPos);
            if (item == null) {
                return;
            }
            // If the first episode is already marked, nothing is queued here and the chain starts
            // at once. The event handler increments `startPos` before reading, so it goes on at
            // index 1.
            if (item.getDownload() == 1) {
                isDownloadAll = true;
                LoadingDialogUtil.showLoadingDialog(getActivity(), "正在加入下载任务");
                EventBus.getDefault().post(new DownloadNextEvent());
                return;
            } else {
                isDownloadAll = true;
            }
            selectDownloadPos = startPos;
            downloadPlaysNew.add(item);
            // Marking before the check makes the grid and later chain steps treat this episode as
            // taken.
            item.setDownload(1);
            adapter.notifyDataSetChanged();

            tvCount.setText(String.valueOf(downloadPlaysNew.size()));
            String m3u8Url = item.getPlayUrl();

            LoadingDialogUtil.showLoadingDialog(getActivity(), "正在加入下载任务");
            MyLog.d("TEST-----start-selectPos:" + startPos + ";title:" + item.getTitle());
            if (item.getSource() < 100) {
                checkDataFormat(new SelectPosition(startPos), m3u8Url, m3u8Url, item, null);

            } else {
                getRealPlayUrl(new SelectPosition(startPos), item, item.getSource(), m3u8Url);
            }
        } else {
            ToastManager.showToast("您的手速太快了");
        }
    }

    @OnClick(R.id.layout_more)
    public void onClickItemMore() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_download_list)
    public void onClick2DownloadList() {
        dismissAllowingStateLoss();
        IntentManager.start2MyDownloadActivity(getActivity());
    }

    /**
     * Logs only. The cast assumes the task's entity carries an `M3U8Entity`.
     */
    void taskStart(DownloadTask task) {
        MyLog.d("TEST--haha---onTaskStart:" + task.isComplete() + ", state = " + task.getState());
        M3U8Entity entity = (M3U8Entity) task.getDownloadEntity().getM3U8Entity();
        MyLog.d("TEST--haha---onTaskStart:" + task.getDownloadEntity()
                + "entity filepath:" + entity.getFilePath()
                + "entity keypath:" + entity.keyPath
                + "entity method:" + entity.method
                + "entity iv:" + entity.iv);

    }

    protected void onPre(DownloadTask task) {

    }

    /**
     * Copies the task's percent onto each queued item whose download URL, set in `startDownload`,
     * equals the task key. Items with no match keep their old progress.
     */
    protected void running(DownloadTask task) {
        MyLog.d("TEST-----running id:" + task.getEntity().getId() + ";percent:" + task.getPercent() + ";url:" + task.getKey());

        for (int i = 0; i < downloadPlaysNew.size(); i++) {
            VideoDetailPlay play = downloadPlaysNew.get(i);
            if (TextUtils.equals(task.getKey(), play.getDownloadUrl())) {
                play.setDownloadProgress(task.getPercent());
            }
        }

    }

    void taskResume(DownloadTask task) {
        MyLog.d("TEST-----taskResume:" + task.getPercent());
    }

    void taskStop(DownloadTask task) {

    }

    void taskCancel(DownloadTask task) {

    }

    void onWait(DownloadTask task) {

    }

    void taskFail(DownloadTask task, Exception e) {

    }

    void taskComplete(DownloadTask task) {
        MyLog.d("TEST-----taskComplete:" + task.getPercent());
    }

    void onPeerComplete(String key, String url, int peerIndex) {

    }

    void onPeerStart(String key, String url, int peerIndex) {

    }


    void onPeerFail(String key, String url, int peerIndex) {

    }


    /**
     * Makes two round trips through Flutter. First, "sign" turns a '|'-joined string into
     * "postBody|sign" for the service request. Then the service reply goes to "url", which returns
     * JSON parsed as `ParsedVideoUrlList`. The error and notImplemented results of both channel
     * calls do nothing.
     */
    private void getRealPlayUrl(SelectPosition selectPosition, VideoDetailPlay item, final int source, String m3u8Url) {
        MethodChannelPlugin methodChannelPlugin = MethodChannelPlugin.registerWith(getActivity(), App.flutterEngine.getDartExecutor().getBinaryMessenger());
        // A timestamp in seconds. The same value goes into the signed string, the request, and the
        // "url" argument.
        long timestamp = System.currentTimeMillis() / 1000;
        SendToFlutterBodyBean body = new SendToFlutterBodyBean();

        body.setIndex("" + selectPos);
        body.setUrl(item.getPlayUrl());
        body.setSid("" + source);
        body.setVideoId("" + movie.getVideoId());
        Gson gson = new Gson();
        String bodyJson = gson.toJson(body);

        String stringToSign = null;
        try {
            // Joins the play URL, timestamp, version, APK path, app name, platform, body JSON and
            // stored API value with '|'. If `getApplicationInfo` throws, `stringToSign` stays null
            // and is sent as null.
            stringToSign = item.getPlayUrl() + "|" + timestamp + "|" + "2.1.5"
                    + "|" + getActivity().getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir
                    + "|" + "obteren" + "|" + "android" + "|" + bodyJson + "|" + AppInfoSPManager.getInstance().getApiPlay();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        methodChannelPlugin.invokeMethod("sign", stringToSign, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                // The result must be "postBody|sign". Fewer than two parts throws
                // ArrayIndexOutOfBoundsException inside this callback.
                String[] split = String.valueOf(result).split("\\|");
                Log.e("signasd", split[1]);
                Log.e("postbody", split[0]);
                String sign = split[1];
                String postBody = split[0];
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody);
                HttpPlayServiceProvider.getInstance().provideGetUrlService()
                        .getRealPlayUrl("" + timestamp
                                , sign
                                , "2.1.5"
                                , "android"
                                , "obteren"
                                , body)
                        .compose(RxUtil.<String>netWorkSchedules())
                        .subscribe(new ApiResultCallBack<String>() {

                            @Override
                            protected void onSuccess(String stData, String message) {

                                Log.e("fsdaf", "" + stData);
                                // Flutter calls this with the parsed URL list once the "url"
                                // method below completes.
                                MethodChannel.Result urlResult = new MethodChannel.Result() {
                                    @Override
                                    public void success(@Nullable Object result) {
                                        try {
                                            ParsedVideoUrlList parsedVideoUrlList = gson.fromJson(result.toString(), ParsedVideoUrlList.class);
                                            // A null or empty list ends the attempt with a toast
                                            // and a dismissed dialog, so nothing is queued.
                                            if (parsedVideoUrlList == null || parsedVideoUrlList.getItems() == null || parsedVideoUrlList.getItems().size() <= 0) {
                                                ToastManager.showToast("获取视频失败");
                                                LoadingDialogUtil.dismissLoadingDialog(getActivity());
                                            } else {
                                                String realPlayUrl = "";
                                                List<ParsedVideoUrlList.VideoPlayItem> items = parsedVideoUrlList.getItems();
                                                MyLog.d("TEST----hahahahh");
                                                // Scans items in list order and takes the first item
                                                // with a media URL whose resolution, alternate
                                                // resolution or name equals FHD, SHD, HD or SD. List
                                                // order decides, not quality rank: for [SD item, FHD
                                                // item] the SD item wins. If no item matches,
                                                // `realPlayUrl` stays "".
                                                for (ParsedVideoUrlList.VideoPlayItem playItem : items) {
                                                    if (TextUtils.isEmpty(playItem.getMediaUrl())) {
                                                        continue;
                                                    }
                                                    if (TextUtils.equals("FHD", playItem.getMediaResolution())
                                                            || TextUtils.equals("FHD", playItem.getResolution())
                                                            || TextUtils.equals("FHD", playItem.getMediaName()
                                                    )) {
                                                        // Sources above 200 are rewritten to the device's
                                                        // local address on port 8896, with the media URL and
                                                        // base host as query parameters. All other sources
                                                        // use the media URL as is.
                                                        realPlayUrl = source > 200 ? AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + playItem.getMediaUrl() + "&host=" + playItem.getBaseHost() :
                                                                playItem.getMediaUrl();
                                                        break;
                                                    }
                                                    if (TextUtils.equals("SHD", playItem.getMediaResolution())
                                                            || TextUtils.equals("SHD", playItem.getResolution())
                                                            || TextUtils.equals("SHD", playItem.getMediaName()
                                                    )) {
                                                        realPlayUrl = source > 200 ? AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + playItem.getMediaUrl() + "&host=" + playItem.getBaseHost() :
                                                                playItem.getMediaUrl();
                                                        break;
                                                    }
                                                    if (TextUtils.equals("HD", playItem.getMediaResolution())
                                                            || TextUtils.equals("HD", playItem.getResolution())
                                                            || TextUtils.equals("HD", playItem.getMediaName()
                                                    )) {
                                                        realPlayUrl = source > 200 ? AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + playItem.getMediaUrl() + "&host=" + playItem.getBaseHost() :
                                                                playItem.getMediaUrl();
                                                        break;
                                                    }
                                                    if (TextUtils.equals("SD", playItem.getMediaResolution())
                                                            || TextUtils.equals("SD", playItem.getResolution())
                                                            || TextUtils.equals("SD", playItem.getMediaName()
                                                    )) {
                                                        realPlayUrl = source > 200 ? AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + playItem.getMediaUrl() + "&host=" + playItem.getBaseHost() :
                                                                playItem.getMediaUrl();
                                                        break;
                                                    }
                                                }
                                                MyLog.d("TEST----realPlayUrl:" + realPlayUrl + ";source:" + source);
                                                MyLog.d("TEST-----start2-selectPos:" + selectPosition.position + ";title:" + item.getTitle());

                                                // Headers always come from the first item, even when
                                                // the chosen URL came from a later one. They are
                                                // parsed from its `toString()` as a JSON string map.
                                                if (parsedVideoUrlList.getItems().get(0) != null && parsedVideoUrlList.getItems().get(0).getHeaders() != null) {
                                                    Map<String, String> headers = new Gson().fromJson(parsedVideoUrlList.getItems().get(0).getHeaders().toString(), new TypeToken<Map<String, String>>() {
                                                    }.getType());
                                                    MyLog.d("TEST----headers 0:" + headers);
                                                    if (headers != null) {
                                                        checkDataFormat(selectPosition, m3u8Url, realPlayUrl, item, headers);
                                                    } else {
                                                        checkDataFormat(selectPosition, m3u8Url, realPlayUrl, item, null);
                                                    }
                                                } else {
                                                    checkDataFormat(selectPosition, m3u8Url, realPlayUrl, item, null);
                                                }


                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LoadingDialogUtil.dismissLoadingDialog(getActivity());

                                        }
                                    }

                                    @Override
                                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                                    }

                                    @Override
                                    public void notImplemented() {

                                    }
                                };
                                // Posts the "url" channel call onto the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String urlArgument = null;
                                        try {
                                            // Built from the original `m3u8Url`, not the chosen
                                            // stream URL, followed by the service data.
                                            urlArgument = m3u8Url + "|" + timestamp + "|" + "2.1.5" + "|" + getActivity().getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir
                                                    + "|" + "obteren" + "|" + "android" + "|" +
                                                    stData;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        methodChannelPlugin.invokeMethod("url", urlArgument, urlResult);
                                    }
                                });


                            }

                            @Override
                            protected void onFail(int errorCode, String errorMessage, String state) {
                            }

                            // Network or parse errors dismiss the dialog and show a retry toast.
                            // `onFail` does neither.
                            @Override
                            protected void onException(Throwable e) {
                                e.printStackTrace();
                                LoadingDialogUtil.dismissLoadingDialog(getActivity());
                                Toast.makeText(getActivity(), "数据有点问题，请稍后重试", Toast.LENGTH_SHORT).show();

                            }

                        });
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    /**
     * Counts nested-playlist hops. It is incremented before each re-check and reset to 0 in
     * `startDownload`. At `max_count`, `checkDataFormat` returns at once, with no download and no
     * dialog dismissal.
     */
    public int count = 0;

    /**
     * `m3u8Url` is carried unchanged to `DownloadInfo`, while `url` is the address actually
     * fetched and may change on each nested hop.
     */
    public void checkDataFormat(SelectPosition selectPosition, String m3u8Url, String url, VideoDetailPlay item, Map<String, String> headers) {
        if (count >= max_count) {
            return;
        }
        // A new client is built for each call, with a 60-second connect timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();
        MyLog.d("TEST--get url:" + url);
        Request.Builder builder = new Request.Builder().url(url).get();
        // Resolver headers are added first, then fixed app headers. Authorization is added only
        // when a user is logged in.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        builder.addHeader("ver", "2.1.5");
        builder.addHeader("AppId", "YOUR_APP_ID");
        builder.addHeader("platform", "Android");
        if (AppInfoSPManager.getInstance().isLogined()) {
            builder.addHeader("Authorization", "Bearer " + AppInfoSPManager.getInstance().getUsertoken());
        }
        // The callbacks run on an OkHttp thread, hence each UI step is posted through
        // `runOnUiThread`.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // When the fragment is detached, `getActivity()` is null and the failure is only
                // printed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showToast("数据验证失败,请稍后再试");
                            LoadingDialogUtil.dismissLoadingDialog(getActivity());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    /**
                     * 只读取前10行数据，判断是否有#EXT-X-STREAM-INF，如果有则证明是二级路径的m3u8,需要重新解析
                     * m3u8的内容有两种格式
                     * 1.下一级
                     * #EXTM3U
                     *
                     * #EXT-X-STREAM-INF:BANDWIDTH=1038388,RESOLUTION=1280x720
                     * wjv9nAuX/index.m3u8
                     *
                     * 2.当前级目的数据地址
                     *
                     * #EXTM3U
                     * #EXT-X-VERSION:3
                     * #EXT-X-TARGETDURATION:10
                     * #EXT-X-PLAYLIST-TYPE:VOD
                     * #EXTINF:10.427000,
                     * index_0.ts
                     * #EXTINF:9.110000,
                     * index_1.ts
                     */
                    BufferedReader br = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line = null;
                    int index = 0;
                    boolean isAnotherM3u8 = false;
                    String newRealPlayUrlSuffix = "";
                    // Inspects at most ten lines; the rest of the playlist is not read.
                    while ((line = br.readLine()) != null && index < 10) {
                        MyLog.d("TEST-----line data:" + line + ";isAnotherM3u8:" + isAnotherM3u8);
                        // After a `#EXT-X-STREAM-INF` tag, the first line not starting with '#' is
                        // taken as the child playlist path, for example "wjv9nAuX/index.m3u8".
                        // Later variants are ignored.
                        if (isAnotherM3u8 && TextUtils.isEmpty(newRealPlayUrlSuffix) && !line.startsWith("#")) {
                            newRealPlayUrlSuffix = line;
                        }
                        if (line.startsWith("#EXT-X-STREAM-INF")) {
                            isAnotherM3u8 = true;
                        }
                        // Any `#EXT-X-KEY` line among those read sets `isKeyMovie` on the shared
                        // `SelectPosition`, which later reaches `DownloadInfo`.
                        if (line.startsWith("#EXT-X-KEY")) {
                            selectPosition.isKeyMovie = 1;
                        }
                        index++;
                    }

                    MyLog.d("TEST----isAnotherM3u8:" + isAnotherM3u8 + ";newRealPlayUrlSuffix:" + newRealPlayUrlSuffix);
                    if (isAnotherM3u8 && !TextUtils.isEmpty(newRealPlayUrlSuffix)) {
                        /**
                         * 获取URL的主地址ip或域名,解析生成新的播放链接
                         */
                        URL urlNew = new URL(url);
                        MyLog.d("TEST---url protocol:" + urlNew.getProtocol() + ";host:" + urlNew.getHost() + ";content:");
                        StringBuffer newRealPlayUrl = null;
                        if (item.getSource() == 103 || item.getSource() == 106) {
                            newRealPlayUrl = new StringBuffer(url.substring(0, url.lastIndexOf("/")));
                        } else {
                            newRealPlayUrl = new StringBuffer(urlNew.getProtocol() + "://" + urlNew.getAuthority());

                        }
                        // Ensures exactly one '/' is inserted only when the child path lacks a
                        // leading slash.
                        if (newRealPlayUrlSuffix.startsWith("/")) {
                            newRealPlayUrl.append(newRealPlayUrlSuffix);
                        } else {
                            newRealPlayUrl.append("/" + newRealPlayUrlSuffix);
                        }
                        // An effectively final copy, so the Runnable can capture it.
                        StringBuffer finalNewRealPlayUrl = newRealPlayUrl;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The hop count is incremented on the UI thread before
                                    // re-checking the child URL with the same headers.
                                    count++;
                                    checkDataFormat(selectPosition, m3u8Url, finalNewRealPlayUrl.toString(), item, headers);

                                }
                            });
                        }

                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // No nested playlist was found, so the URL just checked is the
                                    // one downloaded.
                                    startDownload(selectPosition, m3u8Url, url, item, headers);

                                }
                            });
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed after the try block, so the body is released even when parsing throws.
                response.close();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In download-all mode the dialog stays open. It is dismissed when the
                            // chain reaches the end of `plays`.
                            if (!isDownloadAll) {
                                LoadingDialogUtil.dismissLoadingDialog(getActivity());
                            }

                        }
                    });
                }

            }
        });

    }

    /**
     * Resets the hop count for the next episode, records the final URL on `movie` and `item`
     * (which `running` matches against), and starts `DownloadService` with the built
     * `DownloadInfo`.
     */
    private synchronized void startDownload(SelectPosition selectPosition, String m3u8Url, String url, VideoDetailPlay item, Map<String, String> headers) {
        count = 0;
        MyLog.d("TEST-----haha selectPosition:" + selectPosition.position);
        MyLog.d("TEST----Aria开始下载咯，url是：" + url);
        MyLog.d("TEST----selectDownloadPos：" + selectDownloadPos + ";movie.getTitle():" + movie.getTitle());

        MyLog.d("TEST-----start2-selectPos:" + selectPosition.position + ";title:" + item.getTitle());
        movie.setDownloadUrl(url);
        item.setDownloadUrl(url);
        DownloadInfo downloadInfo = new DownloadInfo(movie, item, selectDownloadPos, selectPosition.position, m3u8Url, url, selectPosition.isKeyMovie, headers);

        MyLog.d("TEST---isDownloadAll:" + isDownloadAll);
        // In download-all mode the next event is posted before this episode's service intent is
        // sent.
        if (isDownloadAll) {
            EventBus.getDefault().post(new DownloadNextEvent());
        }
        Intent downloadService = new Intent(getActivity(), DownloadService.class);
        downloadService.putExtra("downloadInfo", downloadInfo);
        getActivity().startService(downloadService);


    }

    /**
     * Advances the download-all cursor. Past the end, it dismisses the dialog and leaves
     * download-all mode. With four episodes where 1 and 2 are marked, the event after 0 skips to
     * 1, reposts to 2, reposts to 3, and queues 3.
     */
    public void onEventMainThread(DownloadNextEvent event) {
        MyLog.d("TEST---isDownloadAll2:" + isDownloadAll);
        startPos++;
        MyLog.d("TEST---isDownloadAll2 startPos:" + startPos + ";plays.size:" + plays.size());
        if (startPos >= plays.size()) {
            LoadingDialogUtil.dismissLoadingDialog(getActivity());
            isDownloadAll = false;
            return;
        }
        VideoDetailPlay item = plays.get(startPos);
        // A null entry stops the chain without posting another event.
        if (item == null) {
            return;
        }
        // Already-marked episodes are skipped by reposting, which advances `startPos` again.
        if (item.getDownload() == 1) {
            EventBus.getDefault().post(new DownloadNextEvent());
            return;
        }
        selectDownloadPos = startPos;
        downloadPlaysNew.add(item);
        item.setDownload(1);
        adapter.notifyDataSetChanged();
        String m3u8Url = item.getPlayUrl();
        tvCount.setText(String.valueOf(downloadPlaysNew.size()));
        MyLog.d("TEST-----DownloadNextEvent-startPos isDownloadAll2:" + startPos + ";title:" + item.getTitle()
                + ";source:" + item.getSource());
        if (item.getSource() < 100) {
            checkDataFormat(new SelectPosition(startPos), m3u8Url, m3u8Url, item, null);

        } else {
            getRealPlayUrl(new SelectPosition(startPos), item, item.getSource(), m3u8Url);
        }
    }

    /**
     * Re-reads the stored records and recomputes every download mark. Unlike `initUI`, it deletes
     * no stale records and clears the selected flag on all episodes, so none stays highlighted.
     */
    public void onEventMainThread(RefreshDataEvent event) {
        MyLog.d("TEST-----event RefreshDataEvent:hahha");
        // The adapter is null until the first `initUI`, and events arriving before that are
        // ignored.
        if (adapter != null) {
            MyLog.d("TEST-----onEventMainThread2222");
            for (int i = 0; i < plays.size(); i++) {
                plays.get(i).setDownload(0);
            }
            dbDownloadMoviePlays = DownloadMovieService.getInstance().getMovieDownloadPlays(movie.getVideoId());
            if (dbDownloadMoviePlays == null) {
                dbDownloadMoviePlays = new ArrayList<>();
            }
            for (int i = 0; i < plays.size(); i++) {
                plays.get(i).setSelected(0);
                for (int j = 0; j < dbDownloadMoviePlays.size(); j++) {
                    if (i == dbDownloadMoviePlays.get(j).getJishu()) {
                        plays.get(i).setDownload(1);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            tvCount.setText(String.valueOf(dbDownloadMoviePlays.size()));
            String str = "<font color='#999999'>剩余</font><font color='#009BFE'>&nbsp;"
                    + AppUtil.getAvailableSize()
                    + "&nbsp;G </font>" + "<font color='#999999'>可用</font>";
            Spanned spanned = Html.fromHtml(str);
            tvSpace.setText(spanned);
        }
    }

    /**
     * No action. The layout it is bound to is hidden by `initUI`.
     */
    @OnClick(R.id.layout_select_density)
    public void onClickSelectDensity() {

    }

}
