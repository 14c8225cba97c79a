/*
 * Ad model that adds a rich HTML content string to the inherited target id.
 */
package com.lormetro.ad.entity;

public class HtmlAD extends BaseAd{

    private String rich_html ;

    public String getRich_html() {
        return rich_html;
    }

    public void setRich_html(String rich_html) {
        this.rich_html = rich_html;
    }
}
