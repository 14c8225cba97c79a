/*
 * Holds a category's id, title, cover and book count.
 */
package com.lormetro.reader.bean;

/**
 * A category with its book count.
 */
public class HotCategoryBean {

    /**
     * cid is an int here, unlike the text cat_id of CategoryBean's channels.
     */
    private int cid;
    private String title;
    private String cover;
    /**
     * total is 0 when the key is absent.
     */
    private int total;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
