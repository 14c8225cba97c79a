package com.lormetro.reader.bean.packages;

/**
 * Answer of the bookshelf and exchange calls. No field of it is read by the app.
 */
public class MessageBean {

}
