package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.RecordBean;
import com.lormetro.reader.core.base.BaseContract;

/**
 * Declares the records contract: recharge, exchange and coin records are each fetched by page
 * number alone, and the View has one showRecordList for a page of RecordBean.
 */
public interface RecordContract extends BaseContract {

    public interface View extends BaseContract.BaseView {
        void showRecordList(PageBean<RecordBean> beans);

        void error(String message);
    }

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void getReChargeRecords(int page);

        void getExchangeRecords(int page);

        void getCoinRecords(int page);
    }

}
