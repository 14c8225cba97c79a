package com.lormetro.reader.bean;

/**
 * A recharge option; rid is sent as option_id.
 */
public class RechargeBean {

    private int rid;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
