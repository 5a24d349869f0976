/*
 * Drives the account security screens against the API server that TestApp starts. Each test takes
 * a fresh user from AccountFixture, so one test's changes never reach another. openFromSecurity is
 * the shared path: it checks that the security screen shows the user's phone, taps a row and
 * builds the screen that row started. The tests then read the code the server recorded for a
 * phone, submit it, and check the result on the server's user object and in the app's stored
 * fields.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.http.HttpApiServiceProvider;
import com.obteren.resource.http.HttpResult;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the account security screen: changing the password and changing the phone, each
 * confirmed with a verification code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    /**
     * Opens the account security screen and from it the screen behind the row.
     */
    private static <T extends BaseActivity> T openFromSecurity(int row, Class<T> screen, String phone) {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals(phone, ((TextView) security.findViewById(R.id.tv_phone)).getText().toString());
        // Under Robolectric the click only records the started intent, so the next screen must be
        // built from that intent by hand.
        click(security.findViewById(row));
        Intent intent = shadowOf(security).getNextStartedActivity();
        // Fails early if the row opens a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void changePasswordWithTheCodeSentToTheAccountPhone() {
        JsonObject user = AccountFixture.loggedInUser();
        String phone = user.get("phone").getAsString();
        ChangePwdStep1Activity screen = openFromSecurity(R.id.layout_change_pwd, ChangePwdStep1Activity.class, phone);
        assertEquals(phone, ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        click(screen.findViewById(R.id.tv_code));
        // The code request is answered on another thread, so the code can be read only once the
        // server has stored it for the phone.
        waitUntil(() -> AccountFixture.codeFor(phone) != null);
        ((TextView) screen.findViewById(R.id.et_code)).setText(AccountFixture.codeFor(phone));
        ((TextView) screen.findViewById(R.id.et_password)).setText("newpass1");
        click(screen.findViewById(R.id.btn_submit));
        // Submitting is asynchronous and the screen finishes itself once the server accepts, so
        // the toast is checked only after that.
        waitUntil(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The fixture's JsonObject is the one held in the server's user list, so the new password
        // shows up in it directly.
        assertEquals("newpass1", user.get("password").getAsString());
    }

    @Test
    public void changePhoneWithTheCodeSentToTheNewPhone() {
        JsonObject user = AccountFixture.loggedInUser();
        // Keeps the last eight digits and swaps the prefix, so 13900000101 becomes 13600000101, a
        // phone that differs from the account's.
        String newPhone = "136" + user.get("phone").getAsString().substring(3);
        ChangePhoneActivity screen = openFromSecurity(R.id.layout_change_phone, ChangePhoneActivity.class,
                user.get("phone").getAsString());
        ((TextView) screen.findViewById(R.id.et_phone)).setText(newPhone);
        click(screen.findViewById(R.id.tv_code));
        // The code goes to the new phone, not the account's, so it is looked up under newPhone.
        waitUntil(() -> AccountFixture.codeFor(newPhone) != null);
        ((TextView) screen.findViewById(R.id.et_code)).setText(AccountFixture.codeFor(newPhone));
        click(screen.findViewById(R.id.btn_submit));
        waitUntil(screen::isFinishing);
        assertEquals(newPhone, user.get("phone").getAsString());
        // The app must update its stored phone as well as the server.
        assertEquals(newPhone, AppInfoSPManager.getInstance().getUserPhone());
    }

    /**
     * http.HttpApiService's password reset, which the screen does not use, reaches the server too.
     */
    @Test
    public void resetPasswordThroughTheOtherApiService() {
        JsonObject user = AccountFixture.newUser();
        String phone = user.get("phone").getAsString();
        synchronized (TestApp.api.data) {
            // Seeds a known code directly, since no screen requests one here. The lock is the same
            // one AccountFixture takes on this data.
            TestApp.api.data.getAsJsonObject("phoneCodes").addProperty(phone, "246810");
        }
        HttpResult<JsonElement> result = HttpApiServiceProvider.getInstance().provideApiService()
                .resetPassword(phone, "246810", "newpass2", "device-1").toBlocking().first();
        assertEquals(200, result.getCode());
        assertEquals("newpass2", user.get("password").getAsString());
    }

    @Test
    public void wrongCodeChangesNothing() {
        JsonObject user = AccountFixture.loggedInUser();
        String phone = user.get("phone").getAsString();
        ChangePwdStep1Activity screen = openFromSecurity(R.id.layout_change_pwd, ChangePwdStep1Activity.class, phone);
        ((TextView) screen.findViewById(R.id.et_code)).setText("12345");
        ((TextView) screen.findViewById(R.id.et_password)).setText("newpass1");
        // No code was requested for this phone, so the entered one cannot match, and the error
        // toast arrives asynchronously.
        click(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The password is still the fixture's initial value, secret followed by the user id.
        assertEquals("secret" + user.get("userid").getAsString(), user.get("password").getAsString());
    }
}
