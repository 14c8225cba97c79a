package com.lormetro.reader.core.model.bean;

/**
 * Where reading of a book stopped (table BOOK_RECORD_BEAN, key bookId): the chapter position and
 * the page in it.
 */
public class BookRecordBean {

    private int bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(int bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public BookRecordBean() {
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

}
