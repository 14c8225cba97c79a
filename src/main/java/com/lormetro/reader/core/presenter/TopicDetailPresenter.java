/*
 * Loads the book lists of a topic page, by popularity, newest or one hot category, and its centre
 * banner ad. ReaderRepository builds each list request with a fixed page size, and getBookList
 * subscribes to it. getBookList reports success, a rejected reply or a thrown error to mView and
 * finishes each of those paths with complete(). For the ad, AdPresenter caches it under the
 * AD_C_CENTER_DATA preference key and calls back showCache, which reads that key and hands the
 * first ad to the view.
 */
package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.TopicDetailContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * 专题
 */
public class TopicDetailPresenter extends RxPresenter<TopicDetailContract.View> implements TopicDetailContract.Presenter {

    /**
     * Each of the three list requests asks for 20 books per page.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public void getPopularity(String special, int page) {
        getBookList(ReaderRepository.getInstance().getTopicPopularity(special, page, PAGE_SIZE));
    }

    @Override
    public void getNewest(String special, int page) {
        getBookList(ReaderRepository.getInstance().getTopicNewest(special, page, PAGE_SIZE));
    }

    @Override
    public void getHotCategoryBookList(String special, int cid, int page) {
        getBookList(ReaderRepository.getInstance().getHotCategoryList(special, cid, page, PAGE_SIZE));
    }

    /**
     * The three lists answer with the same page of books, which goes to showBookList.
     */
    private void getBookList(Single<DateBean<PageBean<BookBean>>> request) {
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever threads
        // the Single from ReaderRepository already uses.
        Disposable refreshDispo = request
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showBookList(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // A thrown error is not shown with its own message: the view gets the fixed
                    // network_error string and the throwable is only logged.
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

        // The key must match the one passed to cacheAd in getAd. An empty default means nothing is
        // cached and no ad is shown.
        String jsonString = SharedPreUtils.getInstance().getString("AD_C_CENTER_DATA", "");

        if (!TextUtils.isEmpty(jsonString)) {

            HtmlAds ads = StringUtils.JsonToObject(jsonString, HtmlAds.class);
            // Only a non-null result with err_code 0 and a non-empty list reaches the view, and
            // its first entry is shown.
            if (ads != null && ads.getErr_code() == 0) {
                if (ads.getList() != null && ads.getList().size() > 0) {
                    mView.showAd(ads.getList().get(0));
                }
            }
        }

    }
}
