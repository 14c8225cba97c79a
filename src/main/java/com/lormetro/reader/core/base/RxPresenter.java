/*
 * Base presenter: keeps the attached view in mView and collects subscriptions in a lazily created
 * CompositeDisposable. detachView disposes all of them, which stops their callbacks after the view
 * goes away.
 */
package com.lormetro.reader.core.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mDisposable;

    protected void addDisposable(Disposable subscription) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
