/*
 * Runs HLS (M3U8) video downloads through Aria as an Android started service, picking the action
 * from an int "type" extra on each start intent. Type 1 fetches a new playlist URL and follows
 * nested variant playlists in checkDataFormat. resumeTask then points the existing task at the
 * final URL and resumes it. Type 2 stops a task, and any other value creates a new task from a
 * serialized DownloadInfo on a single background thread and saves its records. Aria then calls the
 * annotated callbacks, which load a task's DownloadMoviePlay by task id, cache it in moviePlayMap
 * and write progress, completion, key-file data or deletion back to it. Aria registration made in
 * onCreate is undone in onDestroy.
 */
package com.obteren.resource.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.annotations.Download;
import com.arialyy.annotations.M3U8;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.arialyy.aria.core.download.target.M3U8NormalTarget;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obteren.resource.bean.DownloadInfo;
import com.obteren.resource.bean.SelectPosition;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.DBManager;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.DownloadMovieService;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.DownloadUtil;
import com.obteren.resource.util.M3U8OptionUtil;
import com.obteren.resource.util.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadService extends Service {
    /**
     * taskFail deletes a task's files and record once the play's failRetryCount is already at
     * least this value when a failure arrives. If the count starts at 0, that is the eleventh
     * failure seen while the record stays cached.
     */
    public static final int MAX_RETRY_COUNT = 10;
    /**
     * One worker thread, so each startDownloadAndSaveInfo call queued by startDownload runs alone,
     * in the order submitted, off the caller's thread.
     */
    private Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Cache from task id to play record, shared by the Aria callbacks. A miss falls back to a
     * lookup by task id in DownloadMovieService. taskComplete drops the entry, and taskFail drops
     * it only when it deletes the task, so the in-memory retry count survives between failures.
     */
    private Map<Long, DownloadMoviePlay> moviePlayMap = new HashMap<>();
    /**
     * Caps how many nested playlists checkDataFormat follows. playlistDepth is shared by the whole
     * service, not by each task.
     */
    public static final int MAX_PLAYLIST_DEPTH = 5;

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service with Aria for the annotated task callbacks below; paired with
        // unRegister in onDestroy.
        Aria.download(this).register();
    }

    /**
     * Number of nested playlist hops followed by the current checkDataFormat chain; onStartCommand
     * and startDownload set it back to 0 before new work.
     */
    public int playlistDepth = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, and an intent can lack extras; in both
        // cases nothing is done.
        if (intent != null) {
            if (intent.getExtras() != null) {
                // A missing type reads as 0 and so falls into the create branch at the bottom,
                // which needs a downloadInfo extra.
                int type = intent.getExtras().getInt("type", 0);
                if (type == 1) {
                    //检测新的下载地址
                    long taskId = intent.getExtras().getLong("taskId");
                    String newurl = intent.getExtras().getString("newurl");
                    int source = intent.getExtras().getInt("source");

                    String headers = intent.getExtras().getString("headers");
                    // When present and non-empty, headers is a JSON object of header names to
                    // values; the parsed map is used both for the probe requests and for the
                    // task's HttpOption in resumeTask.
                    if (headers != null && !"".equals(headers)) {

                        Gson gson = new Gson();
                        Map<String, String> header = gson.fromJson(headers, new TypeToken<Map<String, String>>() {
                        }.getType());
                        // Reset before each new probe so this chain gets the full
                        // MAX_PLAYLIST_DEPTH allowance.
                        playlistDepth = 0;
                        checkDataFormat(new SelectPosition(0), newurl, taskId, source, header);
                    } else {
                        playlistDepth = 0;
                        checkDataFormat(new SelectPosition(0), newurl, taskId, source, null);
                    }
                } else if (type == 2) {
                    //停止下载
                    long taskId = intent.getExtras().getLong("taskId");
                    stopTask(taskId);
                } else {
                    DownloadInfo downloadInfo = (DownloadInfo) intent.getExtras().getSerializable("downloadInfo");
                    MyLog.d("TEST---title:" + downloadInfo.getMovie().getTitle() + ";selectDownloadPos:" + downloadInfo.getSelectDownloadPos() + ";selectPosition:" + downloadInfo.getSelectPosition() + ";realPlayUrl:" + downloadInfo.getRealPlayUrl());
                    // Only schedules the work; the task creation and record saves happen later on
                    // the single-thread scheduler.
                    startDownload(downloadInfo);
                }
            }
        }
        // Leaves the restart policy to the base class; for apps on current SDKs it returns
        // START_STICKY, which is why a null intent must be tolerated above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fetches the playlist and reads at most its first 10 lines. A variant line leads to a
     * recursive call with an absolute URL, otherwise the task is resumed with this URL. When the
     * request fails, or playlistDepth reaches MAX_PLAYLIST_DEPTH, the task is never resumed.
     */
    public void checkDataFormat(final SelectPosition selectPosition, final String realPlayUrl, final long taskId, final int source, final Map<String, String> headers) {
        // Checked on entry, before any request: a call reached with depth 5 returns at once, so
        // the fifth nested playlist is never fetched.
        if (playlistDepth >= MAX_PLAYLIST_DEPTH) {
            return;
        }
        // A new client per call with a 60-second connect timeout; read and write timeouts keep
        // OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).build();
        MyLog.d("TEST--get url:" + realPlayUrl);
        Request.Builder builder = new Request.Builder().url(realPlayUrl).get();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Fixed app headers are appended after the caller's. addHeader adds rather than replaces,
        // so a caller header with one of these names is sent twice.
        builder.addHeader("ver", "2.1.5");
        builder.addHeader("AppId", "video2018");
        builder.addHeader("platform", "Android");
        // The bearer token is sent only while the user is logged in.
        if (AppInfoSPManager.getInstance().isLogined()) {
            builder.addHeader("Authorization", "Bearer " + AppInfoSPManager.getInstance().getUsertoken());
        }
        Call call = client.newCall(builder.build());
        // enqueue returns at once and the callback runs on an OkHttp worker thread.
        // checkDataFormat therefore reports nothing back to onStartCommand, and resumeTask and any
        // deeper call run from that thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int index = 0;
                    boolean isAnotherM3u8 = false;
                    String newrealplayurl = "";
                    // The body is decoded with the platform default charset and read line by line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        if (index >= 10)
                            break;
                        MyLog.d("TEST-----line data:" + line + ";isAnotherM3u8:" + isAnotherM3u8);
                        // Tested before the tag check on the same line, so the candidate starts
                        // with the line after the first #EXT-X-STREAM-INF and every later line
                        // overwrites it. Example: #EXTM3U, #EXT-X-STREAM-INF:BANDWIDTH=800000,
                        // low/a.m3u8, #EXT-X-STREAM-INF:BANDWIDTH=2000000, high/a.m3u8 yields
                        // high/a.m3u8, the last line read.
                        if (isAnotherM3u8) {
                            newrealplayurl = line;
                        }
                        if (line.startsWith("#EXT-X-STREAM-INF")) {
                            isAnotherM3u8 = true;
                        }
                        // The flag lives on the SelectPosition passed through every hop and is
                        // never cleared here, so a key tag in any examined playlist sets it.
                        if (line.startsWith("#EXT-X-KEY")) {
                            selectPosition.isKeyMovie = 1;
                        }
                        index++;
                    }
                    MyLog.d("TEST----isAnotherM3u8:" + isAnotherM3u8 + ";newRealPlayUrlSuffix:" + newrealplayurl);
                    // An empty last line after a variant tag counts as no variant, and the current
                    // URL is resumed instead.
                    if (isAnotherM3u8 && !TextUtils.isEmpty(newrealplayurl)) {
                        URL playUrl = new URL(realPlayUrl);
                        MyLog.d("TEST---url protocol:" + playUrl.getProtocol() + ";host:" + playUrl.getHost() + ";content:");
                        StringBuffer sb;
                        // Sources 103 and 106 resolve a relative variant against the playlist's
                        // directory; every other source resolves against the host root. Example:
                        // playlist path /v/1/index.m3u8 and variant hd/b.m3u8 give /v/1/hd/b.m3u8
                        // for 103 and /hd/b.m3u8 otherwise, both on the playlist's scheme and
                        // authority.
                        if (source == 103 || source == 106)
                            sb = new StringBuffer(realPlayUrl.substring(0, realPlayUrl.lastIndexOf("/")));
                        else
                            sb = new StringBuffer(playUrl.getProtocol() + "://" + playUrl.getAuthority());
                        // A leading slash is kept as is, so for sources 103 and 106 a variant
                        // /x.m3u8 still lands under the playlist's directory rather than the host
                        // root.
                        if (newrealplayurl.startsWith("/")) {
                            sb.append(newrealplayurl);
                        } else {
                            sb.append("/" + newrealplayurl);
                        }
                        // Incremented before recursing. After 5 hops the chain stops without
                        // resuming. A variant given as an absolute URL is followed as it stands.
                        playlistDepth++;
                        checkDataFormat(selectPosition, newrealplayurl.matches("(?i)https?://.*") ? newrealplayurl : sb.toString(), taskId, source, headers);
                        return;
                    } else {
                        //不是第二层的m3u8 直接下载
                        MyLog.d("TEST----desafsadfadszxc:" + realPlayUrl);
                        resumeTask(taskId, realPlayUrl, headers);
                        return;
                    }
                } catch (Exception e) {
                    // Errors while reading the body or building the URL, such as a malformed
                    // variant, also end the chain without a resume.
                    e.printStackTrace();
                } finally {
                    // Runs after both returns above as well, releasing the response and its
                    // connection.
                    response.close();
                }
            }
        });
    }

    //恢复任务
    private synchronized void resumeTask(long taskId, String url, Map<String, String> headers) {
        // Synchronized on the service, so it cannot interleave with stopTask or the scheduling in
        // startDownload. The header map, when given, is attached to the task as an HttpOption
        // before the URL is swapped.
        HttpOption option = new HttpOption();
        if (headers != null) {
            option.addHeaders(headers);
        }
        HttpNormalTarget httpNormalTarget = Aria.download(this).load(taskId).option(option);
        // The task is stopped before its URL is replaced, so the new URL is set on an idle task.
        // Only a running one: Aria runs commands on a thread pool, so a stop sent to an idle task
        // can run after the resume below and stop the download again.
        if (httpNormalTarget.isRunning()) {
            httpNormalTarget.stop();
        }
        httpNormalTarget.updateUrl(url);
        // The key file name ignores the query string, so the same playlist fetched with changing
        // tokens maps to one key file. Example: .../a.m3u8?t=1 and .../a.m3u8?t=2 both hash
        // .../a.m3u8; a ? at index 0 leaves the URL whole.
        String fileName = url;
        if (url.indexOf("?") > 0) {
            fileName = url.substring(0, url.indexOf("?"));
        }
        // Key path is the app download directory plus the MD5 of the query-free URL plus .key,
        // handed to Aria through the M3U8 option below.
        String m3u8KeyFilePath = AppUtil.getDownloadPath() + CommonUtil.getStrMd5(fileName) + ".key";

        Log.e("fjisoadf", url);

        httpNormalTarget.m3u8VodOption(M3U8OptionUtil.getM3U8Option().setKeyPath(m3u8KeyFilePath)).resume();
    }


    /**
     * Stops the task whatever its state, attaching the shared M3U8 option to the target first; it
     * runs under the same lock as resumeTask.
     */
    private synchronized void stopTask(long taskId) {
        M3U8NormalTarget httpNormalTarget = Aria.download(this).load(taskId).m3u8VodOption(M3U8OptionUtil.getM3U8Option());
        httpNormalTarget.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only through start intents.
        return null;
    }

    /**
     * Synchronized, but it only hands work to the scheduler, so the lock covers the depth reset
     * and the scheduling, not the task creation.
     */
    private synchronized void startDownload(DownloadInfo downloadInfo) {
        playlistDepth = 0;
        // just, map and subscribeOn run startDownloadAndSaveInfo on the scheduler thread after
        // startDownload returns. The mapped null is never used, and any exception arrives in
        // onError, which only prints it.
        Observable.just(downloadInfo)
                .map(new Func1<DownloadInfo, Void>() {
                    @Override
                    public Void call(DownloadInfo downloadInfo) {
                        startDownloadAndSaveInfo(downloadInfo);
                        return null;
                    }
                }).subscribeOn(scheduler).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    private void startDownloadAndSaveInfo(final DownloadInfo downloadInfo) {
        // greenDAO's DaoSession.runInTx runs the body inside one database transaction of this
        // session.
        DBManager.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The output file is DOWNLOAD_DIR + DOWNLOAD_SUB_DIR +
                // videoId-selectDownloadPos.m3u8; for example, video 42 at position 3 gives
                // 42-3.m3u8. taskFail later derives the .index file and cache directory from this
                // same path.
                String downloadPath = DownloadUtil.DOWNLOAD_DIR + DownloadUtil.DOWNLOAD_SUB_DIR + downloadInfo.getMovie().getVideoId() + "-" + downloadInfo.getSelectDownloadPos() + ".m3u8";
                MyLog.d("TEST-----start2----downloadPath:" + downloadPath);
                // The key file name is the MD5 of getPlayUrl(), while the task itself loads
                // getRealPlayUrl().
                String m3u8KeyFilePath = AppUtil.getDownloadPath() + CommonUtil.getStrMd5(downloadInfo.getPlayUrl()) + ".key";

                Log.e("fjisoadf", m3u8KeyFilePath);

                long taskId;
                // The two branches differ only in attaching the DownloadInfo headers as an
                // HttpOption. Both create the task, then save the movie and a play record with the
                // new task id.
                if (downloadInfo.getHeaders() != null) {
                    // create() returns the new task id, which is passed to saveMoviePlay; the
                    // callbacks look records up by this same id.
                    taskId = Aria.download(this).load(downloadInfo.getRealPlayUrl()).option(new HttpOption().addHeaders(downloadInfo.getHeaders())).setFilePath(downloadPath, true).m3u8VodOption(M3U8OptionUtil.getM3U8Option().
                            setKeyPath(m3u8KeyFilePath)).create();
                    MyLog.d("TEST-----start2----realPlayUrl:" + downloadInfo.getRealPlayUrl() + ";taskId:" + taskId + ";downloadurl:" + downloadInfo.getMovie().getDownloadUrl());
                    MyLog.d("TEST-----start2-selectPos:" + downloadInfo.getSelectPosition() + ";title:" + downloadInfo.getMovie().getTitle() + ";taskId:" + taskId);
                    DownloadMovieService.getInstance().saveDownloadMovie(downloadInfo.getMovie());
                    DownloadMovieService.getInstance().saveMoviePlay(downloadInfo.getVideoDetailPlayItem(), downloadInfo.getSelectPosition(), downloadInfo.getMovie().getTitle(), downloadInfo.getMovie().getImgUrl(), downloadInfo.getMovie().getVideoId(), taskId, downloadPath, downloadInfo.getIsKeyMovie());
                } else {
                    taskId = Aria.download(this).load(downloadInfo.getRealPlayUrl()).setFilePath(downloadPath, true).m3u8VodOption(M3U8OptionUtil.getM3U8Option().
                            setKeyPath(m3u8KeyFilePath)).create();
                    MyLog.d("TEST-----start2----realPlayUrl:" + downloadInfo.getRealPlayUrl() + ";taskId:" + taskId + ";downloadurl:" + downloadInfo.getMovie().getDownloadUrl());
                    MyLog.d("TEST-----start2-selectPos:" + downloadInfo.getSelectPosition() + ";title:" + downloadInfo.getMovie().getTitle() + ";taskId:" + taskId);
                    DownloadMovieService.getInstance().saveDownloadMovie(downloadInfo.getMovie());
                    DownloadMovieService.getInstance().saveMoviePlay(downloadInfo.getVideoDetailPlayItem(), downloadInfo.getSelectPosition(), downloadInfo.getMovie().getTitle(), downloadInfo.getMovie().getImgUrl(), downloadInfo.getMovie().getVideoId(), taskId, downloadPath, downloadInfo.getIsKeyMovie());
                }
            }
        });
    }

    /**
     * Key data is written only when the record is not yet cached and is found by task id, so a
     * record already in moviePlayMap gets no update here. A non-empty key path from Aria sets
     * isKeyMovie to 1 and saves that path as the key name.
     */
    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        if (task != null) {
            MyLog.d("TEST----onTaskStart keypath:" + task.getEntity().getM3U8Entity().getKeyPath());
            long taskId = task.getEntity().getId();
            DownloadMoviePlay downloadPlay = moviePlayMap.get(taskId);
            if (downloadPlay == null) {
                downloadPlay = DownloadMovieService.getInstance().getMovieDownloadPlaysByTaskId(taskId);
                if (downloadPlay != null) {
                    moviePlayMap.put(taskId, downloadPlay);
                    String m3u8KeyFilePath = task.getEntity().getM3U8Entity().getKeyPath();
                    if (!TextUtils.isEmpty(m3u8KeyFilePath)) {
                        downloadPlay.setIsKeyMovie(1);
                        downloadPlay.setM3u8KeyName(m3u8KeyFilePath);
                        DownloadMovieService.getInstance().updateDownloadMovieState(downloadPlay);
                    }
                }
            }
        }
    }

    /**
     * Writes progress only when no registered Aria receiver key contains DownloadingFragment;
     * every key is scanned even after a match.
     */
    @Download.onTaskRunning
    public void running(DownloadTask task) {
        try {
            Map<String, ?> listeners = Aria.get(this).getReceiver();
            Iterator<String> iterator = listeners.keySet().iterator();
            boolean isNeedDealComplete = true;
            while (iterator.hasNext()) {
                String key = iterator.next();
                MyLog.d("TEST---onTaskRunning key:" + key + ";value:" + listeners.get(key));
                if (key.contains("DownloadingFragment")) {
                    isNeedDealComplete = false;
                }
            }
            MyLog.d("TEST----onTaskRunning isNeedDealComplete:" + isNeedDealComplete + ";percent:" + task.getPercent());
            if (isNeedDealComplete) {
                long taskId = task.getEntity().getId();
                DownloadMoviePlay downloadPlay = moviePlayMap.get(taskId);
                if (downloadPlay == null) {
                    downloadPlay = DownloadMovieService.getInstance().getMovieDownloadPlaysByTaskId(taskId);
                    if (downloadPlay != null) {
                        moviePlayMap.put(taskId, downloadPlay);
                    }
                }
                if (downloadPlay != null) {
                    downloadPlay.setIsDownloading(1);
                    int percent = task.getPercent();
                    // Stored progress never goes down. Example: with 40 stored, a report of 35
                    // keeps 40 while 41 replaces it; speed and size text are always overwritten.
                    if (percent > downloadPlay.getDownloadProgress()) {
                        downloadPlay.setDownloadProgress(task.getPercent());
                    }
                    downloadPlay.setSpeed(task.getConvertSpeed());
                    downloadPlay.setTotalFileSize(task.getConvertFileSize());
                    DownloadMovieService.getInstance().updateDownloadMovieState(downloadPlay);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the rest of the update is skipped.
            e.printStackTrace();
        }
    }

    /**
     * 任务失败回调
     *
     * @param task 失败任务信息{@link DownloadTask}
     */
    @Download.onTaskFail()
    public void taskFail(DownloadTask task, Exception e) {
        // Unlike running and taskComplete, this runs whatever receivers are registered. It looks
        // up the record the same way, then either deletes the task or leaves it for a retry,
        // counting the failure in both cases.
        if (task != null) {
            long taskId = task.getEntity().getId();
            DownloadMoviePlay downloadPlay = moviePlayMap.get(taskId);
            if (downloadPlay == null) {
                downloadPlay = DownloadMovieService.getInstance().getMovieDownloadPlaysByTaskId(taskId);
                if (downloadPlay != null) {
                    moviePlayMap.put(taskId, downloadPlay);
                }
            }
            if (downloadPlay != null) {
                StringBuffer failMsg = new StringBuffer();
                failMsg.append(downloadPlay.getTitle() + "第" + (downloadPlay.getJishu() + 1) + "集");
                boolean needRemove = false;
                // Removal clears every file derived from the play's path before cancelling the
                // Aria task and deleting the database record. Example: /d/42-3.m3u8 also removes
                // /d/42-3.m3u8.index, the directory /d/.42-3.m3u8_0 and the key file when a key
                // name is set.
                if (downloadPlay.getFailRetryCount() >= MAX_RETRY_COUNT) {
                    needRemove = true;
                    failMsg.append("多次下次异常，已自动删除该任务,请重新下载");
                    MyLog.d("TEST----downloadMoviePlay delete id:" + downloadPlay.getVideoId());

                    String filePath = downloadPlay.getFilePath();
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    String indexFilePath = filePath + ".index";
                    file = new File(indexFilePath);
                    if (file.exists()) {
                        file.delete();
                    }

                    // With no slash in the path, lastIndexOf gives -1, so prePath is empty and
                    // lastPath is the whole path.
                    String prePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                    String lastPath = filePath.substring(filePath.lastIndexOf("/") + 1);
                    String cachePath = prePath + "." + lastPath + "_0";
                    File cacheDir = new File(cachePath);
                    if (cacheDir.exists()) {
                        AppUtil.deleteDirectory(cacheDir.getAbsolutePath());
                    }

                    if (!TextUtils.isEmpty(downloadPlay.getM3u8KeyName())) {
                        file = new File(downloadPlay.getM3u8KeyName());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // cancel(true) is wrapped so that a failure inside Aria still lets the record
                    // be deleted.
                    try {
                        Aria.download(this).load(taskId).cancel(true);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    DownloadMovieService.getInstance().deleteDownloadMoviePlay(downloadPlay);
                } else {
                    failMsg.append("下载异常，请稍后重试");
                }
                // Counted after the check: a stored count of 9 becomes 10 and keeps the task, and
                // the next failure, seeing 10, removes it. taskFail saves nothing after this, so
                // the count lives on the cached object.
                downloadPlay.setFailRetryCount(downloadPlay.getFailRetryCount() + 1);
                if (needRemove) {
                    moviePlayMap.remove(taskId);
                }
            }
        } else {
            MyLog.d("TEST-----task居然是空的");
        }
    }

    /**
     * Uses the same receiver check as running. When it passes, the record is saved as state 2, not
     * downloading, with Aria's final percent and any key path, and the cache entry is dropped even
     * if no record was found. When the check fails, the entry stays cached.
     */
    @Download.onTaskComplete()
    public void taskComplete(DownloadTask task) {
        try {
            MyLog.d("TEST----onTaskComplete keypath:" + task.getEntity().getM3U8Entity().getKeyPath());
            Map<String, ?> listeners = Aria.get(this).getReceiver();
            Iterator<String> iterator = listeners.keySet().iterator();
            boolean isNeedDealComplete = true;
            while (iterator.hasNext()) {
                String key = iterator.next();
                MyLog.d("TEST---taskComplete key:" + key + ";value:" + listeners.get(key));
                if (key.contains("DownloadingFragment")) {
                    isNeedDealComplete = false;
                }
            }
            MyLog.d("TEST----onTaskComplete isNeedDealComplete:" + isNeedDealComplete + ";percent:" + task.getPercent());
            if (isNeedDealComplete) {
                long taskId = task.getEntity().getId();
                DownloadMoviePlay downloadPlay = moviePlayMap.get(taskId);
                if (downloadPlay == null) {
                    downloadPlay = DownloadMovieService.getInstance().getMovieDownloadPlaysByTaskId(taskId);
                    if (downloadPlay != null) {
                        moviePlayMap.put(taskId, downloadPlay);
                    }
                }
                if (downloadPlay != null) {
                    downloadPlay.setDownloadState(2);
                    downloadPlay.setIsDownloading(0);
                    // Unlike running, the final percent is written even when it is lower than the
                    // stored value.
                    downloadPlay.setDownloadProgress(task.getPercent());
                    String m3u8KeyFilePath = task.getEntity().getM3U8Entity().getKeyPath();
                    if (!TextUtils.isEmpty(m3u8KeyFilePath)) {
                        downloadPlay.setIsKeyMovie(1);
                        downloadPlay.setM3u8KeyName(m3u8KeyFilePath);
                    }
                    DownloadMovieService.getInstance().updateDownloadMovieState(downloadPlay);
                }
                moviePlayMap.remove(taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Peer failures are only logged with the peer's path and index; no record or task state is
     * changed.
     */
    @M3U8.onPeerFail
    public void onPeerFail(String m3u8Url, String peerPath, int peerIndex) {
        MyLog.d("TEST----peer fail, path: " + peerPath + ", index: " + peerIndex);
    }
}
