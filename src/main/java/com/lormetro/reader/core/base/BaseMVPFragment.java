/*
 * Adds a presenter to BaseFragment: it is created and attached in processLogic only while
 * mPresenter is null, so a recreated view keeps the same presenter. It is detached in onDestroy,
 * not onDestroyView. Subclasses must call super.processLogic before using mPresenter.
 */
package com.lormetro.reader.core.base;

public abstract class BaseMVPFragment<T extends BaseContract.BasePresenter> extends BaseFragment {

    protected T mPresenter;

    protected abstract T bindPresenter();

    @Override
    protected void processLogic() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
