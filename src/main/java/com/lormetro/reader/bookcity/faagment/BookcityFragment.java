/*
 * Hosts the book city screen: a TabLayout bound to a ViewPager whose pages come from the
 * presenter's tab-layout answer, with a search entry and a topic entry above it. On start it reads
 * the device id, shows loading on rlRefresh and requests the tab layout. showBookcityTabLayout
 * then fills the adapter, and failures switch rlRefresh to its error state. A retry from that
 * layout sends the same request again with the stored device id.
 */
package com.lormetro.reader.bookcity.faagment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bean.BookcityTabBean;
import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.HotSearchPresenter;
import com.lormetro.reader.core.presenter.contact.HotSearchContract;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.find.adapter.BaseFragmentAdapter;
import com.lormetro.reader.search.activity.BookSearchActivity;
import com.lormetro.reader.search.fragment.SearchFragment;

/**
 * The book city: a search entry above a pager with one TabBookcityFragment per channel from
 * book/fiction/screen-parent.
 */
public class BookcityFragment extends BaseMVPFragment<HotSearchPresenter> implements HotSearchContract.View {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RefreshLayout rlRefresh;
    private BaseFragmentAdapter adapter;
    /**
     * Read once in processLogic and reused for every tab-layout request, including retries.
     */
    private String device_id;

    @Override
    protected HotSearchPresenter bindPresenter() {
        return new HotSearchPresenter();
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_bookcity;
    }

    /**
     * Runs before processLogic (BaseFragment.onViewCreated calls them in that order), so rlRefresh
     * and the adapter exist before the first request is sent. The adapter is set before
     * setupWithViewPager so that the tabs are built from its pages.
     */
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        tabLayout = getViewById(R.id.tab_layout);
        viewPager = getViewById(R.id.view_pager);
        rlRefresh = getViewById(R.id.rl_refresh);
        adapter = new BaseFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Only retry does any work: it shows loading again and repeats the tab-layout request.
        // toSetting and onAdd are left empty.
        rlRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void retry() {
                rlRefresh.showLoading();
                mPresenter.getBookcityTabLayout(device_id);
            }

            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }
        });
    }

    /**
     * Search opens BookSearchActivity. Topic opens SearchFragment in this fragment's container
     * through startToFragment, so pressing back returns here.
     */
    @Override
    protected void initClick() {
        super.initClick();
        getViewById(R.id.tv_search).setOnClickListener(v -> startActivity(BookSearchActivity.class));
        getViewById(R.id.tv_topic).setOnClickListener(v -> startToFragment(new SearchFragment()));
    }

    /**
     * super.processLogic must come first, because BaseMVPFragment creates and attaches mPresenter
     * there; without it, mPresenter would be null at the request below.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void processLogic() {
        super.processLogic();
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        device_id = telephonyManager.getDeviceId();
        rlRefresh.showLoading();
        mPresenter.getBookcityTabLayout(device_id);
    }

    /**
     * showFinish hides the loading state before the pages are replaced with the returned channel
     * list.
     */
    @Override
    public void showBookcityTabLayout(PageBean<BookcityTabLayoutBean> bean) {
        rlRefresh.showFinish();
        adapter.update(bean.getList());
        // Every channel page stays alive, so its selected labels and its filtered list agree.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    public void showBookcityTab(BookcityTabBean bean) {

    }

    @Override
    public void showBookcity(PageBean<BookcityBean> bean) {

    }

    /**
     * Both failure callbacks put rlRefresh into the same error state with the message.
     */
    @Override
    public void error(String message) {
        rlRefresh.showError(message, true);
    }

    @Override
    public void showError(String msg) {
        rlRefresh.showError(msg, true);
    }

    @Override
    public void complete() {

    }
}
