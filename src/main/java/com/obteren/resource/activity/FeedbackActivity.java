/*
 * Collects a free-text message and posts it as {"content": ...} JSON to the feedback endpoint. The
 * text is trimmed before the empty check, so a message of only spaces is refused as well. A
 * loading dialog is shown while the request runs, and each of the three callbacks dismisses it.
 * Success thanks the user and closes the screen, a server failure shows the server's message, and
 * an exception shows request_failed.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obteren.resource.R;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends a feedback text (feedback). An empty text is refused before any request.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initBaseUI();
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming turns "  slow  " into "slow" and an all-space entry into an empty string.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        showLoadingDialog();
        // The JSON text is sent with an explicit UTF-8 charset, so non-ASCII feedback is not
        // altered in transit.
        HttpApiServiceProvider.getInstance().provideApiService()
                .feedback(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                dismissLoadingDialog();
                showToast("感谢您的反馈");
                finish();
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                dismissLoadingDialog();
                showToast(message);
            }

            // On an exception the screen stays open, so the same text can be submitted again.
            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }
}
