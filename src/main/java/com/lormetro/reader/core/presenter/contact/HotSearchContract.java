package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bean.BookcityTabBean;
import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the book city contract for the tab layout, the swipe tabs of one layout entry, filtered
 * pages of books and the hot search list, each with a matching View method.
 */
public interface HotSearchContract extends BaseContract {

    interface View extends BaseView {

        /**
         * The layout comes as a page of entries, while showBookcityTab gets a single bean.
         */
        void showBookcityTabLayout(PageBean<BookcityTabLayoutBean> bean);

        void showBookcityTab(BookcityTabBean bean);

        /**
         * Receives one page of books from getBookcity, which filters by cat_id and by tag,
         * update_status and word_number passed as Strings.
         */
        void showBookcity(PageBean<BookcityBean> bean);

        // 热门搜索, shown only by SearchFragment
        default void showHotList(PageBean<BookBean> bean) {
        }

        /**
         * showHotList has an empty default body, so a view that never shows hot searches need not
         * override it.
         */
        void error(String message);

    }

    /**
     * Only getBookcityTabLayout takes the device id. Tabs are keyed by index location and category.
     */
    interface Presenter extends BasePresenter<View> {

        //获取书城布局
        void getBookcityTabLayout(String device_id);

        //获取滑动切换标签
        void getBookcityTab(int index_location, int cat_id);

        //获取书城书籍
        void getBookcity(int page, int pageSize, int cat_id, String tag, String update_status, String word_number);

        //获取热门搜索
        void getHotList(int page, int pageSize);

    }
}
