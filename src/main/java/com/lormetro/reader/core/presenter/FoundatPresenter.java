/*
 * Asks the server for app version update information for a token, subscribing on io and delivering
 * on the main thread. A true status passes the data to showUpdate. A false status shows the
 * server's err_msg, and a thrown error shows the network_error string. complete() follows each
 * outcome.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.FoundatContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FoundatPresenter extends RxPresenter<FoundatContract.View>
        implements FoundatContract.Presenter {

    @Override
    public void getUpdate(String token) {
        // Unlike most presenters here, success does not require non-null data, so showUpdate can
        // receive a null payload.
        Disposable disposable = ReaderRepository.getInstance().getVersion_update(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appUpdateBeanDateBean -> {
                    if (appUpdateBeanDateBean != null && appUpdateBeanDateBean.isStatus()) {
                        if (appUpdateBeanDateBean != null)
                            mView.showUpdate(appUpdateBeanDateBean.getData());
                    } else {
                        mView.showError(appUpdateBeanDateBean.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(disposable);

    }
}
