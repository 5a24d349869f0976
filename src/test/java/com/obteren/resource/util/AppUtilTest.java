/*
 * Saves users through AppUtil.saveUserInfo and reads the session back through AppInfoSPManager,
 * then calls logoutClear with this test registered on EventBus to observe the LogoutEvent. The
 * test covers a login that carries a token, a profile refresh without a token that must keep the
 * session, and a logout that resets the stored user.
 */
package com.obteren.resource.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obteren.resource.bean.User;
import com.obteren.resource.event.LogoutEvent;
import com.obteren.resource.manager.AppInfoSPManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login state rules: a user with a token starts the session, a user without one (the profile
 * refresh) keeps it, and logging out clears the user and tells the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * Set by onEvent; EventBus finds the onEvent method by its name and parameter type when this
     * test is registered.
     */
    private boolean loggedOut;

    public void onEvent(LogoutEvent event) {
        loggedOut = true;
    }

    @Test
    public void tokenStartsTheSessionAndLogoutEndsIt() {
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        // The session starts logged out.
        assertFalse(sp.isLogined());
        Gson gson = new Gson();
        AppUtil.saveUserInfo(gson.fromJson("{\"userid\":5,\"name\":\"A\",\"coin\":7,\"token\":\"t5\"}", User.class));
        assertTrue(sp.isLogined());
        assertEquals("t5", sp.getUsertoken());

        // This refresh carries no token: the stored token stays while the name and coin are
        // replaced.
        AppUtil.saveUserInfo(gson.fromJson("{\"userid\":5,\"name\":\"B\",\"coin\":9,\"vip\":1}", User.class));
        assertEquals("t5", sp.getUsertoken());
        assertEquals("B", sp.getUsername());
        assertEquals(9, sp.getCoin());

        EventBus.getDefault().register(this);
        try {
            AppUtil.logoutClear();
        } finally {
            // Unregistering in finally keeps the bus from holding this test instance after an
            // exception.
            EventBus.getDefault().unregister(this);
        }
        // onEvent runs on the posting thread, so the flag is already set when logoutClear returns.
        assertTrue(loggedOut);
        assertFalse(sp.isLogined());
        // Logout resets the name to an empty string and vip to 0.
        assertEquals("", sp.getUsername());
        assertEquals(0, sp.getUserVip());
    }
}
