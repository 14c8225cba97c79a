package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.SearchBean;
import com.lormetro.reader.bean.packages.SearchPackage;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the search contract: a paged keyword search and a request that needs only a device id
 * and a token. The View takes a SearchPackage, a DateBean of SearchBean or an error.
 */
public interface SearchContract extends BaseContract {

    public interface View extends BaseContract.BaseView {

        void showSearchList(SearchPackage data);

        /**
         * This result keeps its DateBean wrapper, unlike the SearchPackage of showSearchList.
         */
        void showSearch(DateBean<SearchBean> results);

        void error(String message);
    }

    public interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * getKeyword searches one page by keywords; getSearch takes only the device id and token.
         */
        void getKeyword(int page, int pageSize, String keywords, String device_id, String token);

        void getSearch(String device_id, String token);
    }

}
