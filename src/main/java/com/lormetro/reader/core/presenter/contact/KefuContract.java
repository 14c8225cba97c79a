package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.bean.packages.KefuPackage;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the contract for getKefu, which takes a token and answers through showKefu with a
 * KefuPackage or through error.
 */
public interface KefuContract extends BaseContract {

    interface View extends BaseView {

        void showKefu(KefuPackage bean);

        void error(String message);

    }

    interface Presenter extends BasePresenter<View> {

        void getKefu(String token);

    }
}
