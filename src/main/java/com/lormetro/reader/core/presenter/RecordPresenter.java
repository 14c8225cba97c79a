package com.lormetro.reader.core.presenter;

import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.presenter.contact.RecordContract;

/**
 * Each method receives a page number and makes no request or view call.
 */
public class RecordPresenter extends RxPresenter<RecordContract.View> implements RecordContract.Presenter {

    @Override
    public void getCoinRecords(int page) {

    }

    @Override
    public void getReChargeRecords(int page) {

    }

    @Override
    public void getExchangeRecords(int page) {

    }
}
