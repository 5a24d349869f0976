/*
 * Shows the unfinished downloads as a list and starts, stops, deletes and tracks them through
 * Aria, DownloadService and DownloadMovieService. onCreateView inflates once and registers with
 * EventBus and Aria. initData, run from initUI and on every resume, reloads the movies list from
 * the database, prunes finished or broken rows and builds a new adapter over it. The Aria
 * callbacks update rows of that list by index, and taskComplete removes rows from it. The EventBus
 * handlers toggle edit mode, select all, delete the selected rows or start paused rows up to the
 * stored limit, and they act only while the fragment is marked visible. Every start goes through
 * getRealPlayUrl, which either passes the stored url straight to DownloadService or has Flutter
 * sign a request, asks a server, and has Flutter turn the reply into a media url.
 */
package com.obteren.resource.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.annotations.Download;
import com.arialyy.annotations.M3U8;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.activity.DownloadService;
import com.obteren.resource.adapter.MovieDownloadingListAdapter;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SendToFlutterBodyBean;
import com.obteren.resource.event.DelSelectlEvent;
import com.obteren.resource.event.EditModeEvent;
import com.obteren.resource.event.RefreshDataEvent;
import com.obteren.resource.event.RefreshDownloadCountEvent;
import com.obteren.resource.event.RefreshDownloadedEvent;
import com.obteren.resource.event.SelectAllEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpPlayServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.DownloadMovieService;
import com.obteren.resource.util.LoadingDialogUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.MethodChannelPlugin;
import com.obteren.resource.widget.MyLinearLayoutManager;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载中的列表
 */
@SuppressWarnings("ALL")
public class DownloadingFragment extends BaseFragment {
    /**
     * Bound by ButterKnife.bind in onCreateView; initUI and initData read these views, so neither
     * may run before binding.
     */
    @BindView(R.id.recycleView)
    RecyclerView rvMovie;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Root view kept for the fragment's lifetime; the null check in onCreateView makes inflation,
     * binding and the EventBus and Aria registrations happen once, and onDestroy undoes the two
     * registrations.
     */
    private View view;
    /**
     * Set only in setUserVisibleHint and false until then; editMode and every EventBus handler do
     * nothing while it is false.
     */
    private boolean isUserVisiable;
    /**
     * Rows behind the adapter, read and changed on the main thread; running, taskStop and
     * taskComplete use an index here as the adapter position, so it must hold the adapter's rows
     * in the adapter's order.
     */
    private List<DownloadMoviePlay> movies;
    private MovieDownloadingListAdapter adapter;
    /**
     * A single worker thread for startdelete, so two deletion runs started close together execute
     * one after the other.
     */
    private Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static DownloadingFragment newInstance() {
        Bundle args = new Bundle();
        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.view == null) {
            // Inflated with no parent and attachToRoot false, because the fragment framework adds
            // the returned view to the container itself.
            this.view = inflater.inflate(R.layout.fragment_downloading_list, null, false);
            ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            // Registers this instance so that Aria calls its @Download and @M3U8 annotated
            // methods.
            Aria.download(this).register();
            // Runs after binding because it reads tvCount and tvStart, and it also loads the list
            // through initData.
            initUI();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisiable = isVisibleToUser;
        MyLog.d("==xxx==Fragment===setUserVisibleHint===" + isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        MyLog.d("TEST----downloadfragemnt onresume");
        // Reloads the list on every resume, before super.onResume; on first display initData
        // therefore runs twice, once from initUI and once here, and each run builds a new adapter.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration is in onDestroy, not onDestroyView, to match the once-per-instance
        // registration tied to the cached view.
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }

    private void initUI() {
        // The simultaneous-download limit from stored preferences; Html.fromHtml renders the font
        // tag, so the number appears in colour.
        int downloadTaskNum = AppInfoSPManager.getInstance().getDownloadTaskNum();
        tvCount.setText(Html.fromHtml("同时下载个数 <font color=\"#009bfe\">" + downloadTaskNum + "</font>"));
        // The label and icon follow isDownloadingTask: pause-all when any unfinished Aria task is
        // in state 4, start-all otherwise.
        if (isDownloadingTask()) {
            tvStart.setText("全部暂停");
            Drawable pauseDrawable = getResources().getDrawable(R.drawable.icon_download_pause);
            tvStart.setCompoundDrawablesWithIntrinsicBounds(pauseDrawable, null, null, null);
        } else {
            tvStart.setText("全部开始");
            Drawable startDrawable = getResources().getDrawable(R.drawable.icon_download_start);
            tvStart.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, null, null);
        }

        initData();

        // throttleFirst passes the first click and ignores further clicks for the next second, so
        // a quick double tap does not send a stop batch and then a start batch.
        RxView.clicks(tvStart)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MyLog.d("TEST----isDownloadingTask:"+isDownloadingTask());
                        // A fresh list from the database, shadowing the field, so the batch covers
                        // every row the service returns and not only the rows now in the adapter.
                        List<DownloadMoviePlay> movies = DownloadMovieService.getInstance().getAllDownloadingMovies();
                        // The action is chosen from live Aria state at click time; the label text
                        // does not decide it.
                        if (isDownloadingTask()) {
                            //停止全部任务
                            for (DownloadMoviePlay m:movies) {
                                MyLog.d("TEST----stop taskid:" + m.getTaskId()+";title:"+m.getTaskId()+";jishu:"+m.getJishu());
                                // The stop-all branch sends one DownloadService start per row,
                                // with type 2 and the row's Aria task id.
                                Intent intent = new Intent(getContext(), DownloadService.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("taskId", m.getTaskId());
                                getContext().startService(intent);
                            }
                            tvStart.setText("全部开始");
                            Drawable startDrawable = getResources().getDrawable(R.drawable.icon_download_start);
                            tvStart.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, null, null);
                        } else {
                            //开始下载全部任务
                            for (DownloadMoviePlay m:movies) {
                                // Each row is started through getRealPlayUrl; for sources 100 to
                                // 200 that path is asynchronous, so the label changes to pause-all
                                // before those tasks have started.
                                getRealPlayUrl(m.getPlayUrl(), m.getSource(), m);
                            }
                            tvStart.setText("全部暂停");
                            Drawable pauseDrawable = getResources().getDrawable(R.drawable.icon_download_pause);
                            tvStart.setCompoundDrawablesWithIntrinsicBounds(pauseDrawable, null, null, null);
                        }
                    }
                });
    }

    private void initData() {
        // The list is always replaced from the database, and a null result becomes an empty list
        // so the code below never sees null.
        movies = DownloadMovieService.getInstance().getAllDownloadingMovies();
        if (movies == null) {
            movies = new ArrayList<>();
        }
        // The start and count controls are hidden when the freshly loaded list is empty.
        if (movies.size() == 0) {
            tvStart.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
        } else {
            tvStart.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
        }
        // An explicit Iterator lets rows be removed during the walk; removing through the list
        // inside a for-each would throw ConcurrentModificationException.
        Iterator<DownloadMoviePlay> iterator = movies.iterator();
        while (iterator.hasNext()) {
            DownloadMoviePlay m = iterator.next();
            // Download state 2 is the value this class writes on completion; a row in that state
            // with no file path is deleted from both the database and the list.
            if (TextUtils.isEmpty(m.getFilePath()) && (m.getDownloadState() == 2)) {
                DownloadMovieService.getInstance().deleteDownloadMoviePlay(m);
                iterator.remove();
                continue;
            }
            // A state-2 row whose file is missing or zero bytes long is deleted the same way; a
            // state-2 row with a non-empty file goes on to the Aria check.
            if (!TextUtils.isEmpty(m.getFilePath()) && (m.getDownloadState() == 2)) {
                String filePath = m.getFilePath();
                File file = new File(filePath);
                if (!file.exists() || file.length() <= 0) {
                    DownloadMovieService.getInstance().deleteDownloadMoviePlay(m);
                    iterator.remove();
                    continue;
                }
            }
            // Looks the row up in Aria by its stored task id; the result feeds only the log and
            // the completion check below.
            long taskId = m.getTaskId();
            HttpNormalTarget target = Aria.download(this)
                    .load(taskId);
            MyLog.d("TEST---taskexits:" + target.taskExists() + ";isRunning:" + target.isRunning()+";percent:"+target.getPercent()+";state:"+target.getTaskState()
                    +";currentpercent:"+target.getCurrentProgress()+";enntitiy percent:"+target.getEntity().getPercent()+";iscomplete:"+target.getEntity().isComplete());
            // If Aria reports the task done, either at entity percent 100 or with isComplete true
            // at, for example, 99, the row is saved as state 2, not downloading, progress 100, and
            // dropped from this list; unlike the two cases above, its record is kept.
            if (target.getEntity().getPercent() == 100 || target.getEntity().isComplete()) {
                m.setDownloadState(2);
                m.setIsDownloading(0);
                m.setDownloadProgress(100);
                DownloadMovieService.getInstance().updateDownloadMovieState(m);
                iterator.remove();
            }
        }

        // Each call builds a new adapter over the pruned list and sets the layout manager again,
        // so no adapter state carries over from the previous call.
        adapter = new MovieDownloadingListAdapter(getActivity(), movies);
        LinearLayoutManager mLayoutManager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMovie.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) rvMovie.getItemAnimator()).setSupportsChangeAnimations(false);
        rvMovie.setAdapter(adapter);
    }

    /**
     * Returns true as soon as any task Aria reports as not complete has state 4; a null or empty
     * list, or one with no such task, gives false. For example, states 2, 4, 3 return true at the
     * second entry.
     */
    private boolean isDownloadingTask() {
        List<DownloadEntity> allNotCompleteTask = Aria.download(this)
                .getAllNotCompleteTask();
        if (allNotCompleteTask != null && allNotCompleteTask.size() > 0) {
            for (DownloadEntity de : allNotCompleteTask) {
                MyLog.d("TEST----:"+de.getState());
                if (de.getState() == 4) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Adds the count picker under a tag with no container, and commits allowing state loss so that
     * a click after the activity has saved its state does not throw IllegalStateException.
     */
    @OnClick({R.id.tv_count})
    public void onClickCount() {
        SelectVideoDownloadCountFragment selectVideoDownloadCountFragment = SelectVideoDownloadCountFragment.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(selectVideoDownloadCountFragment, "SelectVideoDownloadCountFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the same guard as the EditModeEvent handler: it does nothing until an adapter exists
     * and the fragment is visible.
     */
    public void editMode(boolean isShow) {
        if (adapter != null && isUserVisiable) {
            adapter.isShow(isShow);
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread, and the adapter
     * and movies updates in this handler and the ones below depend on that.
     */
    public void onEventMainThread(EditModeEvent event) {
        if (adapter != null && isUserVisiable) {
            adapter.isShow(event.isShow);
        }
    }

    public void onEventMainThread(SelectAllEvent event) {
        if (adapter != null && isUserVisiable) {
            // Sets the flag on every row of the current list, then redraws the whole adapter.
            for (DownloadMoviePlay m : movies) {
                m.setSelect(event.isSelectAll);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DelSelectlEvent event) {
        MyLog.d("TEST-----1DelSelectlEvent:hahha adapter:"+adapter+";isvisibile:"+isUserVisiable);
        // Only a visible instance with an adapter starts deletion, so a hidden fragment that
        // receives the same event does nothing.
        if (adapter != null && isUserVisiable) {
            startdelete();
        }
    }

    /**
     * Runs on the single worker thread, over a copy of movies made here: movies, which the adapter
     * and the Aria callbacks read, is changed only on the main thread. It emits 1 for each deleted
     * item and a final 0, and never calls onCompleted. The final 0 is what closes the dialog.
     */
    private synchronized void startdelete() {
        showLoadingDialog();
        final List<DownloadMoviePlay> items = new ArrayList<>(movies);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                Iterator<DownloadMoviePlay> iterator = items.iterator();
                while (iterator.hasNext()) {
                    DownloadMoviePlay m = iterator.next();
                    if (m.getIsSelect()) {
                        // For each selected row, its download-state record is removed by video id,
                        // its Aria task is cancelled, and one 1 is emitted; unselected rows are
                        // left alone.
                        DownloadMovieService.getInstance().deleteDownloadMovieStateRecord(String.valueOf(m.getVideoId()), m);
                        MyLog.d("TEST-----delete id:"+m.getTaskId()+";title:"+m.getTitle()+";jishu:"+m.getJishu());
                        Aria.download(this).load(m.getTaskId()).cancel(true);
                        iterator.remove();
                        subscriber.onNext(1);
                    }
                }
                subscriber.onNext(0);
            }
        })
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(Integer i) {
                        // 0 always arrives last: it closes the dialog, reloads the screen through
                        // refreshUI and posts RefreshDataEvent for other subscribers.
                        if (i == 0) {
                            dismissLoadingDialog();
                            refreshUI();
                            EventBus.getDefault().post(new RefreshDataEvent());
                        } else if (i == 1) {
                            // After each deletion, the rows are reread from the database rather
                            // than taken from the worker's copy, and handed to the existing
                            // adapter with setItems.
                            movies = DownloadMovieService.getInstance().getAllDownloadingMovies();
                            adapter.setItems(movies);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Applies a changed limit. It updates the label and, when an Aria task is in state 4, starts
     * paused rows until the count of rows flagged downloading reaches the limit. For example, a
     * limit of 3 with one row downloading and four paused gives 3 - 1 = 2, so the first two paused
     * rows are started.
     */
    public void onEventMainThread(RefreshDownloadCountEvent event) {
        if (adapter != null && isUserVisiable) {
            int downloadTaskNum = AppInfoSPManager.getInstance().getDownloadTaskNum();
            tvCount.setText(Html.fromHtml("同时下载个数 <font color=\"#009bfe\">" + downloadTaskNum + "</font>"));
            List<DownloadMoviePlay> allDownloadingMovies = DownloadMovieService.getInstance().getAllDownloadingMovies();
            // Rows are split by the isDownloading flag that running and taskStop keep up to date;
            // any value other than 1 counts as paused.
            List<DownloadMoviePlay> downloadingMovies = new ArrayList<>();
            List<DownloadMoviePlay> pauseMovies = new ArrayList<>();
            // When no Aria task is in state 4, nothing is counted or started; only the label
            // changes.
            if (isDownloadingTask()) {
                for (DownloadMoviePlay m : allDownloadingMovies) {
                    if (m.getIsDownloading() == 1) {
                        downloadingMovies.add(m);
                    } else {
                        pauseMovies.add(m);
                    }
                }
                //对比当前下载中的个数与设置的个数，少了就增加
                if (downloadingMovies.size() < downloadTaskNum) {
                    // The loop is bounded by both the gap to the limit and the number of paused
                    // rows, so get(i) never passes the end of pauseMovies; with a gap of 2 and one
                    // paused row, it stops after one.
                    for (int i = 0; i < (downloadTaskNum - downloadingMovies.size()) && i < pauseMovies.size(); i++) {
                        getRealPlayUrl(pauseMovies.get(i).getPlayUrl(), pauseMovies.get(i).getSource(), pauseMovies.get(i));
                    }
                } else if (downloadingMovies.size() > downloadTaskNum) {
                    for (int i = 0; i < (downloadingMovies.size() - downloadTaskNum); i++) {
                    }
                }
            }
        }
    }

    /**
     * 获取播放真实地址
     */
    private void getRealPlayUrl(String playUrl, int source, DownloadMoviePlay movie) {
        // Routing by source: below 100 uses the stored download url directly; above 200 too, as it
        // already is the address of the local service on port 8896; 100 to 200 inclusive goes
        // through Flutter signing and a server lookup.
        if (source < 100) {
            //源站资源
            Intent intent = new Intent(getContext(), DownloadService.class);
            // Type 1 is the value every start path sends; on this path, newurl is the row's stored
            // download url, unchanged.
            intent.putExtra("type", 1);
            intent.putExtra("taskId", movie.getTaskId());
            intent.putExtra("newurl", movie.getDownloadUrl());
            intent.putExtra("source", movie.getSource());
            getContext().startService(intent);
        } else if (source > 200) {
            //本地解析
            Intent intent = new Intent(getContext(), DownloadService.class);
            intent.putExtra("type", 1);
            intent.putExtra("taskId", movie.getTaskId());
            intent.putExtra("newurl", movie.getDownloadUrl());
            intent.putExtra("source", movie.getSource());
            getContext().startService(intent);
        } else {
            //第三方解析
            Activity activity = getActivity();
            // Registers the channel plugin on the shared Flutter engine's messenger on each call;
            // this one plugin instance carries both the sign call and the later url call.
            MethodChannelPlugin methodChannelPlugin = MethodChannelPlugin.registerWith(activity, App.flutterEngine.getDartExecutor().getBinaryMessenger());
            // Unix time in seconds, taken once and reused in the sign string, the server request
            // and the url string, so all three carry the same value.
            long timestamp = System.currentTimeMillis() / 1000;
            SendToFlutterBodyBean sendToFlutterBodyBean = new SendToFlutterBodyBean();
            // The body fields are written to JSON as strings, and that JSON becomes part of the
            // sign string.
            sendToFlutterBodyBean.setIndex(movie.getJishu() + "");
            sendToFlutterBodyBean.setUrl(movie.getPlayUrl());
            sendToFlutterBodyBean.setSid(source + "");
            sendToFlutterBodyBean.setVideoId(movie.getVideoId() + "");
            Gson gson = new Gson();
            String postbody = gson.toJson(sendToFlutterBodyBean);
            String stringToSign = null;
            try {
                // The fields are joined with pipes in this order: play url, timestamp, a fixed
                // version string, the installed APK's path, two fixed tags, the JSON body and the
                // stored play-API setting. If the package lookup fails, stringToSign stays null.
                stringToSign = movie.getPlayUrl() + "|" + timestamp + "|" + "2.1.5" + "|" + activity.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir + "|obteren|android|" + postbody + "|" + AppInfoSPManager.getInstance().getApiPlay();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            methodChannelPlugin.invokeMethod("sign", stringToSign, new MethodChannel.Result() {
                @Override
                public void success(Object o) {
                    // Flutter's reply is split on the pipe, which is escaped because split takes a
                    // regex; part 0 is the body to post and part 1 is the signature. For example,
                    // the reply body|abc gives body and abc.
                    String s = String.valueOf(o);
                    String[] split = s.split("\\|");
                    Log.e("signasd", split[1]);
                    Log.e("postbody", split[0]);
                    String signStr = split[1];
                    String postbody = split[0];
                    // The posted JSON is the body Flutter returned, not the local postbody, and
                    // the same timestamp and the returned signature are sent with it.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postbody);
                    HttpPlayServiceProvider.getInstance().provideGetUrlService()
                            .getRealPlayUrl(timestamp + "", signStr, "2.1.5", "android", "obteren", requestBody)
                            .compose(RxUtil.netWorkSchedules())
                            .subscribe(new ApiResultCallBack<String>() {
                                @Override
                                protected void onSuccess(String stData, String extra) {
                                    Log.e("fsdaf", stData + "");
                                    // Handles Flutter's answer to the url call: its JSON is parsed
                                    // into ParsedVideoUrlList, and a null result or an empty item
                                    // list shows a toast and starts no download.
                                    MethodChannel.Result urlResult = new MethodChannel.Result() {
                                        @Override
                                        public void success(Object o) {
                                            try {
                                            ParsedVideoUrlList videoPlayerEntity = gson.fromJson(o.toString(), ParsedVideoUrlList.class);
                                            if (videoPlayerEntity == null || videoPlayerEntity.getItems() == null || videoPlayerEntity.getItems().size() <= 0) {
                                                ToastManager.showToast("获取视频失败");
                                                return;
                                            }
                                            String realPlayUrl = "";
                                            List<ParsedVideoUrlList.VideoPlayItem> items = videoPlayerEntity.getItems();
                                            MyLog.d("TEST----hahahahh");
                                            // Items are checked in order, and the first item with
                                            // a non-empty media url whose media resolution,
                                            // resolution or media name equals FHD, SHD, HD or SD
                                            // wins. Items [HD, FHD] therefore give the HD url,
                                            // because the loop breaks at the first match. If no
                                            // item matches, realPlayUrl stays empty and is still
                                            // sent.
                                            for (ParsedVideoUrlList.VideoPlayItem item : items) {
                                                if (TextUtils.isEmpty(item.getMediaUrl())) {
                                                    continue;
                                                } else {
                                                    if (TextUtils.equals("FHD", item.getMediaResolution()) ||
                                                            TextUtils.equals("FHD", item.getResolution()) ||
                                                            TextUtils.equals("FHD", item.getMediaName())) {
                                                        realPlayUrl = item.getMediaUrl();
                                                        break;
                                                    } else if (TextUtils.equals("SHD", item.getMediaResolution()) ||
                                                            TextUtils.equals("SHD", item.getResolution()) ||
                                                            TextUtils.equals("SHD", item.getMediaName())) {
                                                        realPlayUrl = item.getMediaUrl();
                                                        break;
                                                    } else if (TextUtils.equals("HD", item.getMediaResolution()) ||
                                                            TextUtils.equals("HD", item.getResolution()) ||
                                                            TextUtils.equals("HD", item.getMediaName())) {
                                                        realPlayUrl = item.getMediaUrl();
                                                        break;
                                                    } else if (TextUtils.equals("SD", item.getMediaResolution()) ||
                                                            TextUtils.equals("SD", item.getResolution()) ||
                                                            TextUtils.equals("SD", item.getMediaName())) {
                                                        realPlayUrl = item.getMediaUrl();
                                                        break;
                                                    }
                                                }
                                            }
                                            MyLog.d("TEST----realPlayUrl:"+realPlayUrl+";source:"+source);

                                            // Headers are always taken from the first item,
                                            // whichever item supplied the url.
                                            if (videoPlayerEntity.getItems()
                                                    .get(0) != null &&
                                                    videoPlayerEntity.getItems().get(0).getHeaders() != null) {
                                                Object headersmap = videoPlayerEntity.getItems().get(0).getHeaders();
                                                Gson gson = new Gson();
                                                java.lang.reflect.Type type = new TypeToken<Map<String, String>>(){}.getType();
                                                // The headers object is turned into text and parsed
                                                // as a string-to-string map; if that yields null, or
                                                // the first item has no headers, the intent is sent
                                                // without a headers extra.
                                                Map<String, String> maps = gson.fromJson(headersmap.toString(), type);
                                                if (maps != null) {
                                                    MyLog.d("TEST----headers 0:"+maps);
                                                    Intent intent = new Intent(getContext(), DownloadService.class);
                                                    intent.putExtra("type", 1);
                                                    intent.putExtra("taskId", movie.getTaskId());
                                                    intent.putExtra("newurl", realPlayUrl);
                                                    intent.putExtra("source", movie.getSource());
                                                    intent.putExtra("headers", videoPlayerEntity.getItems().get(0).getHeaders().toString());
                                                    getContext().startService(intent);
                                                } else {
                                                    Intent intent = new Intent(getContext(), DownloadService.class);
                                                    intent.putExtra("type", 1);
                                                    intent.putExtra("taskId", movie.getTaskId());
                                                    intent.putExtra("newurl", realPlayUrl);
                                                    intent.putExtra("source", movie.getSource());
                                                    getContext().startService(intent);
                                                }
                                            } else {
                                                Intent intent = new Intent(getContext(), DownloadService.class);
                                                intent.putExtra("type", 1);
                                                intent.putExtra("taskId", movie.getTaskId());
                                                intent.putExtra("newurl", realPlayUrl);
                                                intent.putExtra("source", movie.getSource());
                                                getContext().startService(intent);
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
                                    // The url call is posted to the UI thread, because Flutter
                                    // method channel calls must be made on the platform main
                                    // thread and this runs inside a network callback.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String str = null;
                                            try {
                                                // Uses the same prefix as the sign string but ends
                                                // with the server's data in place of the body and
                                                // the play-API setting; it is null if the package
                                                // lookup fails.
                                                str = playUrl + "|" + timestamp + "|" + "2.1.5" + "|" + activity.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir + "|obteren|android|" + stData;
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            methodChannelPlugin.invokeMethod("url", str, urlResult);

                                        }
                                    });
                                }

                                @Override
                                protected void onFail(int errorCode, String errorMessage, String extra) {

                                }

                                @Override
                                protected void onException(Throwable t) {
                                    // A network exception closes the activity's loading dialog and
                                    // shows a retry toast; no download starts.
                                    t.printStackTrace();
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
    }

    @Download.onTaskStart
    void taskStart(DownloadTask task) {
        // Only logs; rows are flagged downloading in running, not here.
        MyLog.d("TEST-----onTaskStart:" + task.isComplete() + ", filesize = " + task.getConvertFileSize());
    }

    /**
     * 当任务执行中
     */
    @Download.onTaskRunning
    void running(DownloadTask task) {
        // Progress callback: it finds the rows for this task, flags them downloading, updates
        // progress, speed and size, saves the progress and redraws each matched row.
        MyLog.d("TEST-----ddddddrunning-id:" + task.getEntity().getId() + ";percent:" + task.getPercent() + ";url:" + task.getKey());
        MyLog.d("TEST-----ddddddrunning-movies size:" + movies.size());
        // Walks the whole list without breaking, so every row carrying this task id is updated.
        for (int i = 0; i < movies.size(); i++) {
            DownloadMoviePlay m = movies.get(i);
            MyLog.d("TEST-----ddddddrunning-movie:" + m + ";taskId:" + task.getKey() + ";movie-downloadurl:" + m.getDownloadUrl());
            // Rows are matched to tasks by comparing the Aria entity id with the stored task id as
            // strings.
            if (TextUtils.equals("" + task.getEntity().getId(), "" + m.getTaskId())) {
                m.setIsDownloading(1);
                // Progress only moves forward: if the row holds 40 and Aria reports 35, it stays
                // at 40; a report of 55 raises both the row and the saved record to 55.
                if (task.getPercent() > m.getDownloadProgress()) {
                    m.setDownloadProgress(task.getPercent());
                }
                MyLog.d("TEST----haha:" + m.getDownloadProgress() + ";convertfilesize:" + task.getConvertFileSize() + ";filesize:" + task.getFileSize());
                m.setSpeed(task.getConvertSpeed());
                m.setTotalFileSize(task.getConvertFileSize());
                // Saves the progress keyed by video id and jishu, then redraws only row i rather
                // than the whole list.
                DownloadMovieService.getInstance().updateDownloadProgress(m.getVideoId(), m.getJishu(), m.getDownloadProgress());
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 任务被停止
     */
    @Download.onTaskStop
    void taskStop(DownloadTask task) {
        // Clears the downloading flag on each matching row and redraws it; progress and the
        // database record are left as they are.
        for (int i = 0; i < movies.size(); i++) {
            DownloadMoviePlay m = movies.get(i);
            if (TextUtils.equals("" + task.getEntity().getId(), "" + m.getTaskId())) {
                m.setIsDownloading(0);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Download.onTaskFail
    void taskFail(DownloadTask task, Exception e) {
    }

    /**
     * 任务完成
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        MyLog.d("TEST-----downloadinngfragment taskComplete:"+task.getPercent());
        // Each matching row is saved as state 2 and not downloading with Aria's final percent,
        // removed from the list and the adapter redrawn; then RefreshDownloadedEvent is posted and
        // refreshUI reloads the list.
        Iterator<DownloadMoviePlay> iterator = movies.iterator();
        while (iterator.hasNext()) {
            DownloadMoviePlay m = iterator.next();
            MyLog.d("TEST-----downloadinngfragment taskComplete:1:"+task.getKey());
            MyLog.d("TEST-----downloadinngfragment taskComplete:2:"+m.getDownloadUrl());
            if (TextUtils.equals("" + task.getEntity().getId(), "" + m.getTaskId())) {
                MyLog.d("TEST-----downloadinngfragment taskComplete:3333333333");
                m.setDownloadState(2);
                m.setIsDownloading(0);
                m.setDownloadProgress(task.getPercent());
                DownloadMovieService.getInstance().updateDownloadMovieState(m);
                iterator.remove();
                adapter.notifyDataSetChanged();
                MyLog.d("TEST-----downloadinngfragment taskComplete:44444444");
                EventBus.getDefault().post(new RefreshDownloadedEvent());
                refreshUI();
            }
        }
    }


    @M3U8.onPeerFail
    void onPeerFail(String m3u8Url, String peerPath, int peerIndex) {
        // Only logs the failed segment's path and index; neither the task nor its row is changed.
        MyLog.d("TEST----peer fail, path: " + peerPath + ", index: " + peerIndex);

    }

    private void refreshUI() {
        // When the list is empty, it hides the controls and redraws; in every case it then reloads
        // through initData, which sets visibility again from the fresh database list and builds a
        // new adapter.
        if (movies.size() <= 0) {
            tvStart.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        Log.e("fjsadiofjiasd","fjsaidof");
        initData();
    }
}
