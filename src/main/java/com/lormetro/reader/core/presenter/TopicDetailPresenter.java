package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.presenter.contact.TopicDetailContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;

/**
 * 专题
 */
public class TopicDetailPresenter extends RxPresenter<TopicDetailContract.View> implements TopicDetailContract.Presenter {

    @Override
    public void getPopularity(String special, int page) {

    }

    @Override
    public void getNewest(String special, int page) {

    }

    @Override
    public void getHotCategoryBookList(String special, int cid, int page) {

    }

    @Override
    public void getAd() {

    }

    /**
     * Shows the first cached ad from the "AD_C_CENTER_DATA" preference. An empty default means
     * nothing was cached, so nothing is shown.
     */
    public void showCache() {

        String jsonString = SharedPreUtils.getInstance().getString("AD_C_CENTER_DATA", "");

        if (!TextUtils.isEmpty(jsonString)) {

            HtmlAds ads = StringUtils.JsonToObject(jsonString, HtmlAds.class);
            // Only a non-null result with err_code 0 and a non-empty list reaches the view, and
            // its first entry is cast to HtmlAD.
            if (ads != null && ads.getErr_code() == 0) {
                if (ads.getList() != null && ads.getList().size() > 0) {
                    mView.showAd((HtmlAD) ads.getList().get(0));
                }
            }
        }

    }
}
