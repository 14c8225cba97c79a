package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.presenter.contact.AdContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;

/**
 * getBootPage does nothing, so showCache is the only path that reaches the view.
 */
public class AdPresenter extends RxPresenter<AdContract.View> implements AdContract.Presenter {

    @Override
    public void getBootPage() {

    }

    @SuppressWarnings("ConstantConditions")
    public void showCache() {

        String str = SharedPreUtils.getInstance().getString("AD_DATA", "");
        if (!TextUtils.isEmpty(str)) {
            HtmlAds htmlAds = StringUtils.JsonToObject(str, HtmlAds.class);
            // A stored string that fails to parse, carries a nonzero err_code or holds an empty
            // list leads to neither showBookPage nor showError. Only a missing or empty entry
            // reports an error.
            if (htmlAds != null && htmlAds.getErr_code() == 0 && htmlAds.getList() != null && htmlAds.getList().size() > 0) {
                mView.showBookPage(htmlAds);
            }
        } else {
            mView.showError("");
        }

    }
}
