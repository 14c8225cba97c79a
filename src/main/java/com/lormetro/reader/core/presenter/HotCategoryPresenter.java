package com.lormetro.reader.core.presenter;

import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.presenter.contact.HotCategoryContract;

/**
 * Presenter for hot categories. It creates no subscriptions of its own.
 */
public class HotCategoryPresenter extends RxPresenter<HotCategoryContract.View>
        implements HotCategoryContract.Presenter {

    @Override
    public void getHotCategory(String special) {
    }
}
