/*
 * Loads the recharge options for the stored token and the Alipay payment data for a chosen rid,
 * passing each to the view. Unlike most presenters here, a response with a false status or null
 * data goes to showError with the server's err_msg rather than to error. Server and network
 * failures therefore reach the view through the same method. complete follows every outcome.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.RechargeContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RechargePresenter extends RxPresenter<RechargeContract.View> implements RechargeContract.Presenter {

    @Override
    public void getRechargeOptions() {
        // The token is read from preferences on each call, so it reflects the latest login. The
        // request runs on io and results arrive on the main thread.
        Disposable refreshDispo = ReaderRepository.getInstance().getRechargeOptions(SharedPreUtils.getInstance().getString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showRechargeOptions(beans.getData());
                    } else {
                        mView.showError(beans.getErr_msg());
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
    public void getAlipayInfo(int rid) {
        // Same scheduling as above; the payment data goes to alipay only when status is true and
        // data is present.
        Disposable refreshDispo = ReaderRepository.getInstance().getAlipayInfo(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.alipay(beans.getData());
                    } else {
                        mView.showError(beans.getErr_msg());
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
