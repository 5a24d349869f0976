/*
 * Requests an SMS verification code for a phone and then turns the given button into a 60-second
 * countdown. send strips spaces, builds a timestamp and a signature from the phone and that
 * timestamp, and posts the request with the caller's type. Only on success does it disable the
 * button and start the timer runnable, which re-posts itself every second on the Handler and
 * re-enables the button when it reaches zero. The owning screen must call stop when it goes away
 * so that no pending tick remains.
 */
package com.obteren.resource.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.RxUtil;

/**
 * The "get code" button of the register, change-password and change-phone screens: requests a
 * verification code for a phone, signed as QuickLoginActivity signs it, and counts 60 seconds down
 * on the button before another code can be asked for.
 */
class PhoneCodeSender {

    private final BaseActivity activity;
    private final TextView button;
    /**
     * What the code is for, sent as getPhoneCode's type (1 is login, see QuickLoginActivity).
     */
    private final int type;
    /**
     * Seconds left. It is set to 60 on success and decremented before each display.
     */
    private int time;
    private final Handler timerHandler = new Handler();
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Decremented first, so the first run, posted at once, shows 59. The run that brings
            // time to 0 comes 59 seconds later; it restores the retry text and enables the button.
            time--;
            if (time > 0) {
                button.setText(activity.getResources().getString(R.string.retry_send_num, time));
                timerHandler.postDelayed(this, 1000);
            } else {
                button.setText(activity.getResources().getString(R.string.retry_send));
                button.setEnabled(true);
            }
        }
    };

    PhoneCodeSender(BaseActivity activity, TextView button, int type) {
        this.activity = activity;
        this.button = button;
        this.type = type;
    }

    void send(String phone) {
        // Spaces are removed before the empty check, so input made only of spaces is rejected. A
        // null phone throws NullPointerException here.
        phone = phone.replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            activity.showToast(activity.getResources().getString(R.string.please_input_phone));
            return;
        }
        // Seconds since the epoch, zero-padded to 10 digits. The same string is both signed and
        // sent, so the two must match.
        String timetick = String.format("%010d", System.currentTimeMillis() / 1000);
        String dataString = "";
        try {
            // If encryption throws, the exception is only printed and the request is still sent.
            dataString = AppUtil.Encrypt2Hex(phone + timetick, "YOUR_ENCRYPTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hashes the ciphertext, phone and timestamp joined by '|', in that order, through
        // AppUtil.md5Decode32.
        String sign = AppUtil.md5Decode32(dataString + "|" + phone + "|" + timetick);
        activity.showLoadingDialog();
        HttpApiServiceProvider.getInstance().provideApiService().getPhoneCode(phone, sign, timetick, AppUtil.getDeviceId(), type)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                activity.dismissLoadingDialog();
                activity.showToast("验证码已成功发送");
                // The button is disabled only on success, so after a failed request the user can
                // retry at once.
                button.setEnabled(false);
                time = 60;
                // Uses post rather than postDelayed, so the first tick runs right away.
                timerHandler.post(timerRunnable);
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                activity.dismissLoadingDialog();
                activity.showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                activity.dismissLoadingDialog();
                activity.showToast(activity.getResources().getString(R.string.request_failed));
            }
        });
    }

    /**
     * Stops the countdown (the screen is going away).
     */
    void stop() {
        timerHandler.removeCallbacks(timerRunnable);
    }
}
