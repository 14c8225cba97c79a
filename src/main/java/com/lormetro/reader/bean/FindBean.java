/*
 * Holds one row of the find feed. A single class serves both article rows and ad rows, so code
 * that reads it must switch on layout_type before trusting the ad-only fields.
 */
package com.lormetro.reader.bean;

import java.util.List;

/**
 * An article of the find feed. layout_type 1 is the large picture row, 2 and 3 the small picture row,
 * 0 an ad row; biaoti, desc and adPatternType are only set on ad rows.
 */
public class FindBean {

    /**
     * A missing key gives 0, which by the values above makes the row an ad row.
     */
    private int layout_type;
    /**
     * aid is an int; a missing key gives 0.
     */
    private int aid;
    private String content_url;
    private String title;
    /**
     * read_number is text, so it is shown as sent.
     */
    private String read_number;
    private String source;
    /**
     * Null when absent, so check it and its size before indexing.
     */
    private List<String> img_list;
    private String biaoti;
    private String desc;
    /**
     * Stays 0 on article rows, since only ad rows set it.
     */
    private int adPatternType;

    public int getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(int layout_type) {
        this.layout_type = layout_type;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRead_number() {
        return read_number;
    }

    public void setRead_number(String read_number) {
        this.read_number = read_number;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }
}
