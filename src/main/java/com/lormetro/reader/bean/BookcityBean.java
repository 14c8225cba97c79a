/*
 * Carries one book-city book's id, title, author and cover.
 */
package com.lormetro.reader.bean;

/**
 * A book of the book-city list; id is the book id as text.
 */
public class BookcityBean {

    /**
     * Text rather than int, unlike BookBean.fiction_target, so numeric use needs parsing first.
     */
    private String id;
    private String bookname;
    private String author;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
