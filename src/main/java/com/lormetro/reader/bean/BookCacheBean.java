package com.lormetro.reader.bean;

/**
 * Whole-book download info: down_url is the zip of the book.
 */
public class BookCacheBean {

    private String down_url;

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
