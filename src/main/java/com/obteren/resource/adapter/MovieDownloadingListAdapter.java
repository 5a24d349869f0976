/*
 * Binds a list of downloads to rows showing a cover image, a title with episode number, a progress
 * bar and a speed or paused label, and lets a tap either toggle the row's selection or resume its
 * download. The isShow flag switches between those two tap modes and also shows the checkboxes. A
 * tap on a running task sends only its task id to DownloadService. A tap on a stopped task goes
 * through getRealPlayUrl, which either hands the stored download URL to the service or asks
 * Flutter over a method channel to sign a request, fetches play data from the server, asks Flutter
 * to turn that into a URL list and sends one URL to the service.
 */
package com.obteren.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.activity.DownloadService;
import com.obteren.resource.bean.ParsedVideoUrlList;
import com.obteren.resource.bean.SendToFlutterBodyBean;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpPlayServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.LoadingDialogUtil;
import com.obteren.resource.util.LocalFileServer;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.MethodChannelPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

/**
 * Holds the caller's list by reference, and selection flags are written straight into the
 * DownloadMoviePlay objects, so the list's owner sees them without a callback.
 */
public class MovieDownloadingListAdapter extends RecyclerView.Adapter<MovieDownloadingListAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<DownloadMoviePlay> movies;

    private Context context;

    /**
     * True while rows are in selection mode: checkboxes are visible and a tap toggles selection
     * instead of touching the download.
     */
    private boolean isShow;

    public MovieDownloadingListAdapter(Context context, List<DownloadMoviePlay> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Rebinds every row so each checkbox appears or hides and, when shown, reflects the item's
     * stored select flag.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
        MyLog.d("TEST----isShow:" + isShow);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must trigger a refresh
     * for rows to change.
     */
    public void setItems(List<DownloadMoviePlay> movies) {
        this.movies = movies;
    }

    /**
     * Returns nothing; it only logs the current list size.
     */
    public void getItems() {
        MyLog.d("TEST-----items size:" + movies.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_downloading_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DownloadMoviePlay movie = movies.get(position);
        if (movies == null) {
            return;
        }
        GlideApp
                .with(context)
                .load(movie.getImgUrl())
                .placeholder(R.drawable.bg_movie_default_hor)
                .into(holder.ivImg);
        // getJishu() is shown plus one, so a stored 0 renders as episode 1.
        holder.tvName.setText(movie.getTitle() + "第" + (movies.get(position).getJishu() + 1) + "集");

        MyLog.d("TEST----title:" + movie.getTitle());


        // The speed text appears only when Aria reports the task running and the record's
        // downloading flag is 1; every other combination shows the paused label.
        if (Aria.download(this).load(movie.getTaskId()).isRunning()) {
            if (movie.getIsDownloading() == 1) {
                holder.tvSpeed.setText(movie.getSpeed());
            } else {
                holder.tvSpeed.setText("已暂停");
            }
        } else {
            holder.tvSpeed.setText("已暂停");
        }


        // throttleFirst drops taps arriving within 100 ms of an accepted one, so a quick double
        // tap triggers a single action; a new click subscription is made on every bind of the row
        // view.
        RxView.clicks(holder.itemview).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MyLog.d("TEST----isShow:" + isShow + ";isselect:" + movie.isSelect());
                // The checkbox and the item's flag are flipped together, keeping view and data in
                // step until the next bind.
                if (isShow) {

                    holder.cbSelect.setChecked(!movie.isSelect());
                    movie.setSelect(!movie.isSelect());
                } else {
                    // The target is read again at tap time, so the choice below uses the task's
                    // current running state rather than the state seen when the row was bound.
                    HttpNormalTarget target = Aria.download(this).load(movie.getTaskId());

                    MyLog.d("TEST----state:" + target.getTaskState() + ";isrunning:" + target.isRunning() + ";task percent:" + target.getPercent()
                            + ";db percent:" + movie.getDownloadProgress() + ";current progress:" + target.getCurrentProgress());
                    MyLog.d("TEST----entity percent:" + target.getEntity().getPercent() + ";entity progress:" + target.getEntity().getCurrentProgress()
                            + ";iscompete:" + target.getEntity().isComplete() + ";state:" + target.getEntity().getState());

                    if (target.getPercent() < 99) {
                        movie.getDownloadProgress();
                    }

                    // Running task: the service gets type 2 and only the task id, and the row
                    // shows the stored speed at once.
                    if (target.isRunning()) {
                        // 启动服务去
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("taskId", movie.getTaskId());
                        context.startService(intent);
                        holder.tvSpeed.setText(movie.getSpeed());
                    } else {
                        // Stopped task: the row shows the paused label and a play URL is resolved
                        // before the service is started with type 1.
                        holder.tvSpeed.setText("已暂停");
                        getRealPlayUrl(movie.getPlayUrl(), movie.getSource(), holder, movie);
                    }
                }
            }
        });
        holder.cbSelect.setVisibility(View.GONE);
        // Progress comes from the stored record, not from the live Aria target.
        holder.progressBar.setProgress(movie.getDownloadProgress());
        // Visibility and checked state are set from isShow on every bind because a recycled holder
        // may still carry another row's state.
        if (isShow) {
            holder.cbSelect.setVisibility(View.VISIBLE);
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }
        if (isShow) {
            holder.cbSelect.setChecked(movie.isSelect());
        }
    }

    /**
     * Chooses a path by source: below 100 the stored download URL goes to the service straight
     * away; 100 and above need two Flutter round trips and one HTTP call before the service
     * starts. For example source 50 starts the service at once, while 150 or 250 wait for the
     * signed request. Error and notImplemented replies from Flutter start nothing.
     */
    private void getRealPlayUrl(String playUrl, int source, ViewHolder holder, DownloadMoviePlay movie) {

        if (source < 100) {
            // 启动服务去
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("type", 1);
            intent.putExtra("taskId", movie.getTaskId());
            intent.putExtra("newurl", movie.getDownloadUrl());
            intent.putExtra("source", movie.getSource());
            context.startService(intent);
        } else {


            // Requires the adapter's context to be an Activity; it supplies the package manager
            // and the UI thread used by the second channel call.
            Activity activity = (Activity) context;
            // The plugin is registered on the app-wide Flutter engine's messenger each time this
            // path runs.
            MethodChannelPlugin methodChannelPlugin = MethodChannelPlugin.registerWith(activity, App.flutterEngine.getDartExecutor().getBinaryMessenger());


            //获取时间戳
            final long timestamp = System.currentTimeMillis() / 1000;
            // The timestamp above is in seconds and captured once, so both sign strings and the
            // request parameter carry the same value. The body holds episode index, play URL,
            // source id and video id as strings, and Gson turns it into the JSON placed in the
            // first sign string.
            SendToFlutterBodyBean bean = new SendToFlutterBodyBean();
            bean.setIndex(movie.getJishu() + "");
            bean.setUrl(movie.getPlayUrl());
            bean.setSid(source + "");
            bean.setVideoId(movie.getVideoId() + "");
            Gson gson = new Gson();
            String gsonString = gson.toJson(bean);
            String signStr = null;
            try {
                // The pipe-separated field order is play URL, timestamp, version literal,
                // installed APK path, "obteren", "android", JSON body, and the API play value. If
                // the package lookup fails, signStr stays null and is sent to Flutter as null.
                signStr = movie.getPlayUrl() + "|" + timestamp + "|" + "2.1.5" + "|"
                        + activity.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir
                        + "|" + "obteren" + "|" + "android" + "|" + gsonString + "|" + AppInfoSPManager.getInstance().getApiPlay();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            // First round trip: Flutter receives the pipe-joined string and replies with the
            // signed payload.
            methodChannelPlugin.invokeMethod("sign", signStr, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    // The reply must contain a pipe: index 0 is the POST body and index 1 the
                    // signature.
                    String[] arr = String.valueOf(result).split("\\|");
                    Log.e("signasd", arr[1]);
                    Log.e("postbody", arr[0]);
                    String sign = arr[1];
                    String postbody = arr[0];
                    RequestBody body =
                            RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"), postbody);
                    // The timestamp and version literal passed here match those inside the sign
                    // string and must change together with it.
                    HttpPlayServiceProvider.getInstance().provideGetUrlService().getRealPlayUrl("" + timestamp, sign, "2.1.5", "android", "obteren", body)
                            .compose(RxUtil.netWorkSchedules())
                            .subscribe(new ApiResultCallBack<String>() {
                                @Override
                                protected void onSuccess(@NotNull String stData, @NotNull String msg) {
                                    Log.e("fsdaf", "" + stData);

                                    // Handles Flutter's url reply, a JSON string parsed into
                                    // ParsedVideoUrlList; any exception while handling it is
                                    // caught and only printed, so no service starts.
                                    MethodChannel.Result urlResult = new MethodChannel.Result() {
                                        @Override
                                        public void success(@Nullable Object result) {
                                            ParsedVideoUrlList parsedVideoUrlList = gson.fromJson(result.toString(), ParsedVideoUrlList.class);

                                            try {
                                                // A missing or empty item list shows a failure toast
                                                // and starts no download.
                                                if (parsedVideoUrlList != null
                                                        && parsedVideoUrlList.getItems() != null && parsedVideoUrlList.getItems().size() > 0
                                                ) {
                                                    // Stays empty when no item matches one of the four
                                                    // labels.
                                                    String realPlayUrl = "";
                                                    List<ParsedVideoUrlList.VideoPlayItem> list = parsedVideoUrlList.getItems();
                                                    MyLog.d("TEST----hahahahh");
                                                    // Items are scanned in list order and the first one
                                                    // whose media resolution, resolution or media name
                                                    // equals FHD, SHD, HD or SD wins; the labels are not
                                                    // ranked across items, so items labelled [SD, FHD]
                                                    // yield the SD URL. Items with an empty media URL
                                                    // are skipped.
                                                    for (ParsedVideoUrlList.VideoPlayItem videoPlayItem : list) {

                                                        if (TextUtils.isEmpty(videoPlayItem.getMediaUrl())) {
                                                            continue;
                                                        }
                                                        if (TextUtils.equals("FHD", videoPlayItem.getMediaResolution())
                                                                || TextUtils.equals("FHD", videoPlayItem.getResolution())
                                                                || TextUtils.equals("FHD", videoPlayItem.getMediaName())
                                                        ) {
                                                            realPlayUrl = videoPlayItem.getMediaUrl();
                                                            // Sources above 200 go through the local file
                                                            // server: the URL becomes localIp:PORT/mdzzng with
                                                            // the device IP and port 8896 as localip and the
                                                            // media URL and base host as query parameters.
                                                            // Sources 100 to 200 use the media URL directly.
                                                            if (source > 200) {
                                                                realPlayUrl = AppUtil.getLocalIpStr(context) + ":" + LocalFileServer.PORT
                                                                        + "/mdzzng?localip=" + AppUtil.getLocalIpStr(context)
                                                                        + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                realPlayUrl = videoPlayItem.getMediaUrl();
                                                            }

                                                            break;
                                                        } else if (TextUtils.equals("SHD", videoPlayItem.getMediaResolution())
                                                                || TextUtils.equals("SHD", videoPlayItem.getResolution())
                                                                || TextUtils.equals("SHD", videoPlayItem.getMediaName())
                                                        ) {
                                                            realPlayUrl = videoPlayItem.getMediaUrl();
                                                            if (source > 200) {
                                                                realPlayUrl = AppUtil.getLocalIpStr(context) + ":" + LocalFileServer.PORT
                                                                        + "/mdzzng?localip=" + AppUtil.getLocalIpStr(context)
                                                                        + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                realPlayUrl = videoPlayItem.getMediaUrl();
                                                            }
                                                            break;
                                                        } else if (TextUtils.equals("HD", videoPlayItem.getMediaResolution())
                                                                || TextUtils.equals("HD", videoPlayItem.getResolution())
                                                                || TextUtils.equals("HD", videoPlayItem.getMediaName())
                                                        ) {
                                                            realPlayUrl = videoPlayItem.getMediaUrl();
                                                            if (source > 200) {
                                                                realPlayUrl = AppUtil.getLocalIpStr(context) + ":" + LocalFileServer.PORT
                                                                        + "/mdzzng?localip=" + AppUtil.getLocalIpStr(context)
                                                                        + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                realPlayUrl = videoPlayItem.getMediaUrl();
                                                            }
                                                            break;
                                                        } else if (TextUtils.equals("SD", videoPlayItem.getMediaResolution())
                                                                || TextUtils.equals("SD", videoPlayItem.getResolution())
                                                                || TextUtils.equals("SD", videoPlayItem.getMediaName())
                                                        ) {
                                                            realPlayUrl = videoPlayItem.getMediaUrl();
                                                            if (source > 200) {
                                                                realPlayUrl = AppUtil.getLocalIpStr(context) + ":" + LocalFileServer.PORT
                                                                        + "/mdzzng?localip=" + AppUtil.getLocalIpStr(context)
                                                                        + ":8896&url=" + videoPlayItem.getMediaUrl() + "&host=" + videoPlayItem.getBaseHost();
                                                            } else {
                                                                realPlayUrl = videoPlayItem.getMediaUrl();
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    MyLog.d("TEST----realPlayUrl:" + realPlayUrl + ";source:" + source);
                                                    // Headers come from the first item, which need not
                                                    // be the chosen one. The raw string goes into the
                                                    // intent; parsing it into a map only decides the
                                                    // branch, and a parse exception lands in the outer
                                                    // catch so no service starts.
                                                    if (parsedVideoUrlList.getItems().get(0) != null
                                                            && parsedVideoUrlList.getItems().get(0).getHeaders() != null) {
                                                        Gson gson = new Gson();
                                                        Map<String, String> headers = gson.fromJson(parsedVideoUrlList.getItems().get(0).getHeaders().toString(), new TypeToken<Map<String, String>>() {
                                                        }.getType());
                                                        // A null map, as Gson returns for a JSON null,
                                                        // starts the service without the headers extra.
                                                        if (headers != null) {
                                                            MyLog.d("TEST----headers 0:" + headers);
                                                            // 有headers
                                                            // 启动服务去
                                                            Intent intent = new Intent(context, DownloadService.class);
                                                            intent.putExtra("type", 1);
                                                            intent.putExtra("taskId", movie.getTaskId());
                                                            intent.putExtra("newurl", realPlayUrl);
                                                            intent.putExtra("source", movie.getSource());
                                                            intent.putExtra("headers", parsedVideoUrlList.getItems().get(0).getHeaders().toString());
                                                            context.startService(intent);
                                                        } else {
                                                            // 没有headers
                                                            // 启动服务去
                                                            Intent intent = new Intent(context, DownloadService.class);
                                                            intent.putExtra("type", 1);
                                                            intent.putExtra("taskId", movie.getTaskId());
                                                            intent.putExtra("newurl", realPlayUrl);
                                                            intent.putExtra("source", movie.getSource());
                                                            context.startService(intent);
                                                        }
                                                    }else {
                                                        // 启动服务去
                                                        Intent intent = new Intent(context, DownloadService.class);
                                                        // No first item or no headers: the intent carries
                                                        // the same four extras without headers.
                                                        intent.putExtra("type", 1);
                                                        intent.putExtra("taskId", movie.getTaskId());
                                                        intent.putExtra("newurl", realPlayUrl);
                                                        intent.putExtra("source", movie.getSource());
                                                        context.startService(intent);
                                                    }
                                                } else {
                                                    ToastManager.showToast("获取视频失败");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    };

                                    // Flutter method channel calls have to be made on the main
                                    // thread, so the url request is posted there from the network
                                    // callback.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String signStr = null;
                                            try {
                                                // Same fields as the first sign string up to the
                                                // platform field, then stData instead of the JSON
                                                // body and API play value; a failed package lookup
                                                // leaves signStr null and Flutter receives null.
                                                signStr = playUrl + "|" + timestamp + "|" + "2.1.5" + "|"
                                                        + activity.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir
                                                        + "|" + "obteren" + "|" + "android" + "|" + stData;
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            methodChannelPlugin.invokeMethod(
                                                    "url",
                                                    signStr, urlResult
                                            );
                                        }
                                    });


                                }

                                @Override
                                protected void onFail(int code, @NotNull String msg, @NotNull String stData) {

                                }

                                @Override
                                protected void onException(@NotNull Throwable e) {
                                    e.printStackTrace();
                                    LoadingDialogUtil.dismissLoadingDialog(activity);
                                    Toast.makeText(activity, "数据有点问题，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }

                @Override
                public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                }

                @Override
                public void notImplemented() {

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    /**
     * Looks up every row view once per inflated layout so binds do not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView ivImg;
        TextView tvName;
        CheckBox cbSelect;
        ProgressBar progressBar;
        TextView tvSpeed;
        TextView tvTotal;
        LinearLayout layoutProgress;

        public ViewHolder(View itemview) {
            super(itemview);
            this.itemview = itemview;
            ivImg = itemview.findViewById(R.id.iv_img);
            tvName = itemview.findViewById(R.id.tv_name);
            cbSelect = itemview.findViewById(R.id.cb_select);
            progressBar = itemview.findViewById(R.id.progress_bar);
            tvSpeed = itemview.findViewById(R.id.tv_speed);
            tvTotal = itemview.findViewById(R.id.tv_total);
            layoutProgress = itemview.findViewById(R.id.layout_progress);
        }
    }

}
