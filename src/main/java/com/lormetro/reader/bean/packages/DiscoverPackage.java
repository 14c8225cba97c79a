/*
 * Combines a DiscoverBean with a paged list of BookBean items under flow. Both are plain fields
 * set and read through accessors with no checks, so either may be null.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.DiscoverBean;

/**
 * 书城推荐页数据包
 */

public class DiscoverPackage {

    private DiscoverBean discover;
    private PageBean<BookBean> flow;

    public DiscoverBean getDiscover() {
        return discover;
    }

    public void setDiscover(DiscoverBean discover) {
        this.discover = discover;
    }

    public PageBean<BookBean> getFlow() {
        return flow;
    }

    public void setFlow(PageBean<BookBean> flow) {
        this.flow = flow;
    }

}
