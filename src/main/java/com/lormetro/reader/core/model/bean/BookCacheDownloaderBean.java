package com.lormetro.reader.core.model.bean;

/**
 * A whole-book download (table BOOK_CACHE_DOWNLOADER_BEAN, key bookId): the zip at cache_url.
 * status: 0 new, 1 running, 4 HTTP failure, 5 downloaded and unpacked.
 */
public class BookCacheDownloaderBean {

    private long bookId;
    private String cache_url;
    private int status;

    public BookCacheDownloaderBean(long bookId, String cache_url, int status) {
        this.bookId = bookId;
        this.cache_url = cache_url;
        this.status = status;
    }

    public BookCacheDownloaderBean() {
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getCache_url() {
        return cache_url;
    }

    public void setCache_url(String cache_url) {
        this.cache_url = cache_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
