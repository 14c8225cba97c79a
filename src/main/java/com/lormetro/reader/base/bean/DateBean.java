package com.lormetro.reader.base.bean;

/**
 * The envelope of every server answer: status true with data on success, status false with
 * err_msg otherwise.
 */
public class DateBean<T> {

    private boolean status;
    private T data;
    private String err_msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

}
