/*
 * Resets the password for the phone number saved in AppInfoSPManager. That number is read once in
 * onCreate, shown, and used both by PhoneCodeSender and by the resetPassword request, together
 * with the typed code, the new password and the device id. The user cannot edit the number on this
 * screen. On success the screen closes; a server failure shows its message and an exception shows
 * the generic request_failed text.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.RxUtil;

/**
 * Changes the password of the account's phone: a verification code sent to that phone and the new
 * password (resetPassword).
 */
public class ChangePwdStep1Activity extends BaseActivity {

    private EditText etCode;
    private EditText etPassword;
    private String phone;
    private PhoneCodeSender codeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initBaseUI();
        // Read once, so a change to the stored number while this screen is open is not picked up.
        phone = AppInfoSPManager.getInstance().getUserPhone();
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        TextView tvCode = findViewById(R.id.tv_code);
        codeSender = new PhoneCodeSender(this, tvCode, 3);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always sends to the saved number, unlike ChangePhoneActivity, which sends to the
                // typed one.
                codeSender.send(phone);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        // The code is checked before the password; neither is trimmed, so whitespace counts as
        // input.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
            return;
        }
        showLoadingDialog();
        // Sent as four separate arguments rather than a JSON body, with AppUtil.getDeviceId()
        // added as the last one.
        HttpApiServiceProvider.getInstance().provideApiService()
                .resetPassword(phone, code, password, AppUtil.getDeviceId())
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                // Nothing is written locally on success; the screen just closes.
                dismissLoadingDialog();
                showToast("密码修改成功");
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
        // Stops the sender created in onCreate, tied to this activity's lifetime.
        codeSender.stop();
    }
}
