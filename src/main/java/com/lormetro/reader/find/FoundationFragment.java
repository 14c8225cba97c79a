/*
 * Shows a discovery list with pull-to-refresh and load-more, asking a FindPresenter for pages of
 * pagesize rows with the stored token and the phone's device id, and mixes native express ad views
 * into the rows. Requests start in processLogic, retry, onRefresh and onLoadMore, and each result
 * reaches showFindBook. That method resets or extends mListBook, requests three ads and advances
 * page. onADLoaded then inserts placeholder beans of layout type 0 into mListBook, uses
 * mListBookSnapshot to remember how far earlier passes reached, and hands rows, page and ads to
 * the adapter.
 */
package com.lormetro.reader.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.FindPresenter;
import com.lormetro.reader.core.presenter.contact.FindContract;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.find.adapter.FindAdapter;
import com.lormetro.reader.user.TomakemoneyActivity;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class FoundationFragment extends BaseMVPFragment<FindPresenter> implements FindContract.View
        , XListView.IXListViewListener, NativeExpressAD.NativeExpressADListener {

    private XListView xListView;
    private FindAdapter adapter;
    private List<FindBean> mListBook;
    /**
     * Copy of mListBook as it stood after the last ad insertion pass; its size marks where the
     * next pass starts looking.
     */
    private List<FindBean> mListBookSnapshot;
    private RefreshLayout rlRefresh;
    /**
     * Page to request next; it advances only in showFindBook, after a non-final page, and
     * onADLoaded branches on its value.
     */
    private int page = 1;
    private String token;
    private String device_id;
    private int pagesize = 20;
    private ImageButton btn_add;
    private TextView find_coin;
    private NativeExpressAD mAdManager;
    private List<NativeExpressADView> mAdViewList;
    private TTAdNative mTTAdNative;
    List<TTFeedAd> mFeedAdList;


    @Override
    protected int getContentId() {
        return R.layout.activity_foundationactivity;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initView();
        xListView = getViewById(R.id.xlv);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        rlRefresh = getViewById(R.id.rl_refresh);
        xListView.setXListViewListener(this);
        rlRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onAdd() {
            }

            @Override
            public void toSetting() {
            }

            @Override
            public void retry() {
                rlRefresh.showLoading();
                // Retry asks again for the current page value, which a failed request left
                // unchanged.
                mPresenter.getFindBook(page, pagesize, device_id, token);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void processLogic() {
        super.processLogic();
        mTTAdNative = TTAdManagerFactory.getInstance(getActivity()).createAdNative(getActivity());
        token = SharedPreUtils.getInstance().getString("token");
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Activity.TELEPHONY_SERVICE);
        // Token and device id are read before the first request here, and read again in onResume
        // so that later requests carry current values.
        device_id = tm.getDeviceId();
        mListBook = new ArrayList<>();
        mListBookSnapshot = new ArrayList<>();
        mFeedAdList = new ArrayList<>();
        mAdViewList = new ArrayList<>();
        adapter = new FindAdapter(mListBook, getActivity(), mFeedAdList);
        xListView.setAdapter(adapter);
        rlRefresh.showLoading();
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // This fragment is the ad listener, so each loadAD call answers through onADLoaded or
        // onNoAD.
        mAdManager = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);

        mPresenter.getFindBook(page, pagesize, device_id, token);

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        token = SharedPreUtils.getInstance().getString("token");
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Activity.TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();
    }

    private void initView() {
        btn_add = getViewById(R.id.btn_add);
        // The two header buttons only open other screens; neither touches the list state.
        btn_add.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChannelmanagementActivity.class);
            startActivity(intent);
        });
        find_coin = getViewById(R.id.find_coin);
        find_coin.setOnClickListener(v -> {
            startActivity(TomakemoneyActivity.class);
        });
    }

    @Override
    public void showError(String msg) {
        // The footer and header stop spinning, so the list can load or refresh again.
        xListView.stopLoadMore();
        xListView.stopRefresh(false);
        // A failing first page shows the full error view with retry, while a later page keeps its
        // rows and only shows a toast.
        if (page == 1) {
            rlRefresh.showError(msg, true);
        } else {
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }

    @Override
    public void complete() {
    }

    @Override
    protected FindPresenter bindPresenter() {
        return new FindPresenter();
    }

    @Override
    public void showFindBook(PageBean<FindBean> bookBeans) {
        xListView.stopLoadMore();
        xListView.stopRefresh(true);
        rlRefresh.showFinish();

        if (bookBeans.getList() == null || bookBeans.getList().isEmpty()) {
            // A null or empty first page clears every shown row and shows the empty view; a later
            // one keeps the rows. Either stops load-more.
            if (page == 1) {
                mListBook.clear();
                adapter.notifyDataSetChanged();
                rlRefresh.showEmptyNoBt();
            }
            xListView.setPullLoadEnable(false);
        } else {
            // Three ads are requested for every non-empty page, and the list itself is extended
            // below without waiting for them.
            mAdManager.loadAD(3);
            // A page-1 result turns load-more back on, since an earlier empty or final page may
            // have turned it off, and drops the old rows.
            if (page == 1) {
                xListView.setPullLoadEnable(true);
                mListBook.clear();
            }
            mListBook.addAll(bookBeans.getList());
            adapter.update(mListBook, page, mAdViewList);
            // On the last page the footer gets a no-more-data text and page stays put; otherwise
            // page moves on, so total_page 1 leaves page at 1.
            if (bookBeans.getTotal_page() == page) {
                xListView.setFootText("没有更多数据了");
                xListView.setPullLoadEnable(false);//后台返回分页的总页数,判断是否需要自动加载
            } else {
                page++;
            }
        }
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            page = 1;
            xListView.setPullLoadEnable(true);
            mPresenter.getFindBook(page, pagesize, device_id, token);
        } else {
            xListView.stopRefresh(false);
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            mPresenter.getFindBook(page, pagesize, device_id, token);
        } else {
            xListView.stopLoadMore();
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty ad list changes nothing.
        if (null != list && list.size() > 0) {
            // Page 2 here means the first page was shown and more remain, so the pass starts
            // fresh. The loop walks the list while it grows. Example with 20 rows: it inserts at
            // 0, 5, 10, 15 and 20, ending with 25 entries.
            if (page == 2) {
                mAdViewList.clear();
                mListBookSnapshot.clear();
                mAdViewList.addAll(list);
                // One bean instance is reused for every inserted slot.
                FindBean bean = new FindBean();
                bean.setLayout_type(0);
                for (int i = 0; i < mListBook.size(); i++) {
                    if (i == 0) {
                        mListBook.add(0, bean);
                    } else {
                        if (i % 5 == 0) {
                            mListBook.add(i, bean);
                        }
                    }
                }
                adapter.update(mListBook, page, mAdViewList);
                mListBookSnapshot.addAll(mListBook);
            } else {
                // Later passes keep the earlier ads and only scan rows past the snapshot.
                mAdViewList.addAll(list);
                FindBean bean = new FindBean();
                bean.setLayout_type(0);
                int count = mListBookSnapshot.size();
                // Example: snapshot 25 and 20 new rows give size 45. i=26 inserts at 25, then 30,
                // 35, 40 and 45 get slots, ending at 50.
                for (int i = count + 1; i < mListBook.size(); i++) {
                    if (i == (mListBookSnapshot.size() + 1)) {
                        mListBook.add(i - 1, bean);
                    } else if (i % 5 == 0) {
                        mListBook.add(i, bean);
                    }

                }
                // The snapshot now covers the placeholders just added, so the next pass starts
                // after them.
                mListBookSnapshot.clear();
                mListBookSnapshot.addAll(mListBook);
                adapter.update(mListBook, page, mAdViewList);
            }
        }
    }

    /**
     * Render, exposure, click, close and overlay events are accepted and ignored.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed ad load is only logged, and the rows stay without placeholders for that pass.
        Log.i("sss",adError.getErrorMsg());
    }
}
