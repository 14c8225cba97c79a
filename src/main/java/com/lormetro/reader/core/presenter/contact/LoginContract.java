package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.bean.PersonInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.core.base.BaseContract;

import java.util.Map;

/**
 * Declares the account contract: login from a map of fields, logout, user info and sign-in, each
 * answered by a View callback.
 */
public interface LoginContract extends BaseContract {

    interface View extends BaseView {

        void loginSuccess();

        void loginFaild(String message);

        void infoSuccess(PersonInfoBean bean);

        void signSuccess(SignSuccessBean bean);

        void logoutlogin();

        void error(String messgae);

    }

    interface Presenter extends BasePresenter<View> {

        /**
         * The login fields go as a Map of String to Object, with no fixed keys in the contract.
         */
        void login(Map<String, Object> map);

        void logoutlogin(String token);

        void userinfo(String token);

        void sign(String token);
    }
}
