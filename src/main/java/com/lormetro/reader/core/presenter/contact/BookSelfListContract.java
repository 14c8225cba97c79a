package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookSelfBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.core.base.BaseContract;

import java.util.Map;

/**
 * Declares the bookshelf screen's contract: a paged shelf list, a shelf ad by type, deleting a
 * book and login, each with a View callback.
 */
public interface BookSelfListContract extends BaseContract {

    interface View extends BaseView {

        void showBookSelf(PageBean<BookSelfBean> bean);

        void showBookSelfAd(PageBean<BookselfAdBean> bean);

        /**
         * Carries no data about the deleted book.
         */
        void deleteSuccess();

        void loginSuccess();

        void loginFaild(String message);

        void error(String message);
    }

    /**
     * Every request except login and getBookSelfAd takes the user token as its last argument.
     */
    interface Presenter extends BasePresenter<View> {

        /**
         * page and pageSize pick the slice of the shelf; device_id goes along with the token.
         */
        void getBookSelfList(int page, int pageSize, String device_id, String token);

        void getBookSelfAd(String type);

        void deleteBook(int nid, String device_id, String token);

        void login(Map<String, Object> map);
    }
}
