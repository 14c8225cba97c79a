/*
 * Declares what TopicDetailPresenter and its view exchange: three ways to page a topic's books, by
 * popularity, newest or category, all shown through showBookList. One banner ad arrives through
 * showAd.
 */
package com.lormetro.reader.core.presenter.contact;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.core.base.BaseContract;

public interface TopicDetailContract extends BaseContract {

    interface View extends BaseView {

        void showBookList(PageBean<BookBean> bean);
        void showAd(HtmlAD bean);

        void error(String message);


    }

    interface Presenter extends BasePresenter<View> {

        void getPopularity(String special, int page);

        void getNewest(String special, int page);

        /**
         * The presenter names this int cid.
         */
        void getHotCategoryBookList(String special, int category, int page);

        void getAd();

    }
}
