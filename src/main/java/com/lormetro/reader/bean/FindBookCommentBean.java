/*
 * Wraps the posted article comment in info. Its fields match BookDetailCommentBean's, except that
 * aid replaces nid and there is no star, so neither type can stand in for the other.
 */
package com.lormetro.reader.bean;

/**
 * Answer of article/articles/comment-add: the comment just posted.
 */
public class FindBookCommentBean {

    /**
     * Null when the answer carries no info object.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Being static, it needs no enclosing FindBookCommentBean instance to be created.
     */
    public static class InfoBean {

        private int cid;
        /**
         * Defaults to 0 when missing, which by BookDetailCommentBean's rule reads as already
         * liked.
         */
        private int allow_like;
        private String avatar;
        private String content;
        /**
         * create_time is kept as text, and nothing here parses it.
         */
        private String create_time;
        /**
         * An int like FindBean.aid, so the two can be compared directly.
         */
        private int aid;
        private String nickname;
        /**
         * like_number defaults to 0 when the key is missing.
         */
        private int like_number;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getAllow_like() {
            return allow_like;
        }

        public void setAllow_like(int allow_like) {
            this.allow_like = allow_like;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getLike_number() {
            return like_number;
        }

        public void setLike_number(int like_number) {
            this.like_number = like_number;
        }
    }
}
