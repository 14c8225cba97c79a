/*
 * Bookshelf entry model holding ids, cover, title, book name and several chapter labels as
 * strings, along with two chapter numbers. The full constructor sets all twelve fields at once,
 * while the no-argument one relies on setters. changeBean converts an entry into a CollBookBean
 * for the reading core, and toString prints every field.
 */
package com.lormetro.reader.bean;

import com.lormetro.reader.core.model.bean.CollBookBean;

public class BookSelfBean {

    private int bookshelf_id;

    private int fiction_target;

    private String read_last_chapter;

    private String cover;

    private String writing_newest_chapter;

    private String title;

    private int nid;

    private String bookname;

    private String read_chapter;

    private String latest_chapter;
    /**
     * 最新的未读的章节
     */
    private int chapter_id;
    /**
     * 最新章节的id
     */
    private int chapnum;

    /**
     * Note the argument order: the last two are chapnum and then chapter_id, the reverse of the
     * order in which the fields are declared. Swapping them compiles silently because both are
     * int.
     */
    public BookSelfBean(int bookshelf_id, int fiction_target, String read_last_chapter, String cover, String writing_newest_chapter, String title, int nid, String bookname, String read_chapter, String latest_chapter, int chapnum, int chapter_id) {
        this.bookshelf_id = bookshelf_id;
        this.fiction_target = fiction_target;
        this.read_last_chapter = read_last_chapter;
        this.cover = cover;
        this.writing_newest_chapter = writing_newest_chapter;
        this.title = title;
        this.nid = nid;
        this.bookname = bookname;
        this.read_chapter = read_chapter;
        this.latest_chapter = latest_chapter;
        this.chapnum = chapnum;
        this.chapter_id = chapter_id;
    }

    public int getChapnum() {
        return chapnum;
    }

    public void setChapnum(int chapnum) {
        this.chapnum = chapnum;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * Leaves every int at 0 and every string null until the setters fill them.
     */
    public BookSelfBean() {
    }

    public int getBookshelf_id() {
        return bookshelf_id;
    }

    public void setBookshelf_id(int bookshelf_id) {
        this.bookshelf_id = bookshelf_id;
    }

    public int getFiction_target() {
        return fiction_target;
    }

    public void setFiction_target(int fiction_target) {
        this.fiction_target = fiction_target;
    }

    public String getRead_last_chapter() {
        return read_last_chapter;
    }

    public void setRead_last_chapter(String read_last_chapter) {
        this.read_last_chapter = read_last_chapter;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWriting_newest_chapter() {
        return writing_newest_chapter;
    }

    public void setWriting_newest_chapter(String writing_newest_chapter) {
        this.writing_newest_chapter = writing_newest_chapter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Carries over only two values: fiction_target becomes the CollBookBean id and title, not
     * bookname, becomes its name. Every other field of the new bean is left at its default.
     */
    public CollBookBean changeBean(){
        CollBookBean collBookBean = new CollBookBean();
        collBookBean.set_id(fiction_target);
        collBookBean.setName(title);
        return collBookBean;
    }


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

    public String getRead_chapter() {
        return read_chapter;
    }

    public void setRead_chapter(String read_chapter) {
        this.read_chapter = read_chapter;
    }

    public String getLatest_chapter() {
        return latest_chapter;
    }

    public void setLatest_chapter(String latest_chapter) {
        this.latest_chapter = latest_chapter;
    }

    @Override
    public String toString() {
        // chapter_id and chapnum are printed inside quotes even though they are ints, e.g.
        // chapter_id='93'.
        return "BookSelfBean{" +
                "bookshelf_id=" + bookshelf_id +
                ", fiction_target=" + fiction_target +
                ", read_last_chapter='" + read_last_chapter + '\'' +
                ", cover='" + cover + '\'' +
                ", writing_newest_chapter='" + writing_newest_chapter + '\'' +
                ", title='" + title + '\'' +
                ", nid=" + nid +
                ", bookname='" + bookname + '\'' +
                ", read_chapter='" + read_chapter + '\'' +
                ", latest_chapter='" + latest_chapter +'\''+
                ", chapter_id='" + chapter_id + '\'' +
                ", chapnum='" + chapnum + '\'' +
                '}';
    }
}
