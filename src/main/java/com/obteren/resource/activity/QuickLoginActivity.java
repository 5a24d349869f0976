/*
 * Logs in with a phone number and an SMS code. onClickGetCode and retrieveVCode build a signed
 * code request. On success, a one-second countdown on tvCode starts and keeps the button disabled.
 * onClickLogin validates input, and login posts the credentials as JSON. The activity stays
 * registered on EventBus from onCreate to onDestroy and finishes whenever a LoginSuccessEvent
 * arrives, including the one that login posts.
 */
package com.obteren.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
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

public class QuickLoginActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Set when a code has been sent and cleared when the countdown ends.
     */
    private boolean isSendingVcode = false;
    private String phone;
    /**
     * Seconds left in the resend countdown; reset to 60 after each successful send.
     */
    private int mTime = 60;
    private Handler timerHandler = new Handler();
    /**
     * Each run decrements mTime and reschedules itself one second later while the value stays
     * positive. Starting from 60, the label shows 59, 58 and so on down to 1. On the run that
     * reaches 0, the retry label appears, tvCode is enabled again and nothing more is posted.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mTime--;
            if (mTime > 0) {
                timerHandler.postDelayed(this, 1000);
                tvCode.setText(getResources().getString(R.string.retry_send_num, mTime));
            } else {
                tvCode.setText(getResources().getString(R.string.retry_send));
                if (!tvCode.isEnabled()) {
                    tvCode.setEnabled(true);
                }
                isSendingVcode = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        // Registered here and unregistered in onDestroy, so the event handler below stays active
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI(){
        layoutHeader.setBackgroundColor(getResources().getColor(R.color.white));

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_black);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_login})
    public void onClickLogin(){
        String phone =  etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Spaces are stripped before the empty check. A number typed as "1 2 3" is sent as "123",
        // and an entry of only spaces is rejected. The code is sent exactly as typed.
        if (TextUtils.isEmpty(phone.replaceAll(" ", ""))) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        login(phone.replaceAll(" ", ""), code);
    }

    /**
     * Logs in with the phone and its code. The answer is the user with a new token: it is stored
     * as the logged-in user and LoginSuccessEvent tells the screens (this one then finishes). A
     * refusal shows the server's message.
     */
    private void login(String phone, String code) {
        // The body holds the phone, the code and the device id, serialized as JSON text and sent
        // with a UTF-8 JSON media type.
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("phonecode", code);
        body.addProperty("deviceid", AppUtil.getDeviceId());
        showLoadingDialog();
        HttpApiServiceProvider.getInstance().provideApiService()
                .login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<User>() {
            @Override
            protected void onSuccess(User user, String message) {
                dismissLoadingDialog();
                AppUtil.saveUserInfo(user);
                EventBus.getDefault().post(new LoginSuccessEvent());
            }

            @Override
            protected void onFail(int code, String message, User user) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                // Transport errors show a generic failure string, because there is no server
                // message to show.
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    @OnClick({R.id.tv_register})
    public void onClickRegister(){
        // Opens registration on top of this screen, which stays underneath in the back stack.
        Intent intent = new Intent(this, RegisterFirstActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_pwd_login})
    public void onClickPwdLogin(){
        // Closes this screen and returns to whatever started it.
        finish();
    }

    //获取验证码
    @OnClick({R.id.tv_code})
    public void onClickGetCode() {
        // Focus moves to the code field even when the phone check below fails.
        etCode.requestFocus();
        phone = etPhone.getText().toString();
        // Only an empty field is rejected here. An entry of only spaces passes and is caught after
        // stripping in retrieveVCode.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        retrieveVCode();
    }

    private void retrieveVCode() {

        phone = phone.replaceAll(" ", "");
        //时间戳
        String timetick = String.format("%010d", System.currentTimeMillis() / 1000);

        //加密
        String dataString = "";
        String key = "YOUR_ENCRYPTION_KEY";
        // If encryption throws, the error is logged and the request goes ahead with dataString
        // unchanged.
        try {
            dataString = AppUtil.Encrypt2Hex(phone+timetick,key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("加密",""+dataString);
        //encryption|mobile|timetick
        String stringToSign = dataString+"|"+phone+"|"+timetick;
        Log.e("加密",stringToSign);
        //sign md5(encryption|mobile|timetick)
        String sign = AppUtil.md5Decode32(stringToSign);
        Log.e("加密",sign);

        // This check runs after stripping, so it also rejects input that was only spaces.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();

        // Sends the phone, the signature, the same timestamp that was signed, the device id and a
        // fixed final value of 1.
        HttpApiServiceProvider.getInstance().provideApiService().getPhoneCode(phone,sign,timetick,AppUtil.getDeviceId(),1)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                dismissLoadingDialog();
                try {
                    showToast("验证码已成功发送");
                    isSendingVcode = true;
                    // The countdown starts only while tvCode is enabled, so a second success
                    // during a running countdown does not start another timer.
                    if (tvCode.isEnabled()) {
                        tvCode.setEnabled(false);
                        timerHandler.post(mTimerRunnable);
                        mTime = 60;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                // A refusal only closes the dialog; no message is shown and the countdown does not
                // start.
                dismissLoadingDialog();
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                Toast.makeText(QuickLoginActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each LoginSuccessEvent, whoever posted it; a
     * non-null event closes the screen.
     */
    public void onEventMainThread(LoginSuccessEvent event){
        if (event!=null){
            finish();
        }
    }

}
