/*
 * Model for one chapter response: the fiction target, a sign-in flag, the current chapter as a
 * string, the next chapter as an int, and a nested InfoBean with the chapter text and its
 * neighbours. The outer next_chapter and the one in InfoBean are separate fields, and nothing here
 * keeps them equal. Every member is a plain getter or setter.
 */
package com.lormetro.reader.bean;

public class ChapterInfoBean {

    private int fiction_target;
    private boolean is_signin;
    /**
     * Null until set, so callers must check it before reading the chapter content.
     */
    private InfoBean info;
    /**
     * A string here, whereas next_chapter and the chapter ids are ints.
     */
    private String current_chapter;
    private int next_chapter;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public int getFiction_target() {
        return fiction_target;
    }

    public void setFiction_target(int fiction_target) {
        this.fiction_target = fiction_target;
    }

    public boolean isIs_signin() {
        return is_signin;
    }

    public void setIs_signin(boolean is_signin) {
        this.is_signin = is_signin;
    }

    public String getCurrent_chapter() {
        return current_chapter;
    }

    public void setCurrent_chapter(String current_chapter) {
        this.current_chapter = current_chapter;
    }

    public int getNext_chapter() {
        return next_chapter;
    }

    public void setNext_chapter(int next_chapter) {
        this.next_chapter = next_chapter;
    }


    /**
     * Chapter body plus its metadata: book id, chapter id, title, full content, word count and the
     * previous and next chapter ids. Ints read 0 and strings null when a key is absent.
     */
    public static class InfoBean {
        /**
         * nid : 149470
         * chapter_id : 93
         * title : 第三一○章：如果不幸真的
         * content : 手机传来嘟嘟嘟的声音,然后现场就……一片三色凌乱了……
         * words_number : 37
         * prev_chapter : 0
         * next_chapter : 0
         */

        private int nid;
        private int chapter_id;
        private String title;
        private String content;
        private int words_number;
        private int prev_chapter;
        private int next_chapter;

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getWords_number() {
            return words_number;
        }

        public void setWords_number(int words_number) {
            this.words_number = words_number;
        }

        public int getPrev_chapter() {
            return prev_chapter;
        }

        public void setPrev_chapter(int prev_chapter) {
            this.prev_chapter = prev_chapter;
        }

        public int getNext_chapter() {
            return next_chapter;
        }

        public void setNext_chapter(int next_chapter) {
            this.next_chapter = next_chapter;
        }

        @Override
        public String toString() {
            // Prints all seven fields, including the complete chapter content, under the label
            // PersonInfoBean rather than InfoBean.
            return "PersonInfoBean{" +
                    "nid=" + nid +
                    ", chapter_id=" + chapter_id +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", words_number=" + words_number +
                    ", prev_chapter=" + prev_chapter +
                    ", next_chapter=" + next_chapter +
                    '}';
        }
    }
}
