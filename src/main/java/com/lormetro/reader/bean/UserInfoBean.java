/*
 * Holds the signed-in user's token, nickname, avatar and VIP days.
 */
package com.lormetro.reader.bean;

/**
 * The signed-in user, kept as JSON under the user_detail preference.
 */
public class UserInfoBean {

    /**
     * A missing token stays null, and nothing here checks it.
     */
    private String token;
    private String nickname;
    private String avatar;
    /**
     * vip_days defaults to 0 when the key is absent.
     */
    private int vip_days;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVip_days() {
        return vip_days;
    }

    public void setVip_days(int vip_days) {
        this.vip_days = vip_days;
    }
}
