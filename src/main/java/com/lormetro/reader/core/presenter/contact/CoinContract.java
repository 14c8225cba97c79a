package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.CoinExchangeBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the coin exchange list contract: the presenter fetches a page for a token, and the View
 * shows it as a PageBean or an error.
 */
public interface CoinContract extends BaseContract {

    interface View extends BaseView {

        void showCoinExchangs(PageBean<CoinExchangeBean> bean);

        void error(String message);

    }

    interface Presenter extends BasePresenter<View> {

        void getCoinExchangeList(int page, int pageSize, String token);

    }
}
