/*
 * Holds one book from a list answer and can convert itself. changeBean copies only the id, name
 * and author into a new CollBookBean, and leaves every other field of that bean at whatever
 * CollBookBean sets by default.
 */
package com.lormetro.reader.bean;

import com.lormetro.reader.core.model.bean.CollBookBean;

/**
 * A book in search, topic and hot lists. fiction_target is the book id.
 */
public class BookBean {

    /**
     * An int here, while BookDetailRecommendBean and BookcityBean carry book ids as text, so
     * comparing ids across these beans needs a conversion.
     */
    private int fiction_target;
    private String name;
    private String cover;
    private String category;
    private String author;
    private String state;
    /**
     * word_num and chasing_num are strings, so they cannot be summed or sorted as numbers without
     * parsing first.
     */
    private String word_num;
    private String chasing_num;
    private String desc;
    private String provider;
    /**
     * chapter is 0 when the key is absent.
     */
    private int chapter;
    private String type_name;

    public int getFiction_target() {
        return fiction_target;
    }

    public void setFiction_target(int fiction_target) {
        this.fiction_target = fiction_target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Cover, category, description and the other fields are not copied; a caller that needs them
     * must set them on the result.
     */
    public CollBookBean changeBean() {
        CollBookBean collBookBean = new CollBookBean();
        // The int id is passed as is, so an absent fiction_target gives id 0.
        collBookBean.set_id(fiction_target);
        collBookBean.setName(name);
        collBookBean.setAuthor(author);
        return collBookBean;
    }
}
