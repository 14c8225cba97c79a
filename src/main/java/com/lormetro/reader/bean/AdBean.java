/*
 * Model for an ad configuration nested under a conf object: a show flag, an image URL, a timing
 * int, a target URL and a loop flag, each exposed through a plain getter and setter.
 */
package com.lormetro.reader.bean;

public class AdBean {


    /**
     * conf : {"ad_view":true,"timing":3,"target_url":"http://www.baidu.com","loop_view":true}
     */

    private ConfBean conf;

    public ConfBean getConf() {
        return conf;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    /**
     * Fields left unset keep Java defaults, so a payload without ad_view makes isAd_view return
     * false, a missing timing reads 0, and image_url or target_url read null.
     */
    public static class ConfBean {
        /**
         * ad_view : true
         * timing : 3
         * target_url : http://www.baidu.com
         * loop_view : true
         */

        private boolean ad_view;
        private String image_url;
        private int timing;
        private String target_url;
        private boolean loop_view;

        public boolean isAd_view() {
            return ad_view;
        }

        public void setAd_view(boolean ad_view) {
            this.ad_view = ad_view;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getTiming() {
            return timing;
        }

        public void setTiming(int timing) {
            this.timing = timing;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public boolean isLoop_view() {
            return loop_view;
        }

        public void setLoop_view(boolean loop_view) {
            this.loop_view = loop_view;
        }
    }
}
