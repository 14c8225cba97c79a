/*
 * Groups channels into three lists: the channels the user added, and male and female pools of
 * channels that can be added. The three element types are separate classes with identical cat_id
 * and title fields, so an item cannot move between lists without being copied into the other type.
 */
package com.lormetro.reader.bean;

import java.util.List;

/**
 * Article channels: those the user added, and those that can be added.
 */
public class CategoryBean {

    /**
     * Null rather than empty when the answer lacks the key; the same holds for the two pools.
     */
    private List<ListAddedBean> list_added;
    private List<MaleAllowBean> male_allow;
    private List<FemaleAllowBean> female_allow;

    public List<ListAddedBean> getList_added() {
        return list_added;
    }

    public void setList_added(List<ListAddedBean> list_added) {
        this.list_added = list_added;
    }

    public List<MaleAllowBean> getMale_allow() {
        return male_allow;
    }

    public void setMale_allow(List<MaleAllowBean> male_allow) {
        this.male_allow = male_allow;
    }

    public List<FemaleAllowBean> getFemale_allow() {
        return female_allow;
    }

    public void setFemale_allow(List<FemaleAllowBean> female_allow) {
        this.female_allow = female_allow;
    }

    public static class ListAddedBean {

        /**
         * cat_id is text in all three types, so ids compare with equals, not ==.
         */
        private String cat_id;
        private String title;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same shape as ListAddedBean; a channel from here must be copied field by field into a
     * ListAddedBean to join list_added.
     */
    public static class MaleAllowBean {

        private String cat_id;
        private String title;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The same two fields again, for the female pool.
     */
    public static class FemaleAllowBean {

        private String cat_id;
        private String title;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
