/*
 * Sends a user's sign-in with sign and loads their sign-in record with getSignDate, both through
 * the ReaderRepository singleton for a token. Each request runs on the io scheduler and answers on
 * the Android main thread. It then reports to the attached view mView and calls complete() after a
 * success, a rejected reply or a thrown error alike.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.SignInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.SignContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 签到
 */
public class SignPresenter extends RxPresenter<SignContract.View> implements SignContract.Presenter {


    @Override
    public void sign(String token) {

        Disposable refreshDispo = ReaderRepository.getInstance()
                .userSign(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DateBean<SignSuccessBean> signSuccessBean) -> {

                    // A reply counts as success only when its status flag is set and it carries
                    // data. A set flag with null data still goes to error with the server's
                    // err_msg.
                    if (signSuccessBean.isStatus() && signSuccessBean.getData() != null) {
                        mView.signSuccess(signSuccessBean.getData());
                    } else {
                        mView.error(signSuccessBean.getErr_msg());
                    }

                    mView.complete();

                }, (Throwable throwable) -> {
                    // A thrown failure passes the throwable's own message to error. getSignDate
                    // instead shows the fixed network_error string.
                    mView.error(throwable.getMessage());
                    mView.complete();
                    LogUtils.e(throwable);

                });

        addDisposable(refreshDispo);

    }

    @Override
    public void getSignDate(String token) {

        Disposable refreshDispo = ReaderRepository.getInstance()
                .getSignDate(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DateBean<SignInfoBean> dateBean) -> {

                    if (dateBean.isStatus() && dateBean.getData() != null) {
                        mView.showSignDate(dateBean.getData());
                    } else {
                        // A rejected reply here reaches the view twice, through error and through
                        // showError, both with the server's err_msg.
                        mView.error(dateBean.getErr_msg());
                        mView.showError(dateBean.getErr_msg());
                    }

                    mView.complete();

                }, (Throwable throwable) -> {

                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();

                    LogUtils.e(throwable);

                });

        addDisposable(refreshDispo);

    }


}
