/*
 * Declares what SignPresenter and its view exchange: sign and getSignDate each take a user token
 * and answer through signSuccess and showSignDate. The presenter also calls showError and
 * complete, which come from BaseView.
 */
package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.bean.SignInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * 签到
 **/

public interface SignContract extends BaseContract {

    public interface View extends BaseContract.BaseView {

        void signSuccess(SignSuccessBean bean);

        void showSignDate(SignInfoBean bean);

        void error(String messgae);

    }

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void sign(String token);

        void getSignDate(String token);
    }

}
