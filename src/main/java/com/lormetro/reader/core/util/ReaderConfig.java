/*
 * Holds constants shared by the reader: the book cache folder under the cache path, the API base
 * URL with the page addresses built from it, request header names, topic keys and date-time
 * patterns.
 */
package com.lormetro.reader.core.util;

import java.io.File;

public class ReaderConfig {
    /**
     * 书籍缓存路径
     */
    public static String BOOK_CACHE_PATH = FileUtils.getCachePath()
            + File.separator
            + "book_cache"
            + File.separator;
    //阅读BaseUrl，系统属性 reader.base_url 可指向其它服务器
   public static final String READER_BASE_URL = System.getProperty("reader.base_url", "https://api.reader.example/");
    /**
     * Only the base URL above feeds the page addresses below; this test address is joined into
     * none of them.
     */
    public static final String READER_TEST_BASE_URL = "https://apitest.reader.example/";
    //朋友阅读分享地址
     public static final String Friendh5_URL = READER_BASE_URL + "site/share";
    //隐私政策地址
    public static final String Protect_URL = READER_BASE_URL + "static/privacy-policy";
    //使用协议地址
    public static final String Useprotocol_URL = READER_BASE_URL + "static/use-protocol";

    public static final String ACCESS_TOKEN = "X-Access-Token";
    public static final String HEADER_VIP_DATE = "X-User-Logic";
    public static final String Auth_ID = "X-User-Auth-Id";
    public static final String BookId = "BookId";
    public static final String URL = "URL";
    //没有会员时的到期时间
    public static final String NO_VIP_DATE = "0";
    public static final String TOPIC_MALE = "male";
    public static final String TOPIC_FEMALE = "female";
    public static final String TOPIC_PUBLISH = "publish";
    public static final String SPECIAL = "special";
    public static final String TOPIC_TERROR = "terror";
    /**
     * The T is a quoted literal, and the pattern has no time zone or fraction of seconds.
     */
    public static final String FORMAT_BOOK_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String TITLE_NAME = "title_name";
}
