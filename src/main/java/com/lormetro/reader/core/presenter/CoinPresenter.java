/*
 * Loads one page of coin exchange records for a token, requesting on the io scheduler and
 * delivering on the main thread. A reply with true status and non-null data goes to
 * showCoinExchangs, and a rejected reply goes to error() with the server's message. A thrown error
 * shows a fixed network warning text and is logged, and complete() follows every outcome.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.CoinContract;
import com.lormetro.reader.core.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CoinPresenter extends RxPresenter<CoinContract.View>
        implements CoinContract.Presenter {

    @Override
    public void getCoinExchangeList(int page, int pageSize, String token) {
        Disposable refreshDispo = ReaderRepository.getInstance().getCoinExchangeList(page, pageSize, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinExchangeBeanPageBean -> {
                    if (coinExchangeBeanPageBean != null && coinExchangeBeanPageBean.isStatus()
                            && coinExchangeBeanPageBean.getData() != null) {
                        mView.showCoinExchangs(coinExchangeBeanPageBean.getData());
                    } else {
                        mView.error(coinExchangeBeanPageBean.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    // This message is a hard-coded Chinese string, not the network_error resource
                    // that the other presenters use.
                    mView.showError("网络异常，请检查网络设置");
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

}
