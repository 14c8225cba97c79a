package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares a chapter-list screen's contract: getBookDetail takes a book id, and the View receives
 * a page of ChapterItemBean or an error message.
 */
public interface CategoryContract extends BaseContract {

    interface View extends BaseContract.BaseView {
        void showBookDetail(PageBean<ChapterItemBean> data);

        void error(String message);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getBookDetail(int novel);
    }
}
