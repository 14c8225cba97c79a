/*
 * Models a search response: the matched books in list, fallback books in recommend_list, and a
 * page count in total_page. Both lists use the same ListBean item type, so either one can be shown
 * through the same item code. ListBean.changeBean maps an item to a CollBookBean in the same way
 * as BookDetailPackage.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.core.model.bean.CollBookBean;
import java.util.List;

/**
 * Answer of book/fiction/book-search. recommend_list is shown when list is empty.
 */
public class SearchPackage {

    /**
     * Null, not empty, until setList is called; check it before taking its size.
     */
    private List<ListBean> list;
    private List<ListBean> recommend_list;
    /**
     * Stays 0 when it is never set.
     */
    private int total_page;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<ListBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * A shorter book record than the detail InfoBean: it has cat_name instead of category and no
     * star or update time.
     */
    public static class ListBean {

        private int nid;
        private String bookname;
        private String author;
        private String cover;
        private String brief;
        private String words_number;
        private String update_status;
        private String cat_name;
        private int chapters_total;

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getWords_number() {
            return words_number;
        }

        public void setWords_number(String words_number) {
            this.words_number = words_number;
        }

        public String getUpdate_status() {
            return update_status;
        }

        public void setUpdate_status(String update_status) {
            this.update_status = update_status;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public int getChapters_total() {
            return chapters_total;
        }

        public void setChapters_total(int chapters_total) {
            this.chapters_total = chapters_total;
        }

        /**
         * Copies only nid, bookname and author into a new CollBookBean. For example, nid 7 gives
         * _id 7, and lastRead stays null.
         */
        public CollBookBean changeBean() {
            CollBookBean collBookBean = new CollBookBean();
            collBookBean.set_id(nid);
            collBookBean.setName(bookname);
            collBookBean.setAuthor(author);
            return collBookBean;
        }
    }
}
