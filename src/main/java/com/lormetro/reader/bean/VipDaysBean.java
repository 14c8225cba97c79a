package com.lormetro.reader.bean;

/**
 * Answer of user/profile/vip-days. No field of it is read by the app.
 */
public class VipDaysBean {

}
