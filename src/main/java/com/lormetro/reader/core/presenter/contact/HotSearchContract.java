package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bean.BookcityTabBean;
import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Contract for the bookcity screen, covering the tab layout, swipe tabs and book lists.
 */
public interface HotSearchContract extends BaseContract {

    interface View extends BaseView {

        void showBookcityTabLayout(PageBean<BookcityTabLayoutBean> bean);

        void showBookcityTab(BookcityTabBean bean);

        void showBookcity(PageBean<BookcityBean> bean);

        // 热门搜索, shown only by SearchFragment
        default void showHotList(PageBean<BookBean> bean) {
        }

        void error(String message);

    }

    /**
     * Only getBookcityTabLayout takes a token. Tab and book requests are keyed by novel and size.
     */
    interface Presenter extends BasePresenter<View> {

        //获取书城布局
        void getBookcityTabLayout(String token);

        //获取滑动切换标签
        void getBookcityTab(int novel, int size);

        //获取书城书籍
        void getBookcity(int novel, int size, int vip, String book, String down, String score);

        //获取热门搜索
        void getHotList(int page, int pageSize);

    }
}
