package com.lormetro.reader.bean;

/**
 * A reader of a book, shown by avatar.
 */
public class UserBean {

    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
