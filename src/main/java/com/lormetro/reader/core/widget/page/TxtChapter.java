/*
 * Plain holder for one table-of-contents entry: a numeric chapter id and its title, each with a
 * getter and setter.
 */
package com.lormetro.reader.core.widget.page;

/**
 * 目录中的一章
 */
public class TxtChapter {

    private int chapter_id;
    private String title;

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
