/*
 * A lazily created singleton with no state of its own: every accessor reads or writes the
 * "app_info" preferences afresh, and setters commit with apply(). String getters give "" for unset
 * keys, while numeric getters give their stated defaults. The two addresses default in a chain:
 * the play address is derived from the API domain, which in turn falls back to http.Config's
 * domain.
 */
package com.obteren.resource.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obteren.resource.App;
import com.obteren.resource.http.Config;

/**
 * The app's stored settings and the logged-in user, kept in the SharedPreferences file
 * "app_info". A user counts as logged in while a token is stored.
 */
public class AppInfoSPManager {

    /**
     * These names are the keys on disk, so renaming one orphans whatever was stored under the old
     * name.
     */
    private static final String SP_NAME = "app_info";
    private static final String KEY_API_DOMAIN = "api_domain";
    private static final String KEY_API_PLAY = "api_play";
    private static final String KEY_AD_URL = "ad_url";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USER_AVATOR = "user_avator";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_BALANCE = "user_balance";
    private static final String KEY_USER_INTRODUCTION = "user_introduction";
    private static final String KEY_COIN = "coin";
    private static final String KEY_USER_VIP = "user_vip";
    private static final String KEY_USER_VIP_START = "user_vip_start";
    private static final String KEY_USER_VIP_END = "user_vip_end";
    private static final String KEY_DOWNLOAD_TASK_NUM = "download_task_num";
    private static final String KEY_SEARCH_KEYWORDS = "search_keywords";

    /**
     * Aria's own default number of parallel downloads.
     */
    private static final int DEFAULT_DOWNLOAD_TASK_NUM = 2;

    /**
     * Holds no data, only the single instance; getInstance is synchronized, so only one is ever
     * made.
     */
    private static AppInfoSPManager instance;

    private AppInfoSPManager() {
    }

    public static synchronized AppInfoSPManager getInstance() {
        if (instance == null) {
            instance = new AppInfoSPManager();
        }
        return instance;
    }

    /**
     * The preferences of the running App, looked up on each use.
     */
    private SharedPreferences sp() {
        // Android caches SharedPreferences by name, so after the first call this lookup returns
        // the same object.
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // Gives "" rather than null for a missing key. Storing null through putString removes the
        // key, so it also reads back as "".
        return sp().getString(key, "");
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later get already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    /**
     * The API's address, without a trailing slash. Until one is stored it is http.Config's domain.
     */
    public String getApiDomain() {
        // The default is only used when the key is absent. A stored empty string is returned as
        // is.
        return sp().getString(KEY_API_DOMAIN, Config.getHttpDomain());
    }

    public void setApiDomain(String apiDomain) {
        putString(KEY_API_DOMAIN, apiDomain);
    }

    /**
     * The base address of the play-URL service. Until the remote config stores one, it is the play
     * path on the API domain.
     */
    public String getApiPlay() {
        // With nothing stored and domain D, this gives D + "/obteren/parse/video/"; playVideoPost
        // then appends "play" and the query.
        return sp().getString(KEY_API_PLAY, getApiDomain() + "/obteren/parse/video/");
    }

    public void setApiPlay(String apiPlay) {
        putString(KEY_API_PLAY, apiPlay);
    }

    public String getAdUrl() {
        return getString(KEY_AD_URL);
    }

    public void setAdUrl(String adUrl) {
        putString(KEY_AD_URL, adUrl);
    }

    public boolean isLogined() {
        // False while the token is unset or "". Setting a null token removes the key and so logs
        // the user out.
        return !TextUtils.isEmpty(getUsertoken());
    }

    public String getUsertoken() {
        return getString(KEY_USER_TOKEN);
    }

    public void setUsertoken(String token) {
        putString(KEY_USER_TOKEN, token);
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public String getUsername() {
        return getString(KEY_USERNAME);
    }

    public void setUsername(String username) {
        putString(KEY_USERNAME, username);
    }

    public String getUserAvator() {
        return getString(KEY_USER_AVATOR);
    }

    public void setUserAvator(String avator) {
        putString(KEY_USER_AVATOR, avator);
    }

    public String getUserPhone() {
        return getString(KEY_USER_PHONE);
    }

    public void setUserPhone(String phone) {
        putString(KEY_USER_PHONE, phone);
    }

    /**
     * Kept as a long under its own key, separate from the coin count.
     */
    public void setUserBalance(long balance) {
        sp().edit().putLong(KEY_USER_BALANCE, balance).apply();
    }

    public String getUserIntroduction() {
        return getString(KEY_USER_INTRODUCTION);
    }

    public void setUserIntroduction(String introduction) {
        putString(KEY_USER_INTRODUCTION, introduction);
    }

    public long getCoin() {
        // 0 until a coin count is stored.
        return sp().getLong(KEY_COIN, 0);
    }

    public void setCoin(long coin) {
        sp().edit().putLong(KEY_COIN, coin).apply();
    }

    /**
     * 1 for a VIP user, 0 otherwise.
     */
    public int getUserVip() {
        return sp().getInt(KEY_USER_VIP, 0);
    }

    public void setUserVip(int vip) {
        sp().edit().putInt(KEY_USER_VIP, vip).apply();
    }

    public String getUserVipStart() {
        return getString(KEY_USER_VIP_START);
    }

    public void setUserVipStart(String vipStart) {
        putString(KEY_USER_VIP_START, vipStart);
    }

    public String getUserVipEnd() {
        return getString(KEY_USER_VIP_END);
    }

    public void setUserVipEnd(String vipEnd) {
        putString(KEY_USER_VIP_END, vipEnd);
    }

    public int getDownloadTaskNum() {
        // 2 parallel downloads until a number is stored.
        return sp().getInt(KEY_DOWNLOAD_TASK_NUM, DEFAULT_DOWNLOAD_TASK_NUM);
    }

    public void setDownloadTaskNum(int num) {
        sp().edit().putInt(KEY_DOWNLOAD_TASK_NUM, num).apply();
    }

    /**
     * Past search keywords, oldest first, separated by commas.
     */
    public String getSearchKeywords() {
        // "" when nothing has been stored yet.
        return getString(KEY_SEARCH_KEYWORDS);
    }

    public void setSearchKeywords(String keywords) {
        // Stored exactly as given, so the caller does the joining with commas.
        putString(KEY_SEARCH_KEYWORDS, keywords);
    }
}
