/*
 * Searches the local network for cast receivers through the app-wide LelinkSourceSDK, lists them,
 * and opens a ScreenTVFragment for the device the user taps. onCreate reads the video extras, then
 * starts a browse and a countdown that run side by side. Browse results arrive through
 * browserListener and are copied into devices, and on success the list is rebuilt on the UI
 * thread. When the countdown ends with devices still empty, the error layout is shown, and
 * browsing is stopped in either case. isSearch blocks the refresh button while a browse is
 * running.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.LeboLinkDevice;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.fragment.ScreenTVFragment;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SearchTVActivity extends BaseActivity {

    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.layout_result)
    LinearLayout layoutResult;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Taken from App in initUI and may be null, so each SDK call in this class is guarded by a
     * null check.
     */
    private LelinkSourceSDK mLelinkServiceManager;
    /**
     * Set true by startBrowse; cleared when any browse result arrives or when the countdown ends
     * with no devices. While it is true, refresh only shows a toast.
     */
    private boolean isSearch = true;
    private String url;
    private String title;
    private String source;
    private int selectPos;
    private ArrayList<VideoDetailPlay> plays;
    private List<LelinkServiceInfo> devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tv);
        ButterKnife.bind(this);
        // Starts empty so the size checks in setSuccess, onNext and overTimeCallBack work before
        // any result. onBrowse replaces it, once filled, on the browse callback thread.
        devices = new CopyOnWriteArrayList<>();
        handleIntent();
        initUI();
        startBrowse();
    }

    /**
     * Without extras every field stays null and selectPos stays 0. The values are passed to
     * ScreenTVFragment unchanged, whatever they are.
     */
    private void handleIntent(){
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            url = extras.getString("url");
            title = extras.getString("title");
            source = extras.getString("source");
            selectPos = extras.getInt("selectPos");
            plays = (ArrayList<VideoDetailPlay>) extras.getSerializable("plays");
        }
    }

    private void initUI(){
        tvWifi.setText("当前Wi-Fi:" + AppUtil.getSSID());
        mLelinkServiceManager = App.getInstance().getLelinkServiceManager();
    }


    /**
     * The listener is registered before the browse starts so that results reach browserListener.
     * startOverTime cancels any earlier countdown, so a refresh gets a full new timeout.
     */
    private void startBrowse(){
        isSearch = true;
        tvSearch.setText("正在搜寻可投屏设备");
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.setBrowseResultListener(browserListener);
            mLelinkServiceManager.startBrowse();
        }
        startOverTime();
    }
    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int result, List<LelinkServiceInfo> list) {
            MyLog.d("TEST--browse result resultCode:" + result);
            isSearch = false;
            // Filled before it replaces devices, so the main thread never reads a half-filled list.
            List<LelinkServiceInfo> found = new CopyOnWriteArrayList<>();

            MyLog.d("TEST--list.size:" + list);
            MyLog.d("TEST--devices.size:" + found);
            if ((list != null)) {
                for (LelinkServiceInfo info : list) {
                    MyLog.d("TEST--info:" + info.getName());
                    found.add(info);
                }
            }
            devices = found;

            // Success needs result 1 and at least one entry. Result 1 with an empty or null list
            // takes the else branch.
            if ((result == 1) && (list != null) && (list.size() > 0)) {
                //成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSuccess();
                    }
                });
            } else {
                //失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    /**
     * Clears layoutResult and rebuilds it from devices, inflating one item_tv_device row per entry
     * with the device name as the clickable text. Rows are only added here, so calling it twice
     * gives one copy of the list, not two.
     */
    private void setSuccess(){
        MyLog.d("TEST----devices size:"+devices.size());
        layoutError.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        layoutResult.removeAllViews();
        View view;
        List<LeboLinkDevice> options = new ArrayList<>();

        MyLog.d("TEST----devices size:"+devices.size());
        for (LelinkServiceInfo device : devices) {

            LeboLinkDevice tmpDevice = new LeboLinkDevice(
                    device.getName(),
                    device.getChannel(),
                    device.getIp(),
                    device.getPinCode(),
                    device.getPort());
            options.add(tmpDevice);

            view = View.inflate(this, R.layout.item_tv_device, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(device.getName());
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.d("TEST---isOnline:"+device.isOnLine());
                    // Online state is checked at click time, not when the row was built. The
                    // chosen device is stored in App before the fragment is added by tag, and
                    // commitAllowingStateLoss avoids an exception if the activity state has
                    // already been saved.
                    if(device.isOnLine()){
                        App.getInstance().setCurrentServiceInfo(device);
                        ScreenTVFragment fragment = ScreenTVFragment.newInstance(device.getName(),url,title,source,plays,selectPos);

                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(fragment, "ScreenTVFragment");
                        transaction.commitAllowingStateLoss();
                    }else {
                        ToastManager.showToast("当前设备不在线");
                    }

                }
            });
            layoutResult.addView(view);
        }
    }

    /**
     * Stops the SDK browse and switches to the error layout with the "no devices found" text.
     */
    private void stopBrowse(){
        MyLog.d("TEST----stopBrowse");
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.stopBrowse();
        }
        layoutError.setVisibility(View.VISIBLE);
        layoutResult.setVisibility(View.GONE);
        tvSearch.setText("未搜索到投屏设备");
    }

    private void setError(){
        layoutError.setVisibility(View.VISIBLE);
        layoutResult.setVisibility(View.GONE);
    }


    /**
     * A second tap during a search is refused. Otherwise the listener is detached before stopping,
     * so the old browse no longer reports to browserListener. The result area is then cleared, and
     * startBrowse attaches the listener again.
     */
    @OnClick(R.id.tv_refresh)
    public void onClickRefresh(){
        if(isSearch){
            showToast("正在搜索投屏设备");
            return;
        }
        isSearch = false;
        //重新搜索
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.setBrowseResultListener(null);
            mLelinkServiceManager.stopBrowse();
        }
        layoutError.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        layoutResult.removeAllViews();
        startBrowse();
    }

    @OnClick(R.id.iv_left)
    public void onClickFinish(){
        finish();
    }


    /**
     * Cancelling the countdown keeps onCompleted from touching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.stopBrowse();
        }
        stopOverTime();
    }

    /**
     * Holds the timer subscription that is live at the moment; each overTimeProtect call replaces
     * it.
     */
    private Subscription countDown;

    /**
     * Unsubscribes any running timer first, so only the newest countdown reaches overTimeCallBack.
     */
    protected synchronized void startOverTime() {
        if (countDown == null) {
            overTimeProtect();
        } else {
            countDown.unsubscribe();
            overTimeProtect();
        }
    }

    protected synchronized void stopOverTime() {
        if (countDown != null) {
            countDown.unsubscribe();
        }
    }

    // Ten one-second ticks, then the search is treated as timed out
    private void overTimeProtect() {
        // interval with zero initial delay emits 0, 1, 2 and so on at 0 s, 1 s, 2 s. limit(10)
        // takes the values 0 to 9, so onCompleted fires at about 9 s, right after the tenth tick.
        countDown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .limit(10)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return aLong;
                    }
                }).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        overTimeCallBack();
                    }
                    @Override
                    public void onError(Throwable throwable) {
                    }
                    @Override
                    public void onNext(Long aLong) {
                        // Ticks only log the current device count; the timeout is decided in
                        // onCompleted.
                        MyLog.d("TEST----aLong:" + devices.size());
                    }
                });
    }

    /**
     * Replaces the list directly. The value must be non-null, because setSuccess and
     * overTimeCallBack call size() and iterate it.
     */
    public void setDevices(List<LelinkServiceInfo> devices) {
        this.devices = devices;
    }

    /**
     * Shows the error only when no device was recorded. When devices exist, the views are left as
     * onBrowse drew them, and in either case the SDK browse is stopped.
     */
    protected void overTimeCallBack() {
        if(devices.size()==0){
            //关闭连接或是超时
            isSearch = false;
            setError();
        }

        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.stopBrowse();
        }
    }
}
