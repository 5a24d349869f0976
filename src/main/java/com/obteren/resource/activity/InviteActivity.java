/*
 * Loads the user's invite code with inviteList when the screen is created and shows it in
 * tv_invite_code. The share button builds a message around that code and opens the share board,
 * limited to two targets. inviteCode stays null until the request returns non-null data, and share
 * refuses to run while it is empty. A failed request shows the server's message; an exception is
 * only printed, which leaves sharing blocked on this screen.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteren.resource.R;
import com.obteren.resource.bean.InviteListResult;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shows the user's own invite code (from the invite list request) and shares it as text to
 * WeChat through the share board.
 */
public class InviteActivity extends BaseActivity {

    private TextView tvInviteCode;
    /**
     * Null until inviteList succeeds; share tests it with TextUtils.isEmpty, so an empty code from
     * the server also blocks sharing.
     */
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initUI();
        getData();
    }

    private void initUI() {
        ImageView ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvInviteCode = findViewById(R.id.tv_invite_code);
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().inviteList()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<InviteListResult>() {
                    @Override
                    protected void onSuccess(InviteListResult data, String msg) {
                        // Null data leaves both the text and inviteCode unchanged.
                        if (data != null) {
                            inviteCode = data.getInviteCode();
                            tvInviteCode.setText(inviteCode);
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, InviteListResult data) {
                        // There is no retry here, so inviteCode stays unset.
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Nothing to share until the code has arrived.
     */
    private void share() {
        if (TextUtils.isEmpty(inviteCode)) {
            showToast("邀请码获取中，请稍后");
            return;
        }
        // The code is placed in the middle of a fixed sentence, and only the two listed targets
        // are offered.
        new ShareAction(this)
                .withText("我在卧龙视频看高清影视，填写我的邀请码 " + inviteCode + " 一起来看吧")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        // Each outcome gets its own toast through ToastManager: success, failure
                        // or cancel.
                        ToastManager.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        ToastManager.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        ToastManager.showToast("取消分享");
                    }
                }).open();
    }
}
