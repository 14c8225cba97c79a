/*
 * Adds a presenter to BaseActivity: it is created and attached once in processLogic and detached
 * in onDestroy. Subclasses that override processLogic must call super before using mPresenter.
 */
package com.lormetro.reader.core.base;

public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends BaseActivity {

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
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
