package com.lormetro.reader.bean;

import java.util.List;

/**
 * Avatar urls of the book's readers.
 */
public class BookDetailPhotoBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
