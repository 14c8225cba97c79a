/*
 * Carries a related book's id, title, author and cover for display.
 */
package com.lormetro.reader.bean;

/**
 * A related book; nid is the book id as text.
 */
public class BookDetailRecommendBean {

    /**
     * Text rather than int, unlike BookBean.fiction_target, so numeric use needs parsing, and a
     * value that is not a number would throw there.
     */
    private String nid;
    private String bookname;
    private String author;
    private String cover;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
