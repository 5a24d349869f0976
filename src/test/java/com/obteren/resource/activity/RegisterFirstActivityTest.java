/*
 * Registers a new account through the registration screen and checks that it ends in the same
 * logged-in state a login produces. fill builds the screen, requests a code, waits until
 * AccountFixture has it, and types it in with the password. Tests then press register and wait for
 * the screen to finish or for a toast. The test object subscribes itself to the default EventBus
 * to observe LoginSuccessEvent. Server state is read through TestApp.api and client state through
 * AppInfoSPManager.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.event.LoginSuccessEvent;
import com.obteren.resource.manager.AppInfoSPManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job: register with phone, code and password, and be logged in as after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFirstActivityTest {

    /**
     * Set by onEvent when the bus delivers a LoginSuccessEvent while this test object is
     * registered.
     */
    private boolean loggedInPosted;

    /**
     * Public and named onEvent because the de.greenrobot EventBus finds subscriber methods by that
     * name when the test registers itself.
     */
    public void onEvent(LoginSuccessEvent event) {
        loggedInPosted = true;
    }

    private RegisterFirstActivity fill(String phone, String password) {
        RegisterFirstActivity register = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.et_phone)).setText(phone);
        click(register.findViewById(R.id.tv_code));
        // The code request is asynchronous, so the code is read only after the server fixture has
        // recorded one for this phone.
        waitUntil(() -> AccountFixture.codeFor(phone) != null);
        ((TextView) register.findViewById(R.id.et_code)).setText(AccountFixture.codeFor(phone));
        ((TextView) register.findViewById(R.id.et_password)).setText(password);
        return register;
    }

    @Test
    public void registerLogsIn() {
        EventBus.getDefault().register(this);
        try {
            RegisterFirstActivity register = fill("13712345678", "abc123");
            click(register.findViewById(R.id.btn_register));
            waitUntil(register::isFinishing);
            assertTrue(loggedInPosted);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this object
            // subscribed to the shared default bus.
            EventBus.getDefault().unregister(this);
        }
        List<JsonObject> users = TestApp.api.where("users", "phone", "13712345678");
        assertEquals(1, users.size());
        assertEquals("abc123", users.get(0).get("password").getAsString());
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        assertTrue(sp.isLogined());
        // The token stored on the client must map to the new user record on the server, not merely
        // exist.
        assertEquals(users.get(0), TestApp.api.tokens.get(sp.getUsertoken()));
        assertEquals("13712345678", sp.getUserPhone());
        // The default name is "用户" followed by the phone's last four digits, so 13712345678 gives
        // "用户5678".
        assertEquals("用户5678", sp.getUsername());
    }

    @Test
    public void shortPasswordOrTakenPhoneIsRefused() {
        // "abc" has three characters, fewer than the six the expected toast names. The same screen
        // is reused for the second refusal.
        RegisterFirstActivity register = fill("13712340000", "abc");
        click(register.findViewById(R.id.btn_register));
        waitUntil(() -> "密码至少6位".equals(ShadowToast.getTextOfLatestToast()));

        // Only phone and password are replaced next, so the code field still holds the code
        // fetched for the first phone.
        JsonObject user = AccountFixture.newUser();
        ((TextView) register.findViewById(R.id.et_phone)).setText(user.get("phone").getAsString());
        ((TextView) register.findViewById(R.id.et_password)).setText("abc123");
        click(register.findViewById(R.id.btn_register));
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppInfoSPManager.getInstance().isLogined());
        assertFalse(register.isFinishing());
    }
}
