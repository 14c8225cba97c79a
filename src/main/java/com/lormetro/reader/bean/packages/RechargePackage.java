/*
 * Groups recharge data: a list of RechargeBean options, a vip_days count and fiction_num as a
 * string. vip_days is a primitive, so an unset value reads as 0, while the other fields read as
 * null.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.bean.RechargeBean;

import java.util.List;

/**
 * 我的充值
 */

public class RechargePackage {

    private List<RechargeBean> options;
    private int vip_days;
    private String fiction_num;

    public List<RechargeBean> getOptions() {
        return options;
    }

    public void setOptions(List<RechargeBean> options) {
        this.options = options;
    }

    public int getVip_days() {
        return vip_days;
    }

    public void setVip_days(int vip_days) {
        this.vip_days = vip_days;
    }

    public String getFiction_num() {
        return fiction_num;
    }

    public void setFiction_num(String fiction_num) {
        this.fiction_num = fiction_num;
    }

}
