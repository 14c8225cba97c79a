package com.lormetro.reader.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list. list is never null unless set so, because Gson keeps the initial list when
 * the answer has none. total_page is the number of pages, total the number of items.
 */
public class PageBean<T> {

    private List<T> list = new ArrayList<>();
    private int total;
    private int total_page;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * Appends the other page's items to this list (the same list instance, which adapters hold)
     * and takes over its totals.
     */
    public void addAll(PageBean<T> pageBean) {
        list.addAll(pageBean.getList());
        total = pageBean.getTotal();
        total_page = pageBean.getTotal_page();
    }

}
