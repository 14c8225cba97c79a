/*
 * Wraps the day's reward in info: the coins earned and a title.
 */
package com.lormetro.reader.bean;

/**
 * Answer of user/user/signin: the reward of the day.
 */
public class SignSuccessBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * gold_coin is an int, while PersonInfoBean.gold_coins is text, so combining them needs a
         * parse.
         */
        private int gold_coin;
        private String title;

        public int getGold_coin() {
            return gold_coin;
        }

        public void setGold_coin(int gold_coin) {
            this.gold_coin = gold_coin;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
