/*
 * Holds the hot search list, each entry with an id, a sort value and a title.
 */
package com.lormetro.reader.bean;

import java.util.List;

/**
 * Answer of book/fiction/search-screen: the hot search list.
 */
public class SearchBean {

    /**
     * Null when the answer lacks the key.
     */
    private List<RecommendListBean> recommend_list;

    public List<RecommendListBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<RecommendListBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public static class RecommendListBean {

        /**
         * nid is text, like BookDetailRecommendBean.nid.
         */
        private String nid;
        /**
         * sort is an int; nothing here orders the list by it, so the list keeps the answer's
         * order.
         */
        private int sort;
        private String title;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
