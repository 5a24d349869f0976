package com.obteren.resource.bean;

/**
 * The user profile returned by login, register and user info. The app stores it through
 * AppUtil.saveUserInfo.
 */
public class User {
    private long userid;
    private String name;
    private String avatar;
    private String phone;
    private String introduction;
    private long balance;
    /**
     * coin, vip, vipStart and vipEnd are what MainMyFragment shows from AppInfoSPManager right
     * after AppUtil.saveUserInfo(user); same types as VipBean.
     */
    private long coin;
    private int vip;
    private String vipStart;
    private String vipEnd;
    /**
     * 1 man, 2 woman, 0 not set.
     */
    private int sex;
    /**
     * The session token; only login and register answer it (sent back as "Authorization: Bearer").
     */
    private String token;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipStart() {
        return vipStart;
    }

    public void setVipStart(String vipStart) {
        this.vipStart = vipStart;
    }

    public String getVipEnd() {
        return vipEnd;
    }

    public void setVipEnd(String vipEnd) {
        this.vipEnd = vipEnd;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }
}
