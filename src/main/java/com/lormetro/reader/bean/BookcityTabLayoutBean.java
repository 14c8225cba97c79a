package com.lormetro.reader.bean;

/**
 * A book-city tab: its title and its category id as text.
 */
public class BookcityTabLayoutBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
