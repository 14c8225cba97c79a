package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the find screen's contract: the presenter fetches one page of FindBean for a device id
 * and a token, shown through showFindBook or error.
 */
public interface FindContract extends BaseContract {

    interface View extends BaseContract.BaseView {
        void showFindBook(PageBean<FindBean> bean);

        void error(String message);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getFindBook(int page, int pageSize, String device_id, String token);
    }
}
