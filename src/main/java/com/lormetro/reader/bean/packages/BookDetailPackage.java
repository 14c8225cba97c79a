/*
 * Models the book-detail response: one InfoBean holding the book's descriptive fields, reached
 * through plain getters and setters. InfoBean.changeBean turns that info into a CollBookBean, the
 * book record kept in the local database, and carries over only the id, name and author.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.core.model.bean.CollBookBean;

/**
 * Answer of book/fiction/book-detail.
 */
public class BookDetailPackage {

    /**
     * Null until setInfo is called; callers reading getInfo().getX() need it set first.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Every text field stays a String, including counts and times, so any number in it has to be
     * parsed by the reader. Only nid, chapters_total and star are numeric, and they default to 0
     * when unset.
     */
    public static class InfoBean {

        private int nid;
        private String bookname;
        private String author;
        private String cover;
        private String update_status;
        private float star;
        private String tag;
        private String words_number;
        private String brief;
        private int chapters_total;
        private String chapter_name;
        private String update_time;
        private String editorid;
        private String category;
        private String word_num;
        private String chasing_num;
        private String provider;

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

        public String getUpdate_status() {
            return update_status;
        }

        public void setUpdate_status(String update_status) {
            this.update_status = update_status;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getWords_number() {
            return words_number;
        }

        public void setWords_number(String words_number) {
            this.words_number = words_number;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getChapters_total() {
            return chapters_total;
        }

        public void setChapters_total(int chapters_total) {
            this.chapters_total = chapters_total;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getEditorid() {
            return editorid;
        }

        public void setEditorid(String editorid) {
            this.editorid = editorid;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getWord_num() {
            return word_num;
        }

        public void setWord_num(String word_num) {
            this.word_num = word_num;
        }

        public String getChasing_num() {
            return chasing_num;
        }

        public void setChasing_num(String chasing_num) {
            this.chasing_num = chasing_num;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        /**
         * Builds a fresh CollBookBean from nid, bookname and author. Cover, brief, category and
         * the other fields are dropped, and lastRead stays null. For example, nid 42, bookname
         * "A", author "B" gives a bean with _id 42, name "A", author "B". Each call returns a new
         * object, so changes made to it do not reach this InfoBean.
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
