/*
 * Base ad model holding the integer target id that its subclasses inherit.
 */
package com.lormetro.ad.entity;

public class BaseAd {

    private int targetid;

    public int getTargetid() {
        return targetid;
    }

    public void setTargetid(int targetid) {
        this.targetid = targetid;
    }
}
