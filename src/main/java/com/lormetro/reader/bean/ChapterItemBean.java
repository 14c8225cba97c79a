/*
 * Chapter list item model holding a unique id, title, fiction target, a task name string and a
 * chapter id. It can be built in one step by the five-argument constructor or filled afterwards
 * through setters, and toString prints all five fields.
 */
package com.lormetro.reader.bean;

public class ChapterItemBean {

    /**
     * Arguments run unique_id, title, fiction_target, taskName, chapter_id; the three ints are
     * easy to transpose because the compiler cannot catch it.
     */
    public ChapterItemBean(int unique_id, String title, int fiction_target, String taskName, int chapter_id) {
        this.unique_id = unique_id;
        this.title = title;
        this.fiction_target = fiction_target;
        this.taskName = taskName;
        this.chapter_id = chapter_id;
    }

    /**
     * Leaves the ints at 0 and the strings null until setters run.
     */
    public ChapterItemBean() {
    }

    /**
     * unique_id : 12
     * title : 第八章：生存练习
     * fiction_target : 1
     * task_name : onLine
     * chapter_id : 9
     */


    private int unique_id;
    private String title;
    private int fiction_target;
    private String taskName;
    private int chapter_id;

    public int getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(int unique_id) {
        this.unique_id = unique_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFiction_target() {
        return fiction_target;
    }

    public void setFiction_target(int fiction_target) {
        this.fiction_target = fiction_target;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    @Override
    public String toString() {
        return "ChapterItemBean{" +
                "unique_id=" + unique_id +
                ", title='" + title + '\'' +
                ", fiction_target=" + fiction_target +
                ", taskName='" + taskName + '\'' +
                ", chapter_id=" + chapter_id +
                '}';
    }
}
