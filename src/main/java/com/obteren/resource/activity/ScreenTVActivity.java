/*
 * Works as a remote for a cast receiver the App already holds. onCreate leaves with a toast if no
 * receiver is stored; otherwise it registers a connect listener and a player listener with
 * LelinkSourceSDK before connecting. The listeners route every view update through runOnUiThread.
 * The position callback also keeps the latest position and duration, which the seek buttons read.
 * A round pad sends volume, seek and pause/resume commands, while the public click methods either
 * just close, stop and disconnect, or switch to the receiver search.
 */
package com.obteren.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.fragment.SelectVideoItemFragment1;
import com.obteren.resource.util.ImageUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.RoundMenuView;

import java.util.Locale;

/**
 * The activity form of ScreenTVFragment's controller: a full-screen remote for the cast receiver
 * App holds (the one last picked in SearchTVActivity). It connects to it, shows the connection and
 * playback state and the position the receiver reports, and offers volume, seek and pause/resume.
 * It pushes no video of its own.
 */
public class ScreenTVActivity extends BaseActivity {

    /**
     * Nothing in this class assigns these fields. onCreate reads them after ButterKnife.bind.
     */
    ImageView ivLeft;
    TextView tvTitle;
    RelativeLayout layoutHeader;
    TextView tvState;
    TextView tvTime;
    LinearLayout layoutCenter;

    private LelinkServiceInfo currentDevice;
    /**
     * Latest values from onPositionUpdate, written on the callback thread and read by the seek
     * buttons. Both are 0 until the first update, and formatTime treats them as seconds.
     */
    private long currentposition;
    private long duration;
    /**
     * Local paused flag, flipped on each press of the core button. It is not updated from the
     * onPause or onStart callbacks.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_tv);
        ButterKnife.bind(this);
        // The receiver chosen earlier. Without one there is nothing to control, hence the early
        // exit.
        currentDevice = App.getInstance().getCurrentServiceInfo();
        if (currentDevice == null) {
            ToastManager.showToast("没有找到设备");
            finish();
            return;
        }
        // Hidden because this screen shows no video name.
        findViewById(R.id.tv_movie_name).setVisibility(View.GONE);
        tvTitle.setText(currentDevice.getName());
        tvState.setText("投屏连接中");
        initRoundMenu();
        // Both listeners are set before connect so the first connect or disconnect callback is not
        // missed.
        LelinkSourceSDK.getInstance().setConnectListener(connectListener);
        LelinkSourceSDK.getInstance().setPlayListener(playerListener);
        LelinkSourceSDK.getInstance().connect(currentDevice);
    }

    /**
     * Shows a state text; callable from the SDK thread.
     */
    private void showState(final String state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against tvState being null by the time the runnable runs.
                if (tvState != null) {
                    tvState.setText(state);
                }
            }
        });
    }

    private final IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int state) {
            showState("已连接");
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, final int state, int errorCode) {
            // Only these two disconnect states close the screen, each with its own toast. Any
            // other state is ignored and the screen stays open.
            if (state == 212010 || state == 212000) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showToast(state == 212010 ? "连接失败,请重试" : "连接断开");
                        finish();
                    }
                });
            }
        }
    };

    private final ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
        @Override
        public void onCompletion() {
            showState("播放完成");
        }

        @Override
        public void onStart() {
            showState("正在播放");
        }

        @Override
        public void onError(int what, int extra) {
            showState("播放失败");
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onInfo(int what, String extra) {
        }

        @Override
        public void onLoading() {
            showState("加载中");
        }

        @Override
        public void onPause() {
            showState("已暂停");
        }

        @Override
        public void onSeekComplete(int position) {
        }

        @Override
        public void onStop() {
            showState("已停止");
        }

        @Override
        public void onVolumeChanged(float percent) {
        }

        @Override
        public void onPositionUpdate(final long duration, final long position) {
            // Stored before the UI post, so a seek pressed right after uses the new values.
            ScreenTVActivity.this.duration = duration;
            ScreenTVActivity.this.currentposition = position;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvTime != null) {
                        tvTime.setText(formatTime(position) + " / " + formatTime(duration));
                    }
                }
            });
        }
    };

    /**
     * Formats seconds as mm:ss without capping minutes at 59. For example, 3725 gives 62:05 and 59
     * gives 00:59.
     */
    private static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The same pad as ScreenTVFragment's: volume down/up, back/forward 30 s, pause/resume.
     */
    private void initRoundMenu() {
        // Four segments are added in this order: volume down, seek back, volume up and seek
        // forward. Where each one appears is up to RoundMenuView.
        final RoundMenuView roundMenuView = new RoundMenuView(this);
        addMenu(roundMenuView, R.drawable.icon_tv_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LelinkSourceSDK.getInstance().subVolume();
            }
        });
        addMenu(roundMenuView, R.drawable.icon_tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeks 30 back, floored at 0. At position 20 it seeks to 0; at 100 it seeks to
                // 70. The cast to int narrows the long.
                LelinkSourceSDK.getInstance().seekTo((int) Math.max(0, currentposition - 30));
            }
        });
        addMenu(roundMenuView, R.drawable.icon_tv_top, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LelinkSourceSDK.getInstance().addVolume();
            }
        });
        addMenu(roundMenuView, R.drawable.icon_tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the 30-second jump only when position plus 5 does not exceed duration.
                // Before any update both are 0, so 5 <= 0 fails and nothing is sent.
                if (currentposition + 5 <= duration) {
                    LelinkSourceSDK.getInstance().seekTo((int) (currentposition + 30));
                }
            }
        });
        int coreColor = getResources().getColor(R.color.color_0d707070);
        // The same color is used for the core's three color arguments. 1 and 0.43 are passed
        // through to RoundMenuView as they are.
        roundMenuView.setCoreMenu(coreColor, coreColor, coreColor, 1, 0.43,
                ImageUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.icon_tv_center)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggled before the command is sent, so the first press pauses and the
                        // next one resumes.
                        isPause = !isPause;
                        if (isPause) {
                            LelinkSourceSDK.getInstance().pause();
                        } else {
                            LelinkSourceSDK.getInstance().resume();
                        }
                    }
                });
        // The pad becomes visible only once added here, so layoutCenter must already be bound.
        layoutCenter.addView(roundMenuView);
    }

    private void addMenu(RoundMenuView roundMenuView, int icon, View.OnClickListener listener) {
        RoundMenuView.RoundMenu roundMenu = new RoundMenuView.RoundMenu();
        roundMenu.selectSolidColor = getResources().getColor(R.color.color_1a707070);
        roundMenu.strokeColor = getResources().getColor(R.color.color_1a707070);
        roundMenu.icon = ImageUtil.drawable2Bitmap(getResources().getDrawable(icon));
        roundMenu.onClickListener = listener;
        roundMenuView.addRoundMenu(roundMenu);
    }

    /**
     * Back (iv_left): leaves the remote; the receiver keeps playing.
     */
    public void onClickRefresh() {
        finish();
    }

    /**
     * Stops the playback on the receiver and disconnects from it.
     */
    public void onClickFinish() {
        // Stops playback, then disconnects, then closes. onClickChangeDevice follows the same
        // first two steps.
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().disConnect(currentDevice);
        finish();
    }

    /**
     * Disconnects and goes to the receiver search to pick another one.
     */
    public void onClickChangeDevice() {
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().disConnect(currentDevice);
        // The search opens while this screen finishes, so pressing back in the search does not
        // return here.
        startActivity(new Intent(this, SearchTVActivity.class));
        finish();
    }

    /**
     * The episode picker, empty here: this remote has no video of its own (a video is cast from
     * its detail page).
     */
    public void onClickSelectVideo() {
        // Added by tag with no container. commitAllowingStateLoss does not throw if the activity's
        // state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(SelectVideoItemFragment1.newInstance(0, null), "SelectVideoItemFragment1")
                .commitAllowingStateLoss();
    }
}
