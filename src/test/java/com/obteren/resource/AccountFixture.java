package com.obteren.resource;

import com.google.gson.JsonObject;
import com.obteren.resource.manager.AppInfoSPManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test users: each test gets its own user in the API stand-in, so the server state one test
 * changes (coins, check-in, profile) never meets another.
 */
public final class AccountFixture {

    private static final AtomicInteger next = new AtomicInteger(100);

    private AccountFixture() {
    }

    /**
     * A new user of the stand-in (not logged in), with a phone no other user has.
     */
    public static JsonObject newUser() {
        int id = next.incrementAndGet();
        JsonObject user = new JsonObject();
        user.addProperty("userid", id);
        user.addProperty("phone", String.format("139%08d", id));
        user.addProperty("password", "secret" + id);
        user.addProperty("name", "测试用户" + id);
        user.addProperty("avatar", "/static/avatar.png");
        user.addProperty("introduction", "");
        user.addProperty("sex", 1);
        user.addProperty("balance", 0);
        user.addProperty("coin", 20);
        user.addProperty("vip", 0);
        user.addProperty("vipStart", "");
        user.addProperty("vipEnd", "");
        user.addProperty("inviteCode", "T" + id);
        synchronized (TestApp.api.data) {
            TestApp.api.data.getAsJsonArray("users").add(user);
        }
        return user;
    }

    /**
     * A new user, logged in on the server and in the app (its token and the fields the app keeps).
     */
    public static JsonObject loggedInUser() {
        JsonObject user = newUser();
        String token = "token-" + user.get("userid").getAsString();
        TestApp.api.tokens.put(token, user);
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        sp.setUsertoken(token);
        sp.setUserId(user.get("userid").getAsString());
        sp.setUsername(user.get("name").getAsString());
        sp.setUserPhone(user.get("phone").getAsString());
        sp.setCoin(user.get("coin").getAsLong());
        return user;
    }

    /**
     * The verification code the stand-in last issued for the phone.
     */
    public static String codeFor(String phone) {
        JsonObject codes = TestApp.api.data.getAsJsonObject("phoneCodes");
        return codes.has(phone) ? codes.get(phone).getAsString() : null;
    }
}
