/*
 * A full-height bottom sheet that casts a video to a receiver device and then works as its remote
 * control. The receiver comes from App's current service info, and the video details come from the
 * arguments. onCreateView binds the casting SDK, and its success callback connects to the
 * receiver. The connect listener then either pushes the URL directly or first resolves a playable
 * URL through a Flutter signing step and a server request. Player callbacks arrive from the SDK
 * and go through onUi to update the labels, and the position and duration they report feed the
 * round menu's seek buttons. Episode changes arrive as TvVideoPlayEvent through EventBus and
 * restart the push, while onDestroy stops, disconnects and unregisters.
 */
package com.obteren.resource.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SendToFlutterBodyBean;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.event.TvVideoPlayEvent;
import com.obteren.resource.fragment.dialog.ConfirmBuilder;
import com.obteren.resource.fragment.dialog.ConfirmDialogFragment;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpPlayServiceProvider;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.ImageUtil;
import com.obteren.resource.util.LoadingDialogUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.MarqueeTextviewNofocus;
import com.obteren.resource.widget.MethodChannelPlugin;
import com.obteren.resource.widget.RoundMenuView;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ScreenTVFragment extends BottomSheetDialogFragment {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.layout_center)
    LinearLayout layoutCenter;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_movie_name)
    MarqueeTextviewNofocus tvMovieName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    //当前投屏设备
    private LelinkServiceInfo currentDevice;

    /**
     * Set inside the runnable posted from onStart, so it stays null until that runnable runs after
     * the first layout.
     */
    private BottomSheetBehavior<View> mBottomSheetBehavior;


    /**
     * Shown only as the sheet title by initUI; the device actually connected to is read from App,
     * not from this name.
     */
    private String currentDeviceName;
    private View view;
    /**
     * Passed unchanged to startPushVideo or getRealPlayUrl once the connection succeeds.
     */
    private String url;
    private String title;
    /**
     * Kept as a string. An empty value means there is nothing to cast; otherwise it must parse as
     * an integer, and that value chooses between a direct push and URL resolution.
     */
    private String source;
    /**
     * Zero-based index into plays of the episode being cast. The label shows it as selectPos + 1,
     * and getRealPlayUrl indexes plays with it, so it must be in range whenever resolution runs.
     */
    private int selectPos = 0;
    /**
     * The episode list, handed to the picker opened by onClickSelectVideo and read by
     * getRealPlayUrl for the signed request body.
     */
    private ArrayList<VideoDetailPlay> plays;

    /**
     * Last position and duration reported by onPositionUpdate, in the unit that formatTime treats
     * as seconds. The seek buttons read them on the main thread.
     */
    private long currentposition;
    private long duration;
    /**
     * Toggled only by the centre button; the SDK's onPause and onStart callbacks do not change it,
     * so it follows the user's taps.
     */
    private boolean isPause = false;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

    };

    /**
     * Stores each value under the key that handleArguments reads back. plays is stored as a
     * Serializable, so the list goes through the bundle rather than being shared by reference once
     * the state is saved.
     */
    public static ScreenTVFragment newInstance(String currentDeviceName, String url, String title, String source,
                                               ArrayList<VideoDetailPlay> plays, int selectPos) {
        ScreenTVFragment fragment = new ScreenTVFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentDeviceName", currentDeviceName);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("source", source);
        bundle.putInt("selectPos", selectPos);
        bundle.putSerializable("plays", plays);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the sheet container fill the parent height. The lookup uses the Material
        // design_bottom_sheet id, under which the bottom sheet dialog holds its content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The behavior is read in a posted runnable because only after layout inside the dialog's
        // CoordinatorLayout do the parent's layout params carry the BottomSheetBehavior. getView
        // is non-null here because onCreateView always returns a view.
        final View view = getView();
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params =
                        (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                int height = DisplayUtil.getScreenHeight(getActivity());
                // A peek height equal to the whole screen height means the collapsed state already
                // shows the full sheet, so it opens completely without being dragged.
                mBottomSheetBehavior.setPeekHeight(height);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before handleArguments and initUI because initUI writes to the bound
        // views. The EventBus registration here is balanced by the unregister in onDestroy.
        view = inflater.inflate(R.layout.activity_screen_tv, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // When no device is found, handleArguments schedules a dismiss but returns normally, so
        // initUI and the SDK bind below still run for this view.
        handleArguments();
        initUI();
        // The bind is asynchronous, and connectLebo runs only when the callback reports success.
        // connectLebo wraps its view changes in onUi, so it does not depend on which thread the
        // callback uses. If the bind fails, the sheet keeps its initial layout.
        LelinkSourceSDK.getInstance().bindSdk(getContext(), "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET", new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean success) {
                //判断SDK初始化成功与否;
                if (success) {
                    connectLebo();
                }
            }
        });
        return view;
    }


    private void handleArguments() {
        // The device comes from the App singleton, not from the arguments.
        currentDevice = App.getInstance().getCurrentServiceInfo();
        if (currentDevice == null) {
            ToastManager.showToast("没有找到设备");
            // Uses dismissAllowingStateLoss because this runs during view creation, where a plain
            // dismiss would throw if the state had already been saved.
            dismissAllowingStateLoss();
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentDeviceName = bundle.getString("currentDeviceName");
            url = bundle.getString("url");
            title = bundle.getString("title");
            source = bundle.getString("source");
            // getInt returns 0 for a missing key, so the first episode is the default.
            selectPos = bundle.getInt("selectPos");
            plays = (ArrayList<VideoDetailPlay>) bundle.getSerializable("plays");
        }
    }

    // 初始化UI
    private void initUI() {
        MyLog.d("TEST--devicename:" + currentDeviceName);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // With no bundle, currentDeviceName is null and the title stays empty.
        tvTitle.setText(currentDeviceName);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // Builds the round control panel once for each created view and adds it to layoutCenter.
        initRoundMenu();
    }

    //连接乐播设备
    private void connectLebo() {
        // Shows the connecting state before the connect call. onConnect later hides this label
        // again when there is a video to show.
        onUi(new Runnable() {
            @Override
            public void run() {
                tvState.setText("投屏连接中");
                tvState.setVisibility(View.VISIBLE);
                tvMovieName.setVisibility(View.GONE);
            }
        });
        // Both listeners are installed before connect, so that the first connection and playback
        // callbacks already reach this sheet.
        LelinkSourceSDK.getInstance().setConnectListener(connectListener);

        LelinkSourceSDK.getInstance().setPlayListener(playerListener);
        LelinkSourceSDK.getInstance().connect(currentDevice);
    }

    //准备投屏
    private void startPushVideo(String playUrl, String headers) {
        // Both branches build the same media info with the same type and differ only in whether a
        // header string is attached. getRealPlayUrl passes headers only when the first item's
        // headers parse as a string-to-string map.
        if (headers != null) {
            MyLog.d("TEST----headers tvfragment:" + headers + "url" + playUrl);
            //开启推送
            LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
            lelinkPlayerInfo.setType(102);
            lelinkPlayerInfo.setUrl(playUrl);
            lelinkPlayerInfo.setHeader(headers);
            LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
        } else {
            //开启推送
            LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
            lelinkPlayerInfo.setType(102);
            lelinkPlayerInfo.setUrl(playUrl);
            LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
        }

    }

    /**
     * 连接监听
     */
    IConnectListener connectListener = new IConnectListener() {

        @Override
        public void onConnect(LelinkServiceInfo info, int state) {
            //连接成功
            MyLog.d("TEST---onConnect");
            onUi(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(source)) {
                        // Started without a video (the my tab's entry): connected, nothing to push.
                        tvState.setText("已连接");
                        return;
                    }
                    tvState.setVisibility(View.GONE);
                    tvMovieName.setVisibility(View.VISIBLE);
                    // With selectPos 0, the label shows the title followed by episode 1. The
                    // marquee is initialised with the window manager before its direction and mode
                    // are set.
                    tvMovieName.setText(title + "  第" + (selectPos + 1) + "集");
                    tvMovieName.init(getActivity().getWindowManager());
                    tvMovieName.setScrollDirection(MarqueeTextviewNofocus.SCROLL_LEFT);
                    tvMovieName.setScrollMode(MarqueeTextviewNofocus.MODE_FOREVER);
                    // source must be a decimal integer string, or parseInt throws here on the main
                    // thread. Values below 100 are cast as they are: source "3" pushes url
                    // directly, while "150" first goes through getRealPlayUrl with the value 150.
                    if (Integer.parseInt(source) < 100) {
                        startPushVideo(url, null);
                    } else {
                        getRealPlayUrl(url, title, Integer.parseInt(source));
                    }
                }
            });

        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, final int state, int errorCode) {
            //连接断开
            MyLog.d("TEST---onDisconnect");
            // Only states 212010 (toast "连接失败,请重试") and 212000 (toast "连接断开") close the sheet.
            // Other states are only logged. The toast needs the main thread.
            onUi(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case 212010:
                            ToastManager.showToast("连接失败,请重试");
                            dismissAllowingStateLoss();
                            break;
                        case 212000:
                            ToastManager.showToast("连接断开");
                            dismissAllowingStateLoss();
                            break;
                    }
                }
            });
        }
    };

    /**
     * 播放监听
     */
    ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {

        // Each state callback maps to one label text through showState, which moves to the main
        // thread. onInfo and onSeekComplete show nothing.
        @Override
        public void onCompletion() {
            //播放完成
            showState("播放完成");
        }

        @Override
        public void onStart() {
            //开始播放
            showState("正在播放");
        }

        @Override
        public void onError(int what, int extra) {
            //出现错误
            showState("投屏失败");
        }

        @Override
        public void onInfo(int what, int extra) {
            //接受到视频信息
        }

        @Override
        public void onInfo(int what, String extra) {

        }

        @Override
        public void onLoading() {
            //开始加载视频,等待视频缓冲
            showState("加载中");
        }

        // 暂停
        @Override
        public void onPause() {
            //已暂停播放视频
            showState("已暂停");
        }

        @Override
        public void onSeekComplete(int position) {
            //视频快进完成
        }

        // 停止
        @Override
        public void onStop() {
            //视频播放停止
            showState("已停止");
        }

        // percent is a fraction: 0.456 is multiplied to 45.6, rounds to 46, and is shown as 46%.
        @Override
        public void onVolumeChanged(float percent) {
            //音量改变
            showState("音量 " + Math.round(percent * 100) + "%");
        }

        // The values are cached for the seek buttons and shown as position / duration.
        @Override
        public void onPositionUpdate(final long duration, final long position) {
            // Stored before the hop to the UI thread, so the seek buttons get the latest values
            // even when onUi drops the label update.
            ScreenTVFragment.this.duration = duration;
            ScreenTVFragment.this.currentposition = position;
            onUi(new Runnable() {
                @Override
                public void run() {
                    tvTime.setText(formatTime(position) + " / " + formatTime(duration));
                }
            });
        }
    };

    /**
     * Runs the task on the main thread while the sheet is still attached: the SDK calls back on
     * its own thread, also after the sheet has closed.
     */
    private void onUi(final Runnable task) {
        // With no activity the task is dropped at once. The check inside the posted runnable
        // repeats the guard because the sheet can be removed between posting and running.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && tvState != null) {
                        task.run();
                    }
                }
            });
        }
    }

    /**
     * Any state text both replaces the label and makes it visible again, even after onConnect hid
     * the label to show the episode name.
     */
    private void showState(final String state) {
        onUi(new Runnable() {
            @Override
            public void run() {
                tvState.setText(state);
                tvState.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Splits a count of seconds into minutes and seconds, with no hours field: 125 gives 02:05 and
     * 3725 gives 62:05.
     */
    private static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Only closes the sheet; the stop and disconnect calls then happen in onDestroy.
     */
    @OnClick({R.id.refresh_img})
    public void onClickRefresh() {
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.tv_finish})
    public void onClickFinish() {
        // The dialog cannot be cancelled by back or outside taps, so the user has to choose. Only
        // OK stops playback, disconnects and closes the sheet. The listener is attached right
        // after show, before any tap can be handled.
        ConfirmDialogFragment confirmDialogFragment = new ConfirmBuilder().buildDialog(null);
        confirmDialogFragment.setCancelable(false);
        confirmDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        confirmDialogFragment.setOnOKClickListener(new ConfirmDialogFragment.OnOKClickListener() {
            @Override
            public void onOkClick() {
                MyLog.d("TEST-----stop screen:" + currentDevice);
                // 停止播放
                LelinkSourceSDK.getInstance().stopPlay();
                //停止连接设备
                LelinkSourceSDK.getInstance().disConnect(currentDevice);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Stops and disconnects at once without asking, then closes. onDestroy makes the same two SDK
     * calls again as the sheet is destroyed.
     */
    @OnClick({R.id.tv_change})
    public void onClickChangeDevice() {
        // 停止播放
        LelinkSourceSDK.getInstance().stopPlay();
        //停止连接设备
        LelinkSourceSDK.getInstance().disConnect(currentDevice);
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.tv_select_video})
    public void onClickSelectVideo() {
        // The picker is added to the activity's fragment manager, not as a child of this sheet. It
        // receives the current index and the same list. commitAllowingStateLoss lets the click
        // work even after the state has been saved.
        SelectVideoItemFragment1 fragment = SelectVideoItemFragment1.newInstance(selectPos, plays);
        MyLog.d("selectPos:" + selectPos);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, "SelectVideoItemFragment1");
        fragmentTransaction.commitAllowingStateLoss();
    }

    //更换集数播放视频
    public void onEventMainThread(TvVideoPlayEvent event) {
        // A downloadedJi of zero or more takes precedence over the event's selectPos as the new
        // index, and both branches then relabel and push. selectPos is updated first because
        // getRealPlayUrl builds its signed body from plays.get(selectPos), not from the URL passed
        // to it.
        if (event != null) {
            VideoDetailPlay play = event.play;
            if (event.downloadedJi >= 0) {
                selectPos = event.downloadedJi;
                MyLog.d("TEST---source:" + play.getSource() + ";selectPos:" + selectPos);
                MyLog.d(title + "  第" + (selectPos + 1) + "集");
                tvMovieName.setText(title + "  第" + (selectPos + 1) + "集");
                tvMovieName.init(getActivity().getWindowManager());
                tvMovieName.setScrollDirection(MarqueeTextviewNofocus.SCROLL_LEFT);
                tvMovieName.setScrollMode(MarqueeTextviewNofocus.MODE_FOREVER);
                // Uses the same threshold as onConnect, but on the event's numeric source: below
                // 100 the play URL is pushed as it is.
                if (play.getSource() < 100) {
                    startPushVideo(play.getPlayUrl(), null);
                } else {
                    getRealPlayUrl(play.getPlayUrl(), play.getTitle(), play.getSource());
                }
            } else {
                selectPos = event.selectPos;
                MyLog.d("TEST---source:" + play.getSource() + ";selectPos:" + selectPos);
                MyLog.d(title + "  第" + (selectPos + 1) + "集");
                tvMovieName.setText(title + "  第" + (selectPos + 1) + "集");
                tvMovieName.init(getActivity().getWindowManager());
                tvMovieName.setScrollDirection(MarqueeTextviewNofocus.SCROLL_LEFT);
                tvMovieName.setScrollMode(MarqueeTextviewNofocus.MODE_FOREVER);
                if (play.getSource() < 100) {
                    startPushVideo(play.getPlayUrl(), null);
                } else {
                    getRealPlayUrl(play.getPlayUrl(), play.getTitle(), play.getSource());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order is stop, disconnect, then leave EventBus. The SDK stays bound: receiver
        // searches browse with the bind App makes at start.
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().disConnect(currentDevice);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取真实播放地址
     */
    private void getRealPlayUrl(final String url, String title, int mySource) {
        // Resolution is a chain of three asynchronous steps. The Dart side signs a request, the
        // server answers with data, and the Dart side turns that data into a list of URLs, one of
        // which is pushed. The captured activity is used throughout, so a call started while
        // attached keeps its context in later callbacks.
        Activity activity = getActivity();
        // Registers a MethodChannelPlugin on App's shared Flutter engine on every call, tied to
        // the current activity.
        MethodChannelPlugin methodChannelPlugin = MethodChannelPlugin.registerWith(activity, App.flutterEngine.getDartExecutor().getBinaryMessenger());
        // Whole seconds: 5432 ms becomes 5. The same value goes into the signed content, the
        // server request and the later url call, so all three match.
        final long timestamp = System.currentTimeMillis() / 1000;
        String versionName = "2.1.5";
        String token = "android";
        String salt = "obteren";
        // Carries the episode index, its play URL, the source id and the video id, all as strings.
        // It is serialized to JSON and becomes the last field of the content string.
        SendToFlutterBodyBean body = new SendToFlutterBodyBean();
        body.setIndex(selectPos + "");
        body.setUrl(plays.get(selectPos).getPlayUrl());
        body.setSid(mySource + "");
        body.setVideoId(plays.get(selectPos).getVideoId() + "");
        Gson gson = new Gson();
        String params = gson.toJson(body);
        String content = null;
        try {
            // Joins seven fields with '|': play URL, timestamp, version, the installed APK path
            // from the package manager, salt, token and the JSON params. If the package lookup
            // fails, content stays null and is still sent.
            content = plays.get(selectPos).getPlayUrl() + "|" + timestamp + "|" + versionName + "|" + activity.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir + "|" + salt + "|" + token + "|" + params;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        methodChannelPlugin.invokeMethod("sign", content, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                String data = String.valueOf(o);
                // The reply is split on '|'. The first part becomes the JSON request body and the
                // second part the signature, so a reply without a '|' throws here when index 1 is
                // read.
                String[] split = data.split("\\|");
                Log.e("signasd", split[1]);
                //获取到签名字符
                final String sign = split[1];
                Log.e("postbody", split[0]);
                MediaType json = MediaType.parse("application/json; charset=utf-8");
                RequestBody bodyRequest = RequestBody.create(json, split[0]);
                // The timestamp goes as text, together with the signature, the fixed strings and
                // the JSON body. Threading is left to RxUtil's network transformer.
                HttpPlayServiceProvider.getInstance().provideGetUrlService().
                        getRealPlayUrl(timestamp + "", sign, versionName, token, salt, bodyRequest).
                        compose(RxUtil.<String>netWorkSchedules()).
                        subscribe(new ApiResultCallBack<String>() {
                            @Override
                            protected void onSuccess(String serverData, String message) {
                                Log.e("fsdaf", serverData + "");
                                // Handles the Dart reply to the url call. It is built before the
                                // posted runnable so that the runnable can pass it to
                                // invokeMethod.
                                MethodChannel.Result result = new MethodChannel.Result() {
                                    @Override
                                    public void success(Object o) {
                                        try {
                                            // The reply is read as ParsedVideoUrlList JSON. Any
                                            // parse or later exception is caught and printed, and
                                            // then nothing is pushed.
                                            ParsedVideoUrlList parsedVideoUrlList = gson.fromJson(o.toString(), ParsedVideoUrlList.class);
                                            if (parsedVideoUrlList != null && parsedVideoUrlList.getItems() != null && parsedVideoUrlList.getItems().size() > 0) {
                                                // Each resolution keeps the URL of the last matching
                                                // item seen. An HD item ends the loop at once, so
                                                // items after it are not read; items with an empty
                                                // media URL are skipped.
                                                String sdUrl = "", hdUrl = "", shdUrl = "";
                                                for (ParsedVideoUrlList.VideoPlayItem videoPlayItem : parsedVideoUrlList.getItems()) {
                                                    if (!TextUtils.isEmpty(videoPlayItem.getMediaUrl())) {
                                                        if (TextUtils.equals("SD", videoPlayItem.getResolution())) {
                                                            // For sources above 200, the URL points to the
                                                            // phone's local IP on port 8896 and carries the
                                                            // item's media URL and base host as query values.
                                                            // Other sources use the media URL unchanged.
                                                            if (mySource > 200) {
                                                                sdUrl = AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                sdUrl = videoPlayItem.getMediaUrl();
                                                            }
                                                        } else if (TextUtils.equals("HD", videoPlayItem.getResolution())) {
                                                            if (mySource > 200) {
                                                                hdUrl = AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                hdUrl = videoPlayItem.getMediaUrl();
                                                            }
                                                            break;
                                                        } else if (TextUtils.equals("SHD", videoPlayItem.getResolution())) {
                                                            if (mySource > 200) {
                                                                shdUrl = AppUtil.getLocalIpStr(getContext()) + ":8896/mdzzng?localip=" + AppUtil.getLocalIpStr(getContext()) + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                shdUrl = videoPlayItem.getMediaUrl();
                                                            }
                                                        }
                                                    }
                                                }
                                                // Prefers HD, then SHD, then SD, and pushes an empty
                                                // string if all three are empty. For example, a list
                                                // with only SD and SHD items gives the SHD URL.
                                                String playUrl;
                                                if (TextUtils.isEmpty(hdUrl)) {
                                                    if (TextUtils.isEmpty(shdUrl)) {
                                                        playUrl = sdUrl;
                                                    } else {
                                                        playUrl = shdUrl;
                                                    }
                                                } else {
                                                    playUrl = hdUrl;
                                                }
                                                // Headers are taken only from the first item,
                                                // whatever resolution was chosen. They are passed as
                                                // their toString text, and only when Gson reads that
                                                // text as a string-to-string map.
                                                if (parsedVideoUrlList.getItems().get(0) != null && parsedVideoUrlList.getItems().get(0).getHeaders() != null) {
                                                    Gson gson = new Gson();
                                                    String str_json = parsedVideoUrlList.getItems().get(0).getHeaders().toString();
                                                    // json字符串转通用Map类型
                                                    Map<String, String> stringMap = gson.fromJson(str_json, new TypeToken<Map<String, String>>() {
                                                    }.getType());
                                                    if (stringMap != null) {
                                                        startPushVideo(playUrl, parsedVideoUrlList.getItems().get(0).getHeaders().toString());
                                                    } else {
                                                        startPushVideo(playUrl, null);
                                                    }
                                                } else {
                                                    startPushVideo(playUrl, null);
                                                }
                                            } else {
                                                // A missing or empty item list shows a toast and
                                                // pushes nothing.
                                                ToastManager.showToast("获取视频数据失败");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void error(String errorCode, String errorMessage, Object errorDetails) {

                                    }

                                    @Override
                                    public void notImplemented() {

                                    }
                                };
                                // The url call is posted to the main thread because Flutter method
                                // channel calls have to be made on the platform thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String content = null;
                                        try {
                                            // Same layout as the sign content, except that the
                                            // first field is the url argument and the last field
                                            // is the server data instead of the JSON params.
                                            content = url + "|" + timestamp + "|" + versionName + "|" + activity.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir + "|" + salt + "|" + token + "|" + serverData;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        methodChannelPlugin.invokeMethod("url", content, result);
                                    }
                                });
                            }

                            @Override
                            protected void onFail(int status, String errorMessage, String backMessage) {
                            }

                            @Override
                            protected void onException(Throwable e) {
                                // Closes any loading dialog and shows a retry toast, using the
                                // activity captured when resolution started.
                                e.printStackTrace();
                                LoadingDialogUtil.dismissLoadingDialog(activity);
                                Toast.makeText(activity, "数据有点问题，请稍后重试", Toast.LENGTH_SHORT).show();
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
     * 添加圆形菜单数据
     */
    private void initRoundMenu() {
        // Four segments are added in this order: volume down, seek back, volume up, seek forward.
        // All share the same colours, and the two seek segments use the same icon resource.
        final RoundMenuView roundMenuView = new RoundMenuView(getActivity());
        RoundMenuView.RoundMenu roundMenu = new RoundMenuView.RoundMenu();
        roundMenu.selectSolidColor = getResources().getColor(R.color.color_1a707070);
        roundMenu.strokeColor = getResources().getColor(R.color.color_1a707070);
        roundMenu.icon = ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_bottom));
        roundMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 减声音
                LelinkSourceSDK.getInstance().subVolume();
            }
        };
        roundMenuView.addRoundMenu(roundMenu);

        RoundMenuView.RoundMenu roundMenu1 = new RoundMenuView.RoundMenu();
        roundMenu1.selectSolidColor = getResources().getColor(R.color.color_1a707070);
        roundMenu1.strokeColor = getResources().getColor(R.color.color_1a707070);
        roundMenu1.icon = ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_right));
        roundMenu1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 倒退
                if (currentposition - 5 >= 0) {
                    // Seeks 30 back from the cached position: with position 100 the guard passes
                    // and the target is 70.
                    final int position = (int) (currentposition - 30);
                    LelinkSourceSDK.getInstance().seekTo(position);
                }
            }
        };
        roundMenuView.addRoundMenu(roundMenu1);

        RoundMenuView.RoundMenu roundMenu2 = new RoundMenuView.RoundMenu();
        roundMenu2.selectSolidColor = getResources().getColor(R.color.color_1a707070);
        roundMenu2.strokeColor = getResources().getColor(R.color.color_1a707070);
        roundMenu2.icon = ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_top));
        roundMenu2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加声音
                LelinkSourceSDK.getInstance().addVolume();
            }
        };
        roundMenuView.addRoundMenu(roundMenu2);

        RoundMenuView.RoundMenu roundMenu3 = new RoundMenuView.RoundMenu();
        roundMenu3.selectSolidColor = getResources().getColor(R.color.color_1a707070);
        roundMenu3.strokeColor = getResources().getColor(R.color.color_1a707070);
        roundMenu3.icon = ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_right));
        // Seeks 30 forward: with position 100 and duration 3600 the guard passes, and seekTo gets
        // 130 after the long is cast to int.
        roundMenu3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快进
                if (currentposition + 5 <= duration)
                    LelinkSourceSDK.getInstance().seekTo((int) (currentposition + 30));
            }
        };
        roundMenuView.addRoundMenu(roundMenu3);

        // The centre button flips isPause and calls resume or pause to match, based only on the
        // last tap and not on the receiver's reported state.
        roundMenuView.setCoreMenu(getResources().getColor(R.color.color_0d707070), getResources().getColor(R.color.color_0d707070),
                getResources().getColor(R.color.color_0d707070), 1, 0.43, ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_center)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPause) {
                            isPause = false;
                            LelinkSourceSDK.getInstance().resume();
                            roundMenuView.setCoreBitmap(ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_center)));

                        } else {
                            isPause = true;
                            LelinkSourceSDK.getInstance().pause();
                            roundMenuView.setCoreBitmap(ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_center)));
                        }
                    }
                });//自定义按钮

        // Added as the last child of layoutCenter. Each view creation builds a new menu, because
        // initUI calls this every time.
        layoutCenter.addView(roundMenuView);
    }
}
