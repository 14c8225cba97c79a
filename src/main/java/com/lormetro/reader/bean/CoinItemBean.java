/*
 * Row model for a coin exchange item: an int img, a VIP month count, the coins needed and an
 * exchange-person count. There is no no-argument constructor, so each instance must be created
 * with all four values, though setters can change them later.
 */
package com.lormetro.reader.bean;

public class CoinItemBean {

    private int img;
    private int vipMonth;
    private int needCoins;
    private int exchangePersons;

    public CoinItemBean(int img, int vipMonth, int needCoins, int exchangePersons) {
        this.img = img;
        this.vipMonth = vipMonth;
        this.needCoins = needCoins;
        this.exchangePersons = exchangePersons;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getVipMonth() {
        return vipMonth;
    }

    public void setVipMonth(int vipMonth) {
        this.vipMonth = vipMonth;
    }

    public int getNeedCoins() {
        return needCoins;
    }

    public void setNeedCoins(int needCoins) {
        this.needCoins = needCoins;
    }

    public int getExchangePersons() {
        return exchangePersons;
    }

    public void setExchangePersons(int exchangePersons) {
        this.exchangePersons = exchangePersons;
    }
}
