/*
 * Loads paged coin, recharge and exchange records for a user. The three public methods differ only
 * in the repository call. Each builds its Single with the fixed page size and the stored token,
 * and showRecords subscribes to it, reports the page or the failure, and registers the
 * subscription with the base presenter.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.RecordBean;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.RecordContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * Each method requests one page of the logged-in user's records and hands it to showRecordList.
 */
public class RecordPresenter extends RxPresenter<RecordContract.View> implements RecordContract.Presenter {

    /**
     * One fixed page size is used for all three record types, so callers only choose the page
     * number.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public void getCoinRecords(int page) {
        showRecords(ReaderRepository.getInstance().getCoinRecords(page, PAGE_SIZE, token()));
    }

    @Override
    public void getReChargeRecords(int page) {
        showRecords(ReaderRepository.getInstance().getReChargeRecords(page, PAGE_SIZE, token()));
    }

    @Override
    public void getExchangeRecords(int page) {
        showRecords(ReaderRepository.getInstance().getExchangeRecords(page, PAGE_SIZE, token()));
    }

    private String token() {
        // The token is read on each call, so a token written after this presenter was created is
        // still picked up.
        return SharedPreUtils.getInstance().getString("token");
    }

    private void showRecords(Single<DateBean<PageBean<RecordBean>>> records) {
        // No scheduler is set, so the callbacks run on the thread where the repository's Single
        // emits. complete follows both the success and the failure branch.
        Disposable refreshDispo = records
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showRecordList(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // A thrown error shows the generic network-error string; the exception itself
                    // is only logged.
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
