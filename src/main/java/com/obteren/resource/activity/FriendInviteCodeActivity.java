/*
 * Submits the code typed into et_code to inputInviteCode, after trimming it and refusing an empty
 * result. A loading dialog covers the request, and every callback dismisses it. On success the
 * screen closes. On a server failure the server's message is shown and the screen stays open for
 * another try. On an exception the generic request_failed text is shown.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;

/**
 * Enters the invite code of the friend who invited this user (inputInviteCode).
 */
public class FriendInviteCodeActivity extends BaseActivity {

    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_invite_code);
        initBaseUI();
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming turns " ab12 " into "ab12", and an all-space entry into an empty string.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入邀请码");
            return;
        }
        showLoadingDialog();
        // The code is passed as a single argument, not as a JSON body as in FeedbackActivity.
        HttpApiServiceProvider.getInstance().provideApiService()
                .inputInviteCode(code)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                dismissLoadingDialog();
                showToast("邀请码已提交");
                finish();
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                dismissLoadingDialog();
                showToast(message);
            }

            // The trace is only printed; the user sees the generic message.
            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }
}
