/*
 * Wraps the user's sign-in state, VIP days and coin balance in info.
 */
package com.lormetro.reader.bean;

/**
 * Answer of user/user/person-info. allow_signin is 1 while today's sign-in is still open.
 */
public class PersonInfoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * A missing key gives 0, which reads as sign-in already done.
         */
        private int allow_signin;
        /**
         * Has the same int type as UserInfoBean.vip_days.
         */
        private int vip_days;
        /**
         * gold_coins is text, unlike SignSuccessBean's int gold_coin, so adding a reward to it
         * needs parsing first.
         */
        private String gold_coins;

        public int getAllow_signin() {
            return allow_signin;
        }

        public void setAllow_signin(int allow_signin) {
            this.allow_signin = allow_signin;
        }

        public int getVip_days() {
            return vip_days;
        }

        public void setVip_days(int vip_days) {
            this.vip_days = vip_days;
        }

        public String getGold_coins() {
            return gold_coins;
        }

        public void setGold_coins(String gold_coins) {
            this.gold_coins = gold_coins;
        }
    }
}
