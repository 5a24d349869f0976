/*
 * Registers a new account from a phone number, an SMS code and a password. The get-code view is
 * driven by a PhoneCodeSender created with type 2. The register button checks the three inputs and
 * posts them, with the device id, as a JSON body. On success it stores the returned user, posts
 * the event and closes. onDestroy stops the sender so its countdown no longer ticks.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obteren.resource.R;
import com.obteren.resource.bean.User;
import com.obteren.resource.event.LoginSuccessEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.RxUtil;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registration: phone, its verification code and a password. The answer is the new user with a
 * token, stored as after a login (LoginSuccessEvent, which also closes the login screen).
 */
public class RegisterFirstActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private PhoneCodeSender codeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);
        initBaseUI();
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        TextView tvCode = findViewById(R.id.tv_code);
        // The value 2 is passed through unchanged as the type field of the code request.
        codeSender = new PhoneCodeSender(this, tvCode, 2);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on, because PhoneCodeSender strips spaces and checks for
                // empty input itself.
                codeSender.send(etPhone.getText().toString());
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Spaces are stripped only from the phone. The code and password are sent exactly as
        // typed, so a password containing spaces keeps them.
        String phone = etPhone.getText().toString().replaceAll(" ", "");
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        // The checks run in order and stop at the first empty field, so only one toast is shown.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // These key names are what the register endpoint receives, so renaming one changes the
        // request.
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("phonecode", code);
        body.addProperty("password", password);
        body.addProperty("deviceid", AppUtil.getDeviceId());
        showLoadingDialog();
        // The fields are sent as a raw JSON body with a UTF-8 JSON media type.
        HttpApiServiceProvider.getInstance().provideApiService()
                .register(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<User>() {
            @Override
            protected void onSuccess(User user, String message) {
                dismissLoadingDialog();
                AppUtil.saveUserInfo(user);
                EventBus.getDefault().post(new LoginSuccessEvent());
                finish();
            }

            @Override
            protected void onFail(int code, String message, User user) {
                // On failure or exception the screen stays open with its input, so the user can
                // correct it and submit again.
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
        // Removes any pending countdown tick, which would otherwise keep updating the button of
        // the destroyed screen.
        codeSender.stop();
    }
}
