/*
 * Lets the user replace the stored phone number. The current number from AppInfoSPManager is
 * shown, and a PhoneCodeSender sends a code to the number typed into et_phone. Submitting posts
 * the new number and the code as a JSON body to modifyUserInfo. The number is saved locally and
 * the screen closed only after the server accepts it; failures change nothing and show a toast.
 * The sender is stopped in onDestroy.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obteren.resource.R;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.RxUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Moves the account to a new phone: a verification code sent to the new phone confirms it, and
 * modifyUserInfo stores it.
 */
public class ChangePhoneActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private PhoneCodeSender codeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initBaseUI();
        ((TextView) findViewById(R.id.tv_phone)).setText(AppInfoSPManager.getInstance().getUserPhone());
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        TextView tvCode = findViewById(R.id.tv_code);
        // Kept in a field so onDestroy can stop it.
        codeSender = new PhoneCodeSender(this, tvCode, 4);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the field's text as typed, without the space stripping that changePhone
                // applies.
                codeSender.send(etPhone.getText().toString());
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhone();
            }
        });
    }

    private void changePhone() {
        // Spaces are removed, so "138 0000 0000" is sent as "13800000000".
        final String phone = etPhone.getText().toString().replaceAll(" ", "");
        String code = etCode.getText().toString();
        // The phone is checked before the code; the first empty one shows its toast and nothing is
        // sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // The body becomes {"phone": ..., "phonecode": ...}, serialised by Gson and sent as UTF-8
        // JSON.
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("phonecode", code);
        // The dialog is dismissed in each of the three outcomes below.
        showLoadingDialog();
        HttpApiServiceProvider.getInstance().provideApiService()
                .modifyUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                dismissLoadingDialog();
                // phone is final so this callback can use the cleaned number; the local copy
                // changes only on success.
                AppInfoSPManager.getInstance().setUserPhone(phone);
                showToast("手机号已更换");
                finish();
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeSender is assigned in onCreate before any click can reach it, so it is set here.
        codeSender.stop();
    }
}
