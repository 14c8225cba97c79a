/*
 * Declares what TopicPresenter and its view exchange: getTopic answers with a TopicPackage, getAd
 * with one HtmlAD, and failures with a message.
 */
package com.lormetro.reader.core.presenter.contact;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.bean.packages.TopicPackage;
import com.lormetro.reader.core.base.BaseContract;

public interface TopicContract extends BaseContract {

    interface View extends BaseView {

        void showTopic(TopicPackage bean);

        void showAd(HtmlAD bean);

        void error(String message);

    }

    interface Presenter extends BasePresenter<View> {

        void getTopic(String special);
        void getAd();

    }
}
