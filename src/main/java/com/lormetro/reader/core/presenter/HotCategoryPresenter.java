/*
 * Loads the hot category list for the given special value and forwards it to the view. No
 * schedulers are set, so callbacks run on the repository stream's thread. Non-null data with true
 * status goes to showHotCategory, a rejected reply goes to error() with err_msg, and complete()
 * follows every outcome.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.HotCategoryContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for hot categories.
 */
public class HotCategoryPresenter extends RxPresenter<HotCategoryContract.View>
        implements HotCategoryContract.Presenter {

    @Override
    public void getHotCategory(String special) {
        Disposable refreshDispo = ReaderRepository.getInstance().getHotCategory(special)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showHotCategory(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // Errors show the generic network_error string and are logged, so the
                    // exception text never reaches the view.
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
