/*
 * Exercises the quick-login screen's refusals against the test server fixture. The login helper
 * builds a fully set-up activity and fills the phone and code fields. Tests then click through
 * UiTestUtil and read the latest Robolectric toast. The code request is asynchronous, so the
 * wrong-code test waits for AccountFixture to record a code before it submits. The local
 * validation checks instead assert straight after each click.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.R;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's refusals: a wrong code (the server's message), missing input (the screen's own
 * toasts), and the link to registration. The successful login is in MainMyFragmentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    /**
     * Builds a new activity on every call, so each test starts from a freshly created screen with
     * only the given phone and code typed in.
     */
    private QuickLoginActivity login(String phone, String code) {
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_code)).setText(code);
        return login;
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        JsonObject user = AccountFixture.newUser();
        String phone = user.get("phone").getAsString();
        QuickLoginActivity login = login(phone, "");
        click(login.findViewById(R.id.tv_code));
        waitUntil(() -> AccountFixture.codeFor(phone) != null);
        // Picks a code that differs from the issued one: if the server issued "000000" it submits
        // "111111", otherwise it submits "000000". This way the test can never log in by chance.
        String wrong = AccountFixture.codeFor(phone).equals("000000") ? "111111" : "000000";
        ((TextView) login.findViewById(R.id.et_code)).setText(wrong);
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Together these confirm that the refusal stored no login and left the login screen open.
        assertFalse(AppInfoSPManager.getInstance().isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void missingPhoneOrCodeIsRefusedBeforeAnyRequest() {
        // A phone of only spaces must be refused in the same way as an empty one.
        QuickLoginActivity login = login("   ", "123456");
        click(login.findViewById(R.id.btn_login));
        // No waitUntil is needed here, because these refusals are shown before any request is
        // made.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_phone)).setText("13900000000");
        ((TextView) login.findViewById(R.id.et_code)).setText("");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_phone)).setText("");
        click(login.findViewById(R.id.tv_code));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // No code was recorded for this phone, which shows that none of the refused clicks reached
        // the server.
        assertNull(AccountFixture.codeFor("13900000000"));
        assertFalse(AppInfoSPManager.getInstance().isLogined());
    }

    @Test
    public void registerLinkOpensRegistration() {
        QuickLoginActivity login = login("", "");
        click(login.findViewById(R.id.tv_register));
        // getNextStartedActivity reads the intent the click started, without launching the
        // registration screen.
        assertEquals(RegisterFirstActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
