/*
 * Carries the newest version's code, name and change text.
 */
package com.lormetro.reader.bean;

/**
 * Answer of static/version-update: the newest version and what it brings.
 */
public class FoundatBean {

    /**
     * version_code is an int and can be compared numerically, whereas AppUtil only gives the
     * installed version name, which is text.
     */
    private int version_code;
    private String version_name;
    /**
     * content is the change text, kept as sent.
     */
    private String content;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
