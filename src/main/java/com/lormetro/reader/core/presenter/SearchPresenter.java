/*
 * Runs keyword searches and loads the search screen's data for a device id and token, handing
 * results to the view. Both requests run on io with callbacks on the main thread, and only a true
 * status with non-null data counts as success. Other responses send their err_msg to error, a
 * thrown error shows the network-error string, and complete is called afterwards in each case.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.SearchContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter extends RxPresenter<SearchContract.View> implements SearchContract.Presenter {

    /**
     * 按关键词搜索
     */
    @Override
    public void getKeyword(int page, int pageSize, String keywords, String device_id, String token) {
        // page, pageSize and keywords go to the repository unchanged; an empty keyword is not
        // filtered out here.
        Disposable refreshDispo = ReaderRepository.getInstance().searchKeyword(page, pageSize, keywords, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showSearchList(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getSearch(String device_id, String token) {
        Disposable refreshDispo = ReaderRepository.getInstance().searchscreen(device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        // Unlike the keyword search, the whole response object is passed to
                        // showSearch, not just its data, although data must still be non-null to
                        // reach this line.
                        mView.showSearch(beans);
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
