/*
 * Loads a topic page for the given special and its centre banner ad. getTopic passes the
 * repository's reply to mView.showTopic when its status is set and data is present, and to error
 * otherwise. A thrown error shows the network_error string instead, and each path ends with
 * complete(). getAd has AdPresenter cache the ad under AD_C_CENTER_DATA and call showCache.
 * showCache shows the first ad of a parsed, error-free, non-empty list.
 */
package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.TopicContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.disposables.Disposable;

/**
 * 专题
 */
public class TopicPresenter extends RxPresenter<TopicContract.View> implements TopicContract.Presenter {

    @Override
    public void getTopic(String special) {
        // The Single is subscribed as ReaderRepository returns it, with no scheduler set here.
        Disposable refreshDispo = ReaderRepository.getInstance().getTopic(special)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showTopic(beans.getData());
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

    @Override
    public void getAd() {
        AdPresenter.cacheAd("banner", "c_center", "AD_C_CENTER_DATA", this::showCache);
    }

    public void showCache() {

        // Reads the same key that cacheAd fills; an empty string stops here with no ad shown.
        String jsonString = SharedPreUtils.getInstance().getString("AD_C_CENTER_DATA", "");

        if (!TextUtils.isEmpty(jsonString)) {

            HtmlAds ads = StringUtils.JsonToObject(jsonString, HtmlAds.class);
            if (ads != null && ads.getErr_code() == 0) {
                if (ads.getList() != null && ads.getList().size() > 0) {
                    mView.showAd(ads.getList().get(0));
                }
            }
        }

    }

}
