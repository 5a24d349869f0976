/*
 * Runs the launch screen: once phone and storage permissions are held, it fetches a remote
 * configuration, stores the API and play addresses it carries, sends a first-open message to the
 * Flutter side, then asks for a splash ad. Permission checks go through
 * SplashActivityPermissionsDispatcher, which calls back into showInit, showRationaleForInit,
 * onInitDenied or onInitNeverAskAgain. If an ad arrives, its image is shown with a countdown on
 * the skip label, driven by a Timer whose task posts to the UI thread. Skipping, tapping the ad,
 * the countdown passing zero, or any failure to get an ad all end in start2Main, which opens the
 * main screen and finishes this one. The timer is shared by the countdown, both click handlers and
 * onDestroy, and each of them can cancel it.
 */
package com.obteren.resource.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.bean.AppConfig;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.permission.PermissionGuardDialogUtil;
import com.obteren.resource.permission.bean.PermissionGroup;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.MethodChannelPlugin;

import io.flutter.Log;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class SplashActivity extends BaseActivity {

    /**
     * SplashActivity_ViewBinding fills in these three views when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.layout_ad)
    FrameLayout layouAd;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    private ImageView ivImage;

    /**
     * Set by the never-ask-again dialog's settings callback so that the next onResume checks the
     * permissions again.
     */
    private boolean isNeedRecheckPermission = false;

    /**
     * Seconds left on the skip label. The task lowers it before showing it, so the first tick, one
     * second in, shows 4. The screen leaves when the value drops below 0, which happens on the
     * sixth tick, about six seconds after scheduling.
     */
    private int recLen = 5;

    /**
     * First ad of the splash response. onClickAd needs it, and adClick reads its id and type.
     */
    private Ad ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The dispatcher calls showInit at once if all three permissions are held; otherwise it
        // shows a rationale or asks the system.
        SplashActivityPermissionsDispatcher.showInitWithPermissionCheck(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRecheckPermission) {
            // Cleared before the check, so later resumes don't ask again unless the dialog sets
            // the flag anew.
            isNeedRecheckPermission = false;
            SplashActivityPermissionsDispatcher.showInitWithPermissionCheck(this);
        }
    }

    /**
     * 获取应用配置
     */
    private void getConfig(){
        // A new client is made for each call. enqueue runs the request on an OkHttp worker thread,
        // so both callbacks below run off the UI thread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = "https://api.splash-config.example/obteren/app/appConfig?ver=2.1.5&platform=android";
        MyLog.d("config：url = "+url);
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("AppId","YOUR_APP_ID")
                .build();
        Call call = mOkHttpClient.newCall(request);
        // Whether the request fails or a response arrives, getSplashAd is called exactly once
        // afterwards, so startup goes on even without configuration.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the stored addresses stay as they were and no first-open
                // message is sent.
                dismissLoadingDialog();
                e.printStackTrace();
                getSplashAd();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoadingDialog();
                try {
                    String responseText = response.body().string();
                    MyLog.d("config：response = "+responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    // optInt gives 0 when code is absent. Only a body code of 200 updates the
                    // stored addresses and sends the first-open message.
                    int code = jsonObject.optInt("code");
                    MyLog.d("config：code = "+code);
                    if (code == 200) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            AppConfig appConfig = new Gson().fromJson(dataJson.toString(), AppConfig.class);
                            // A blank field leaves the address stored earlier in place.
                            if (!TextUtils.isEmpty(appConfig.getBaseUrl())) {
                                MyLog.d("TEST----baseurl:" + appConfig.getBaseUrl());
                                AppInfoSPManager.getInstance().setApiDomain(appConfig.getBaseUrl());
                            }
                            if (!TextUtils.isEmpty(appConfig.getPlayUrl())) {
                                AppInfoSPManager.getInstance().setApiPlay(appConfig.getPlayUrl());
                            }
                        }
                        // checkFirst only posts to the UI thread, so it returns at once and the ad
                        // request below starts without waiting for Flutter. This empty result
                        // ignores whatever Flutter replies.
                        checkFirst(new MethodChannel.Result() {
                            @Override
                            public void success(Object result) {
                            }
                            @Override
                            public void error(String errorCode, String errorMessage, Object errorDetails) {
                            }
                            @Override
                            public void notImplemented() {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after read and parse errors and non-200 codes too, so every received
                // response leads on to the ad request.
                getSplashAd();
            }

        });
    }

    /**
     * 开屏广告
     */
    private void getSplashAd() {
        // The version and platform sent here are the same literals used in getConfig and
        // checkFirst.
        HttpApiServiceProvider.getInstance().provideApiService().adSplash("2.1.5","android")
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<Ad>>() {
                    @Override
                    protected void onSuccess(List<Ad> data, String msg) {
                        MyLog.d("TEST-----getSplashAd:"+data);
                        // Left during loading: the timer is cancelled and there is no screen to
                        // show the ad on or to leave from.
                        if (isDestroyed()) {
                            return;
                        }
                        // Only the first ad of the list is used. A null or empty list, or a null
                        // first entry, goes straight to the main screen.
                        if (data != null && data.size() > 0 && data.get(0) != null){
                            ad = data.get(0);
                            // The ad area is shown before the image loads, so the skip label is
                            // visible while the image downloads.
                            layouAd.setVisibility(View.VISIBLE);

                            // Glide.with on the activity ties the load to this screen's lifecycle.
                            Glide.with(SplashActivity.this)
                                    .load(data.get(0).getAdImgUrl())
                                    .listener(new RequestListener() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                            // Returning false lets Glide handle the failure
                                            // itself. The countdown still runs, so the screen
                                            // still leaves on time.
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            // Animated images are set to loop 99999 times, so the
                                            // animation keeps running through the whole countdown
                                            // instead of stopping after its own loop count.
                                            if(resource instanceof GifDrawable) {
                                                GifDrawable gifDrawable = (GifDrawable) resource;
                                                gifDrawable.setLoopCount(99999);
                                            }
                                            return false;
                                        }
                                    })
                                    .into(ivAd);
                            // The first tick comes one second after the ad area is shown, then one
                            // every second; see recLen for the count.
                            timer.schedule(task, 1000, 1000);
                        }else{
                            layouAd.setVisibility(View.GONE);
                            start2Main();
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, List<Ad> data) {
                        start2Main();
                    }

                    @Override
                    protected void onException(Throwable error) {
                        error.printStackTrace();
                        start2Main();
                    }
                });
    }

    private void start2Main(){
        // finish removes the splash screen, so going back from the main screen doesn't return
        // here.
        IntentManager.start2MainActivity(this);
        finish();
    }

    @OnClick(R.id.tv_jump)
    public void onClickJump(){
        // Cancelling first keeps later ticks from calling start2Main again.
        timer.cancel();
        start2Main();
    }

    @OnClick(R.id.iv_ad)
    public void onClickAd(){
        // Taps do nothing until an ad with a non-empty link has loaded. The link is saved to the
        // stored app info before the screen leaves.
        if (ad !=null&&!TextUtils.isEmpty(ad.getAdUrl())) {
            AppInfoSPManager.getInstance().setAdUrl(ad.getAdUrl());
            timer.cancel();
            start2Main();
            // The click report is sent after finish. Its callbacks are empty, so its outcome
            // changes nothing here.
            adClick();
        }
    }

    private void adClick(){
        // Uses the ad stored by getSplashAd's onSuccess, which onClickAd has already checked is
        // not null.
        HttpApiServiceProvider.getInstance().provideApiService().adClick(ad.getId(),ad.getAdType())
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<JsonElement>() {
                    @Override
                    protected void onSuccess(JsonElement data, String msg) {

                    }

                    @Override
                    protected void onFail(int code, String msg, JsonElement data) {

                    }

                    @Override
                    protected void onException(Throwable error) {

                    }
                });

    }
    /**
     * 定时器
     */

    Timer timer = new Timer();
    /**
     * Timer threads can't touch views, so each tick hops to the UI thread before changing recLen
     * and the label. This also keeps recLen on a single thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    // Shows the lowered value, for example 4 on the first tick.
                    tvJump.setText("跳过 " + recLen);
                    // True on the sixth tick, when recLen has reached -1.
                    if (recLen < 0) {
                        timer.cancel();
                        tvJump.setVisibility(View.GONE);//隐藏跳过按钮

                        start2Main();
                    }
                }
            });
        }
    };

    /**
     * The dispatcher calls this only once all three permissions are granted. It starts the
     * config-then-ad chain.
     */
    void showInit() {
        getConfig();
    }

    /**
     * Lists only the groups still missing, so a user who granted storage but not phone sees just
     * the phone entry. The storage group appears if either read or write is missing. The request
     * passed in lets the dialog go on to the system request or cancel it.
     */
    void showRationaleForInit(PermissionRequest request) {
        List<PermissionGroup> permissionGroupList = new ArrayList<>();
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_phone,
                    getResources().getString(R.string.str_permission_phone),
                    getResources().getString(R.string.str_permission_phone_desc)));
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_storage,
                    getResources().getString(R.string.str_permission_storage),
                    getResources().getString(R.string.str_permission_storage_desc)));
        }
        PermissionGuardDialogUtil.showRationaleDialogCancelQuitApp(this, request, permissionGroupList);
    }

    void onInitDenied() {
        // A plain denial leads straight back into the check, so the screen keeps asking until the
        // permissions are granted.
        SplashActivityPermissionsDispatcher.showInitWithPermissionCheck(this);
    }

    void onInitNeverAskAgain() {
        // Builds the same missing-group list as the rationale. The system will no longer ask, so
        // the settings callback only sets the flag and onResume repeats the check.
        List<PermissionGroup> permissionGroupList = new ArrayList<>();
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_phone,
                    getResources().getString(R.string.str_permission_phone),
                    getResources().getString(R.string.str_permission_phone_desc)));
        }
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionGroupList.add(new PermissionGroup(R.drawable.icon_permission_storage,
                    getResources().getString(R.string.str_permission_storage),
                    getResources().getString(R.string.str_permission_storage_desc)));
        }
        PermissionGuardDialogUtil.showNeverAskAgainDialogCancelQuitApp(this, permissionGroupList, new PermissionGuardDialogUtil.OpenSettingCallback() {
            @Override
            public void callback() {
                isNeedRecheckPermission = true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and results are passed on; the dispatcher reads the permission
        // states itself.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer!=null){
            // Stops further ticks once the screen is gone.
            timer.cancel();
        }
    }
    /**
     * 通知 Flutter 端首次打开
     * @param result MethodChannel.Result
     * */
    private void checkFirst(MethodChannel.Result result){
        // Posted to the UI thread because getConfig's response callback runs on an OkHttp thread,
        // and Flutter method channels are used from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Integer division drops the milliseconds; for example, 1234567 ms gives 1234.
                    long timestamp = System.currentTimeMillis()/1000;
                    String path = AppInfoSPManager.getInstance().getApiPlay();
                    String  version ="2.1.5";
                    // Seven fields joined by '|': a fixed word, the timestamp, the version, this
                    // app's installed APK path, two fixed words and the stored play address.
                    // Anything reading the message depends on this order.
                    String  firstOpenArgs = "url"+"|"+timestamp +"|"+version+"|"+
                            SplashActivity.this.getPackageManager().getApplicationInfo("com.obteren.resource", 0).sourceDir+
                            "|obteren|android"+"|"+ AppInfoSPManager.getInstance().getApiPlay();
                    // Registers the plugin on the engine held by App each time this runs, then
                    // sends the message with the given result.
                    MethodChannelPlugin methodChannelPlugin=    MethodChannelPlugin.registerWith(SplashActivity.this,App.flutterEngine.getDartExecutor().getBinaryMessenger());
                    Log.e("fsafasfs",AppInfoSPManager.getInstance().getApiPlay());
                    methodChannelPlugin.invokeMethod("firstOpen",firstOpenArgs,result);

                } catch (PackageManager.NameNotFoundException e) {
                    // Thrown only if the looked-up package is not installed; in that case no
                    // message is sent.
                    e.printStackTrace();
                }
            }
        });

    }
}
