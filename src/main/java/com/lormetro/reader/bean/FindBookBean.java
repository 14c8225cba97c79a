/*
 * Model wrapping one book info object. The nested InfoBean carries permission flags, chapter ids,
 * counts, source, date, author and the book id. Its changeBean converts the book into a
 * CollBookBean for the reading core. The outer toString delegates to InfoBean.toString and prints
 * info=null when no info has been set.
 */
package com.lormetro.reader.bean;

import com.lormetro.reader.core.model.bean.CollBookBean;

public class FindBookBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "FindBookBean{" +
                "info=" + info +
                '}';
    }
    /**
     * allow_bookshelf, continue_reading and allow_like are ints, with the example payload using 1
     * for each. read_number is a String while like_number is an int, so code comparing the two
     * counts must convert one of them.
     */
    public static class InfoBean {
        /**
         * allow_bookshelf : 1
         * cur_chapter : 33927
         * bookname : 最强天子
         * title : 第0000章：书友群怎么的
         * like_number : 0
         * read_number : 83
         * continue_reading : 1
         * next_chapter : 33928
         * allow_like : 1
         * next_chapnum : 1
         * author:""
         */

        private int allow_bookshelf;
        private int cur_chapter;

        private String bookname;
        private String title;
        private String source;
        private String date;
        private int like_number;
        /**
         * Stored as text, so numeric use needs parsing, and a non-numeric value would fail at that
         * point rather than here.
         */
        private String read_number;
        private int continue_reading;
        private int next_chapter;
        private int allow_like;
        private int nid;
        private int next_chapnum;
        private String author;

        public int getAllow_bookshelf() {
            return allow_bookshelf;
        }

        public void setAllow_bookshelf(int allow_bookshelf) {
            this.allow_bookshelf = allow_bookshelf;
        }

        public int getCur_chapter() {
            return cur_chapter;
        }

        public void setCur_chapter(int cur_chapter) {
            this.cur_chapter = cur_chapter;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getLike_number() {
            return like_number;
        }

        public void setLike_number(int like_number) {
            this.like_number = like_number;
        }

        public String getRead_number() {
            return read_number;
        }

        public void setRead_number(String read_number) {
            this.read_number = read_number;
        }

        public int getContinue_reading() {
            return continue_reading;
        }

        public void setContinue_reading(int continue_reading) {
            this.continue_reading = continue_reading;
        }

        public int getNext_chapter() {
            return next_chapter;
        }

        public void setNext_chapter(int next_chapter) {
            this.next_chapter = next_chapter;
        }

        public int getAllow_like() {
            return allow_like;
        }

        public void setAllow_like(int allow_like) {
            this.allow_like = allow_like;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public int getNext_chapnum() {
            return next_chapnum;
        }

        public void setNext_chapnum(int next_chapnum) {
            this.next_chapnum = next_chapnum;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        /**
         * Maps nid to the CollBookBean id and copies bookname and author as its name and author.
         * BookSelfBean.changeBean uses fiction_target and title instead and sets no author.
         * Chapter fields are not carried over.
         */
        public CollBookBean changeBean(){
            CollBookBean collBookBean =new CollBookBean();
            collBookBean.set_id(nid);
            collBookBean.setName(bookname);
            collBookBean.setAuthor(author);
            return collBookBean;
        }


        @Override
        public String toString() {
            // Leaves out allow_bookshelf and cur_chapter; every other field is printed, with
            // bookname last.
            return "InfoBean{" +
                    "title='" + title + '\'' +
                    ", source='" + source + '\'' +
                    ", date='" + date + '\'' +
                    ", like_number=" + like_number +
                    ", read_number='" + read_number + '\'' +
                    ", continue_reading=" + continue_reading +
                    ", next_chapter=" + next_chapter +
                    ", allow_like=" + allow_like +
                    ", nid=" + nid +
                    ", next_chapnum=" + next_chapnum +
                    ", author='" + author + '\'' +
                    ", bookname='" + bookname + '\''+'}';
        }
    }

}
