/*
 * Settings screen that shows login-only rows, opens profile and invite-code screens, logs out,
 * checks for an update, and cycles the video player kernel. The kernel choice is kept as a display
 * label in the "player" SharedPreferences under key "manger". initUI shows that label, and each
 * tap on the player row moves it one step and sets the matching PlayerFactory manager. The update
 * check sends a fixed version and opens V2UpgradeDialogFragment only when the response carries
 * non-null data.
 */
package com.obteren.resource.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.obteren.resource.R;
import com.obteren.resource.bean.UpgradeData;
import com.obteren.resource.fragment.dialog.V2UpgradeDialogFragment;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.layout_info)
    RelativeLayout layoutInfo;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.layout_version)
    RelativeLayout layoutVersion;
    @BindView(R.id.layout_invite)
    RelativeLayout layoutInvite;
    @BindView(R.id.btn_quit)
    Button btnQuit;
    @BindView(R.id.layout_player_manager)
    RelativeLayout layoutPlayerManager;
    @BindView(R.id.tv_player_manager)
    TextView tvPlayerManager;

    /**
     * Assigned in initUI from onCreate; onClickPlayerManager relies on that having happened.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Login state is read once here. The profile, invite and logout rows therefore keep their
     * visibility until the activity is created again.
     */
    private void initUI(){
        if(AppInfoSPManager.getInstance().isLogined()){
            layoutInfo.setVisibility(View.VISIBLE);
            layoutInvite.setVisibility(View.VISIBLE);
            btnQuit.setVisibility(View.VISIBLE);
        }else {
            layoutInfo.setVisibility(View.GONE);
            layoutInvite.setVisibility(View.GONE);
            btnQuit.setVisibility(View.GONE);
        }
        layoutHeader.setBackground(getResources().getDrawable(R.drawable.bg_my_top));
        ivLeft.setVisibility(View.VISIBLE);

        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("设置");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // The version shown here is a fixed text that matches the version literal sent by
        // updateApk.
        tvUpdate.setText("当前版本:2.1.5   点击更新");

        sharedPreferences = getSharedPreferences("player", Context.MODE_PRIVATE);
        // An empty string means nothing is stored yet and is shown as the 内核1 label. Only the
        // label is set here; PlayerFactory is not changed until the row is tapped.
        String playerKernel = sharedPreferences.getString("manger", "");
        if (playerKernel.equals(""))
            tvPlayerManager.setText("播放器内核1");
        else {
            tvPlayerManager.setText(playerKernel);
        }
    }

    @OnClick(R.id.layout_info)
    public void onClickInfo(){
        IntentManager.start2UserInfoActivity(this);
    }

    @OnClick(R.id.layout_version)
    public void onClickVersion(){
        updateApk();
    }
    @OnClick(R.id.layout_invite)
    public void onClickInvite(){
        //好友邀请码
        IntentManager.start2FriendInviteCodeActivity(this);
    }
    /**
     * AppUtil.logoutClear clears the login state before the screen closes.
     */
    @OnClick(R.id.btn_quit)
    public void onClickQuit(){
        //退出登录
        AppUtil.logoutClear();
        finish();
    }

    /**
     * The loading dialog opened first is dismissed in each of the three callbacks. A failure or an
     * exception shows the same "already latest" toast as a null result.
     */
    private void updateApk(){

        showLoadingDialog();
        HttpApiServiceProvider
                .getInstance()
                .provideApiService()
                .appcheck("web", "2.1.5","android")
                .compose(RxUtil.<UpgradeData>netWorkSchedules())
                .subscribe(new ApiResultCallBack<UpgradeData>() {
                    @Override
                    protected void onSuccess(UpgradeData data, String message) {
                        dismissLoadingDialog();
                        MyLog.d("TEST----api success:"+message+";data:"+data);
                        if(data!=null){
                            V2UpgradeDialogFragment fragment = V2UpgradeDialogFragment.newInstance(data);
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(fragment, "V2UpgradeDialogFragment");
                            // The response can arrive after the activity state is saved, which is
                            // why commitAllowingStateLoss is used instead of commit.
                            transaction.commitAllowingStateLoss();
                        }else {
                            ToastManager.showToast("已经是最新版本");
                        }
                    }
                    @Override
                    protected void onFail(int errorCode, String message, UpgradeData data) {
                        dismissLoadingDialog();
                        ToastManager.showToast("已经是最新版本");
                    }
                    @Override
                    protected void onException(Throwable e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                        ToastManager.showToast("已经是最新版本");
                    }
                });
    }

    /**
     * Steps through a cycle: an empty value or 内核1 goes to SystemPlayerManager and stores 内核2, 内核2
     * goes to Exo2PlayerManager and stores 内核3, and 内核3 goes to IjkPlayerManager and stores 内核1.
     * For example, a first tap with nothing stored selects SystemPlayerManager and shows 内核2. Any
     * other stored value matches no branch and leaves everything unchanged.
     */
    @OnClick(R.id.layout_player_manager)
    public void onClickPlayerManager() {

        String currentKernel = sharedPreferences.getString("manger", "");
        Log.e("fjsdioafjasd", currentKernel + "qweqw");
        if (currentKernel.equals("")) {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
            // commit writes synchronously, so the getString right after it returns the new label,
            // which is shown on the row.
            sharedPreferences.edit().putString("manger", "播放器内核2").commit();
            String playerKernel = sharedPreferences.getString("manger", "");
            tvPlayerManager.setText(playerKernel);

        } else if (currentKernel.equals("播放器内核1")) {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
            sharedPreferences.edit().putString("manger", "播放器内核2").commit();
            String playerKernel = sharedPreferences.getString("manger", "");
            Log.e("fjsdioafjasd", playerKernel);
            tvPlayerManager.setText(playerKernel);
        } else if (currentKernel.equals("播放器内核2")) {
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            sharedPreferences.edit().putString("manger", "播放器内核3").commit();
            String playerKernel = sharedPreferences.getString("manger", "");
            Log.e("fjsdioafjasd", playerKernel);
            tvPlayerManager.setText(playerKernel);
        } else if (currentKernel.equals("播放器内核3")) {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
            sharedPreferences.edit().putString("manger", "播放器内核1").commit();
            String playerKernel = sharedPreferences.getString("manger", "");
            Log.e("fjsdioafjasd", playerKernel);
            tvPlayerManager.setText(playerKernel);
        }

    }


}
