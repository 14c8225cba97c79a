/*
 * Holds one coin reward row: who got it, when, for what, and how many coins.
 */
package com.lormetro.reader.bean;

/**
 * One coin reward of user/user/goldcoin-reward.
 */
public class CoinExchangeBean {

    private String avatar;
    /**
     * create_date is kept as sent, as text.
     */
    private String create_date;
    private String title;
    private String nickname;
    /**
     * income_amount is an int, so it cannot hold fractional amounts; a missing key gives 0.
     */
    private int income_amount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(int income_amount) {
        this.income_amount = income_amount;
    }
}
