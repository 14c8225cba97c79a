package com.lormetro.ad.entity;

import java.util.List;

/**
 * Answer of the ad host for html ads: err_code 0 on success. The list is declared with HtmlAD
 * so that Gson builds HtmlAD items, which readers cast from BaseAd.
 */
public class HtmlAds {

    private int err_code;
    private List<HtmlAD> list;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public List<HtmlAD> getList() {
        return list;
    }

    public void setList(List<HtmlAD> list) {
        this.list = list;
    }
}
