/*
 * Holds the url, title, description and thumbnail of a page to share.
 */
package com.lormetro.reader.bean;

/**
 * The web page to share.
 */
public class ShareBean {

    /**
     * A missing key leaves url null, and nothing here checks it.
     */
    private String url;
    private String title;
    private String description;
    /**
     * thumb is text; nothing here loads or checks it.
     */
    private String thumb;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
