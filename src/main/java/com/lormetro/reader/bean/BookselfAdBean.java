package com.lormetro.reader.bean;

/**
 * An ad of advert/advert/get. No field of it is read by the app.
 */
public class BookselfAdBean {

}
