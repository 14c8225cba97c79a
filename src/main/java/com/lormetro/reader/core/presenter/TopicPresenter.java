package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.presenter.contact.TopicContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;

/**
 * 专题
 */
public class TopicPresenter extends RxPresenter<TopicContract.View> implements TopicContract.Presenter {

    @Override
    public void getTopic(String special) {

    }

    @Override
    public void getAd() {

    }

    /**
     * This reads the same preference key as TopicDetailPresenter.showCache, so both screens show
     * the same cached ad.
     */
    public void showCache() {

        String jsonString = SharedPreUtils.getInstance().getString("AD_C_CENTER_DATA", "");

        if (!TextUtils.isEmpty(jsonString)) {

            HtmlAds ads = StringUtils.JsonToObject(jsonString, HtmlAds.class);
            // Requires err_code 0 and a non-empty list, and only the first entry is shown.
            if (ads != null && ads.getErr_code() == 0) {
                if (ads.getList() != null && ads.getList().size() > 0) {
                    mView.showAd((HtmlAD) ads.getList().get(0));
                }
            }
        }

    }

}
