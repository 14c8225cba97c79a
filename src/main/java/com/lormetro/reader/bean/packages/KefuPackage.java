/*
 * Groups customer-service contacts into three channels (usage, promotion, content) that all share
 * the ContactBean shape; any of them is null until its setter is called.
 */
package com.lormetro.reader.bean.packages;

/**
 * Customer service contacts for usage, promotion and content questions.
 */
public class KefuPackage {

    private ContactBean usage;
    private ContactBean promotion;
    private ContactBean content;

    public ContactBean getUsage() {
        return usage;
    }

    public void setUsage(ContactBean usage) {
        this.usage = usage;
    }

    public ContactBean getPromotion() {
        return promotion;
    }

    public void setPromotion(ContactBean promotion) {
        this.promotion = promotion;
    }

    public ContactBean getContent() {
        return content;
    }

    public void setContent(ContactBean content) {
        this.content = content;
    }

    /**
     * One contact entry holding a wechat id and a telephone string, both kept exactly as set.
     */
    public static class ContactBean {

        private String wechat;
        private String tel;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
