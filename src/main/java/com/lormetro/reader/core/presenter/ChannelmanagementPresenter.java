/*
 * Sends category list, category change, sort and removal requests for a device and token, and
 * forwards each outcome to the view. All four follow one pattern: the request subscribes on the io
 * scheduler and delivers on the Android main thread. A reply counts as success only when status is
 * true and data is non-null, and a rejected reply goes to error() with the server's err_msg. A
 * thrown error shows the generic network_error string and is logged. complete() runs after every
 * outcome, and each subscription goes to addDisposable.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.ChannelmanagementContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChannelmanagementPresenter extends RxPresenter<ChannelmanagementContract.View>
        implements ChannelmanagementContract.Presenter {

    @Override
    public void category(String device_id, String token) {
        // Only this call passes the whole response object, not just its data, to the view through
        // showcategory.
        Disposable refreshDispo = ReaderRepository.getInstance().getCategory(device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listDateBean -> {
                    if (listDateBean != null && listDateBean.isStatus() && listDateBean.getData() != null) {
                        mView.showcategory(listDateBean);
                    } else {
                        mView.error(listDateBean.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void category_change(int cat_id, String device_id, String token) {
        // The change, sort and remove calls report success through view callbacks with no
        // arguments. The returned data is only checked for null and is never passed on.
        Disposable refreshDispo = ReaderRepository.getInstance().getCategory_change(cat_id, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus() && beans.getData() != null) {
                        mView.showcategory_change();
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void category_sort(String cat_id_gather, String device_id, String token) {
        // cat_id_gather is passed through as a single string, so the caller decides how several
        // category ids are written into it.
        Disposable refreshDispo = ReaderRepository.getInstance().getCategory_sort(cat_id_gather, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus() && beans.getData() != null) {
                        mView.showcategory_sort();
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void category_remove(int cat_id, String device_id, String token) {
        // Removal takes a single int cat_id, like category_change, rather than the gathered string
        // used for sorting.
        Disposable refreshDispo = ReaderRepository.getInstance().getCategory_remove(cat_id, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus() && beans.getData() != null) {
                        mView.showcategory_remove();
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }
}
