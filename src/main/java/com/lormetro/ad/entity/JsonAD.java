/*
 * Image ad model: an image URL with img_h and img_w ints, a click link, title and info strings,
 * and an ad type string, on top of the inherited target id. Every member is a plain getter or
 * setter, and the field names keep their snake_case form. A field that is never set stays null if
 * it is a string and 0 if it is an int.
 */
package com.lormetro.ad.entity;

public class JsonAD extends BaseAd {

    private String img;

    private int img_h;

    private int img_w;

    /**
     * Explicitly starts at 0, so getLingering returns 0 until setLingering is called.
     */
    private int lingering = 0;

    private String c_href;

    private String w_title;

    private String w_info;

    private String ad_type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImg_h() {
        return img_h;
    }

    public void setImg_h(int img_h) {
        this.img_h = img_h;
    }

    public int getImg_w() {
        return img_w;
    }

    public void setImg_w(int img_w) {
        this.img_w = img_w;
    }

    public int getLingering() {
        return lingering;
    }

    public void setLingering(int lingering) {
        this.lingering = lingering;
    }

    public String getC_href() {
        return c_href;
    }

    public void setC_href(String c_href) {
        this.c_href = c_href;
    }

    public String getW_title() {
        return w_title;
    }

    public void setW_title(String w_title) {
        this.w_title = w_title;
    }

    public String getW_info() {
        return w_info;
    }

    public void setW_info(String w_info) {
        this.w_info = w_info;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
