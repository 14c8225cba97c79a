/*
 * Holds three lists, two of BookBean and one of HotCategoryBean. Setters store whatever list they
 * get, null included. Every getter passes its field through ListEmptyUtils.getListNoEmpty and
 * returns that helper's result rather than the raw field.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.util.ListEmptyUtils;

import java.util.List;

public class TopicPackage {

    private List<BookBean> newest_works;
    private List<BookBean> popularity;
    private List<HotCategoryBean> category;

    public List<BookBean> getNewest_works() {
        return ListEmptyUtils.getListNoEmpty(newest_works);
    }

    public void setNewest_works(List<BookBean> newest_works) {
        this.newest_works = newest_works;
    }

    public List<BookBean> getPopularity() {
        return ListEmptyUtils.getListNoEmpty(popularity);
    }

    public void setPopularity(List<BookBean> popularity) {
        this.popularity = popularity;
    }

    public List<HotCategoryBean> getCategory() {
        return ListEmptyUtils.getListNoEmpty(category);
    }

    public void setCategory(List<HotCategoryBean> category) {
        this.category = category;
    }

}
