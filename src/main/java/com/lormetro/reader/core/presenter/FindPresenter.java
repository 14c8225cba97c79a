package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.FindContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for the discover feed. It keeps a copy of the last good response in preferences under
 * "find_data".
 */
public class FindPresenter extends RxPresenter<FindContract.View>
        implements FindContract.Presenter {

    @Override
    public void getFindBook(int page, int pageSize, String device_id, String token) {
        // The cache is used only when the device is offline and a non-empty copy exists. When
        // online, it always requests.
        String json = SharedPreUtils.getInstance().getString("find_data", "");
        // offline with a cached copy: show the cache instead of requesting
        if (!NetworkUtils.isConnected() && !TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic type PageBean<FindBean> for Gson
            // to deserialize into.
            PageBean<FindBean> beans = StringUtils.JsonToObject(json, new TypeToken<PageBean<FindBean>>() {
            });
            mView.showFindBook(beans);
            mView.complete();
            // Returning here skips the network call. The view receives only the cached page.
            return;
        }
        Disposable refreshDispo = ReaderRepository.getInstance().getFindBookBeans(page, pageSize, device_id, token)
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus() && beans.getData() != null) {
                        mView.showFindBook(beans.getData());
                        // The cache is written only after a successful response for page 1, so
                        // failures and later pages keep the previous copy of the feed's start.
                        if (page == 1)
                            SharedPreUtils.getInstance().putString("find_data", StringUtils.ObjectToJson(beans.getData()));
                    } else {
                        mView.error(beans.getErr_msg());
                        mView.showError(beans.getErr_msg());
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
