/*
 * Describes a tab's filter rows as a list of lists: the outer index picks the row and the inner
 * index picks the option.
 */
package com.lormetro.reader.bean;

import java.util.List;

/**
 * Filter rows of a book-city tab: category, tag, update status and word count, in that order.
 */
public class BookcityTabBean {

    /**
     * By the order above, list.get(0) is the category row; a missing key leaves list null, so
     * check it before indexing.
     */
    private List<List<ListBean>> list;

    public List<List<ListBean>> getList() {
        return list;
    }

    public void setList(List<List<ListBean>> list) {
        this.list = list;
    }

    /**
     * Each option carries a label plus a field/value pair, all of them strings.
     */
    public static class ListBean {

        private String name;
        private String field;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
