/*
 * Holds one comment row: its author, text, rating and like state. Nothing here keeps like_number
 * and allow_like in step, so changing one leaves the other as it was.
 */
package com.lormetro.reader.bean;

/**
 * One comment of a book or an article. allow_like is 1 while the user may still like it, 0 once liked.
 */
public class BookDetailCommentBean {

    private int cid;
    private int allow_like;
    private String avatar;
    private String content;
    /**
     * create_time is kept as text, and nothing here parses it.
     */
    private String create_time;
    private int nid;
    /**
     * A float, so a fractional rating such as 4.5 is kept.
     */
    private float star;
    private String nickname;
    /**
     * like_number defaults to 0 when its key is missing. So does allow_like, which then reads as
     * already liked.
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

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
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
