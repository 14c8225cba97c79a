/*
 * Fetches an HTML ad through AdManager, stores the raw response in SharedPreUtils and then hands
 * the cached JSON to the view. getBootPage wires cacheAd to showCache, so showCache runs after
 * every request, whether or not it succeeded, and reads the stored copy rather than the live
 * response.
 */
package com.lormetro.reader.core.presenter;

import android.text.TextUtils;

import com.lormetro.ad.AdManager;
import com.lormetro.ad.entity.HtmlAds;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.presenter.contact.AdContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * getBootPage asks the ad server for the boot-page ad, caches it under "AD_DATA" and shows the cache
 * (on an OkHttp thread).
 */
public class AdPresenter extends RxPresenter<AdContract.View> implements AdContract.Presenter {

    @Override
    public void getBootPage() {
        cacheAd("splash", "boot_page", "AD_DATA", this::showCache);
    }

    /**
     * 向广告服务器要一条html广告，回答存进缓存 key，再由 show 读出展示；失败时展示上次缓存的广告
     */
    static void cacheAd(String adType, String position, String key, Runnable show) {
        AdManager.getInstance().getAdInfo("html", adType, position, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e);
                show.run();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply leaves the earlier cached ad in place; only successful bodies
                // overwrite it.
                if (response.isSuccessful()) {
                    SharedPreUtils.getInstance().putString(key, response.body().string());
                }
                response.close();
                show.run();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void showCache() {

        // The empty default means nothing is cached, and the view then gets showError(""). A
        // cached entry that fails to parse, has a nonzero err_code or has an empty list shows
        // nothing and does not notify the view.
        String jsonString = SharedPreUtils.getInstance().getString("AD_DATA", "");
        if (!TextUtils.isEmpty(jsonString)) {
            HtmlAds htmlAds = StringUtils.JsonToObject(jsonString, HtmlAds.class);
            if (htmlAds != null && htmlAds.getErr_code() == 0 && htmlAds.getList() != null && htmlAds.getList().size() > 0) {
                mView.showBookPage(htmlAds);
            }
        } else {
            mView.showError("");
        }

    }
}
