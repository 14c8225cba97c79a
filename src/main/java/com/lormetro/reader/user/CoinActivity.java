/*
 * Shows the user's coin balance and a paged list of coin-exchange records fetched through
 * CoinPresenter. initWidget wires the views and a load-more listener. processLogic then reads the
 * stored token, attaches a fresh CoinAdapter and requests the current page. The presenter answers
 * through showCoinExchangs, which appends the page and advances the page counter, or through error
 * and showError. exchangeBeanList mirrors every row loaded so far, so a retry, which reruns
 * processLogic, can refill its new adapter.
 */
package com.lormetro.reader.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.CoinExchangeBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.CoinPresenter;
import com.lormetro.reader.core.presenter.contact.CoinContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.user.adapter.CoinAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

@EnableDragToClose()
public class CoinActivity extends BaseMVPActivity<CoinPresenter> implements CoinContract.View {
    private TitleView titleView;
    private TextView bt_sign;
    private RefreshLayout reRefresh;
    private RecyclerView rv;
    private SmartRefreshLayout smartRefreshLayout;
    private CoinAdapter adapter;
    /**
     * Cleared when page 1 arrives and when a response is empty.
     */
    private List<CoinExchangeBean> exchangeBeanList = new ArrayList<>();
    /**
     * page is the next page to request. It moves forward only after a page that is not the last
     * one succeeds, so a failed request is asked for again with the same number.
     */
    private int page = 1, pagesize = 20;
    private String token = "";
    private TextView tvCoinNumber;


    @Override
    protected void initWidget() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        bt_sign = findViewById(R.id.bt_sign);
        reRefresh = (RefreshLayout) findViewById(R.id.rl_refresh);
        reRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }

            @Override
            public void retry() {
                // page is not reset here, so the retry asks again for the page that was due.
                reRefresh.showLoading();
                processLogic();
            }
        });
        tvCoinNumber = findViewById(R.id.tv_coin_number);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = findViewById(R.id.Smart);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Pull-down refresh is off; new data comes only through load-more at the bottom.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                mPresenter.getCoinExchangeList(page, pagesize, token);
            }
        });
    }

    @Override
    protected CoinPresenter bindPresenter() {
        return new CoinPresenter();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Read on every run, so a retry picks up a token stored since the last attempt.
        token = SharedPreUtils.getInstance().getString("token");
        adapter = new CoinAdapter((data, pos) -> {

        });
        rv.setAdapter(adapter);
        // A retry's new adapter starts with the pages already loaded.
        adapter.addItems(exchangeBeanList);
        mPresenter.getCoinExchangeList(page, pagesize, token);
        bt_sign.setOnClickListener(v -> {
            ToastUtil.showShortToast("此功能暂未开放");

        });
    }

    @Override
    protected void initClick() {
        super.initClick();
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_my_exchange).setOnClickListener(v -> startActivity(SignActivity.class));
        findViewById(R.id.tv_my_coin).setOnClickListener(v -> {

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin;
    }


    @Override
    public void showCoinExchangs(PageBean<CoinExchangeBean> coinExchangePageBean) {
        reRefresh.showFinish();
        // The balance comes from shared preferences, not from this response.
        tvCoinNumber.setText(SharedPreUtils.getInstance().getString("gold_coins"));
        if (coinExchangePageBean.getList().size() != 0) {
            if (page == 1) {
                smartRefreshLayout.setEnableLoadMore(true);
                exchangeBeanList.clear();
            }
            exchangeBeanList.addAll(coinExchangePageBean.getList());
            // Only the new page is added; the adapter already holds the earlier ones.
            adapter.addItems(coinExchangePageBean.getList());

            // With total_page 3, pages 1 and 2 end normally and step page to 2 and then 3. At page
            // 3 the counts match, load-more is closed and page stays 3. A total of 0 closes it at
            // once.
            if (coinExchangePageBean.getTotal_page() == page || coinExchangePageBean.getTotal_page() == 0) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                page = page + 1;
            }
        } else {
            // This branch runs for any page number, so an empty later page also clears the rows
            // kept for retries and switches to the empty view.
            smartRefreshLayout.setEnableLoadMore(false);
            exchangeBeanList.clear();
            adapter.notifyDataSetChanged();
            reRefresh.showEmptyNoBt();
        }
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
        // A failed load-more must end, or the footer stays loading and blocks the next one.
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {
        reRefresh.showError(msg, true);
    }

    @Override
    public void complete() {
        // Hides the loading indicator that the base activity manages.
        hiddenLoading();
    }
}
