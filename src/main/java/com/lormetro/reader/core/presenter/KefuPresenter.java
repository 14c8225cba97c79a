/*
 * Requests the Kefu data for a token and hands it to the view. A true status with non-null data
 * goes to showKefu, any other response sends err_msg to error, and a thrown error shows the
 * network-error string and is logged. complete follows on every path.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.KefuContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.disposables.Disposable;

public class KefuPresenter extends RxPresenter<KefuContract.View> implements KefuContract.Presenter {
    @Override
    public void getKefu(String token) {
        // No scheduler is chosen here, so the callbacks run on the thread where the repository's
        // Single emits.
        Disposable refreshDispo = ReaderRepository.getInstance().getKefu(token)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showKefu(beans.getData());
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
