package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * The topic type is passed as a String, and results return as a page of HotCategoryBean.
 */
public interface HotCategoryContract extends BaseContract {

    interface View extends BaseView {

        void showHotCategory(PageBean<HotCategoryBean> bean);

        void error(String messgae);

    }

    interface Presenter extends BasePresenter<View> {

        void getHotCategory(String special);

    }
}
