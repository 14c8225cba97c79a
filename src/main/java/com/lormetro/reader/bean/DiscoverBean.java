package com.lormetro.reader.bean;

public class DiscoverBean {

    private String bgimg_url;

    private int fiction_target;

    private DiscoverIntervelBean tagline;

    private DiscoverIntervelBean title;

    private DiscoverIntervelBean copyright;


    public String getBgimg_url() {
        return bgimg_url;
    }

    public void setBgimg_url(String bgimg_url) {
        this.bgimg_url = bgimg_url;
    }

    public int getFiction_target() {
        return fiction_target;
    }

    public void setFiction_target(int fiction_target) {
        this.fiction_target = fiction_target;
    }

    public DiscoverIntervelBean getTagline() {
        return tagline;
    }

    public void setTagline(DiscoverIntervelBean tagline) {
        this.tagline = tagline;
    }

    public DiscoverIntervelBean getTitle() {
        return title;
    }

    public void setTitle(DiscoverIntervelBean title) {
        this.title = title;
    }

    public DiscoverIntervelBean getCopyright() {
        return copyright;
    }

    public void setCopyright(DiscoverIntervelBean copyright) {
        this.copyright = copyright;
    }

    /**
     * Color is kept as a raw string and is not parsed here. Either field reads null when absent.
     */
    public static class DiscoverIntervelBean{
        private String content;
        private String color;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
