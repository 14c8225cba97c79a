package com.lormetro.reader.core.model.bean;

/**
 * A chapter download task (table DOWNLOAD_TASK_BEAN, key taskName). Its chapters are the
 * ChapterItemBean rows with the same taskName.
 */
public class DownloadTaskBean {

    private String taskName;
    private int bookId;

    public DownloadTaskBean(String taskName, int bookId) {
        this.taskName = taskName;
        this.bookId = bookId;
    }

    public DownloadTaskBean() {
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

}
