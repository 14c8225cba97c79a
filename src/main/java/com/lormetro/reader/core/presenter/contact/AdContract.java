/*
 * Pairs the boot-page ad request getBootPage with the view's showBookPage, which takes the HtmlAds
 * result, or with error and a message.
 */
package com.lormetro.reader.core.presenter.contact;

import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.core.base.BaseContract;

public interface AdContract extends BaseContract {

    interface View extends BaseView {

        void showBookPage(HtmlAds ads);

        void error(String messgae);

    }

    interface Presenter extends BasePresenter<View> {

        void getBootPage();//开机广告

    }
}
