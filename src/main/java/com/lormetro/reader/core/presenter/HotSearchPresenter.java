/*
 * Fetches book-city tab layouts, tab contents, filtered book listings and a hot list from the
 * ReaderRepository singleton, and pushes each result to the attached view. Every method follows
 * one pattern. A response with a true status and non-null data goes to the matching show method,
 * and any other response sends its err_msg to error. A thrown error shows the network-error string
 * and is logged. complete is called on each of these paths so the view can end its loading state,
 * and each subscription is handed to the RxPresenter base through addDisposable.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.HotSearchContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HotSearchPresenter extends RxPresenter<HotSearchContract.View> implements HotSearchContract.Presenter {
    @Override
    public void getBookcityTabLayout(String device_id) {
        // The request runs on the io scheduler and results come back on the Android main thread,
        // so the view callbacks below can touch widgets.
        Disposable refreshDispo = ReaderRepository.getInstance().getBookcityTabLayout(device_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    // Status and data are both checked, so a response with status true but null
                    // data is treated like a failure and reported through error with the server's
                    // err_msg.
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showBookcityTabLayout(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // A thrown error never reaches error; the view gets the generic network-error
                    // string instead of the exception text, and the exception is only logged.
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getBookcityTab(int index_location, int cat_id) {
        Disposable refreshDispo = ReaderRepository.getInstance().getBookcityTab(index_location, cat_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showBookcityTab(beans.getData());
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
    public void getBookcity(int page, int pageSize, int cat_id, String tag, String update_status,String word_number) {
        // All six filters are passed to the repository as given, with no empty or null check here;
        // update_status and word_number travel as strings.
        Disposable refreshDispo = ReaderRepository.getInstance().getBookcity(page, pageSize, cat_id, tag, update_status,word_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showBookcity(beans.getData());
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
    public void getHotList(int page, int pageSize) {
        // No subscribeOn or observeOn is set here, unlike the other three methods, so the
        // callbacks run on whatever thread the repository's Single emits on.
        Disposable refreshDispo = ReaderRepository.getInstance().getHotList(page, pageSize)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showHotList(beans.getData());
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
