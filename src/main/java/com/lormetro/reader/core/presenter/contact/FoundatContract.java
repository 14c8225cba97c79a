package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.bean.FoundatBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the contract for getUpdate, which takes a token and answers with a FoundatBean through
 * showUpdate or with a message through error.
 */
public interface FoundatContract extends BaseContract {

    interface View extends BaseView {

        void showUpdate(FoundatBean foundatBean);

        void error(String message);

    }

    interface Presenter extends BasePresenter<View> {

        void getUpdate(String token);

    }
}
