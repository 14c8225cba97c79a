/*
 * Shows one of three paged record histories (coin, charge or exchange), chosen by an int extra
 * passed through startActivity. processLogic reads the type, builds the one matching QuickAdapter
 * over the shared recordBeans list, sets the title and asks RecordPresenter for page 1. The
 * presenter answers through showRecordList, error or showError. Each non-empty answer appends rows
 * and advances page, and pulling the list footer calls onLoadMore, which asks for the current
 * page. Pull-to-refresh is turned off, so the list only grows while the screen is open.
 */
package com.lormetro.reader.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.RecordBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.RecordPresenter;
import com.lormetro.reader.core.presenter.contact.RecordContract;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;
import com.lormetro.reader.widget.xlist.XListView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

@EnableDragToClose()
public class UserRecordActivity extends BaseMVPActivity<RecordPresenter> implements RecordContract.View,
        XListView.IXListViewListener {
    /**
     * Intent extra key; its value is compared with RECORD_COIN and RECORD_CHARGE, and any other
     * value takes the exchange branch in both initAdapter and startLoadType.
     */
    public static final String RECORD_TYPE = "record_type";
    private int recordType;
    private RefreshLayout rlRefresh;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so a
     * failed load leaves it pointing at the same page.
     */
    private int page = 1;
    private XListView listView;
    /**
     * Only one of the three adapters is created per screen, and refreshAdapter depends on the
     * other two staying null.
     */
    private QuickAdapter<RecordBean> coinAdapter;
    private QuickAdapter<RecordBean> exchangeAdapter;
    private QuickAdapter<RecordBean> rechangeAdapter;
    /**
     * Backing list shared by whichever adapter is built; each page is appended and nothing here
     * clears it.
     */
    private List<RecordBean> recordBeans = new ArrayList<>();
    public static final int RECORD_COIN = 0;
    public static final int RECORD_CHARGE = 1;
    public static final int RECORD_EXCHANGE = 2;
    private TitleView titleView;

    /**
     * Opens the screen for one record type, e.g. RECORD_CHARGE shows the charge history.
     */
    public static void startActivity(Context context, int recordType) {
        context.startActivity(new Intent(context, UserRecordActivity.class).putExtra(RECORD_TYPE, recordType));
    }


    @Override
    protected RecordPresenter bindPresenter() {
        return new RecordPresenter();
    }


    @Override
    protected void initWidget() {
        setStatusDack();
        rlRefresh = (RefreshLayout) findViewById(R.id.rl_refresh);
        titleView = findViewById(R.id.title_view);
        listView = (XListView) findViewById(R.id.xlistview);
        // Load-more is on and pull-to-refresh is off, so onLoadMore is the only list gesture that
        // fetches data.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        // The title's left image closes the screen.
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View view) {
                UserRecordActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xlistview_content;
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Falls back to RECORD_COIN when the extra is missing; it must be set before initAdapter
        // and startLoadType, which both branch on it.
        recordType = getIntent().getIntExtra(RECORD_TYPE, 0);
        initAdapter();
        // page is still 1 at this point, so this requests the first page.
        startLoadType(page);

    }

    private void initAdapter() {
        if (recordType == RECORD_COIN) {
            initCoinAdapter();
        } else if (recordType == RECORD_CHARGE) {
            initRechangeAdapter();
        } else {
            initExchangeAdapter();
        }
    }

    /**
     * Charge rows show getRechangeTitle, time and amount, always in the expenses color.
     */
    private void initRechangeAdapter() {
        rechangeAdapter = new QuickAdapter<RecordBean>(this, R.layout.item_rechange_record, recordBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecordBean item, int position) {
                TextView textView = helper.getView(R.id.tv_title);
                textView.setText(item.getRechangeTitle());

                helper.setText(R.id.tv_pay_time, item.getTime());
                helper.setText(R.id.tv_maney, item.getAmount());
                helper.setTextColor(R.id.tv_maney, UIUtils.getColor(R.color.expenses_color));
            }
        };
        listView.setAdapter(rechangeAdapter);
        titleView.setTitle(getString(R.string.charge_record));

    }

    /**
     * Coin rows give incomes a "+" prefix and the income color, e.g. 50 coins shows as "+50";
     * other rows print the number as is in the expenses color.
     */
    private void initCoinAdapter() {
        titleView.setTitle(getString(R.string.my_coin_record));
        coinAdapter = new QuickAdapter<RecordBean>(this, R.layout.item_exchange_record, recordBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecordBean item, int position) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_pay_time, item.getTime());
                if (item.isIncome()) {
                    helper.setText(R.id.tv_maney, "+" + item.getGold_coins_num() + "");
                    helper.setTextColor(R.id.tv_maney, UIUtils.getColor(R.color.income_color));
                } else {
                    helper.setText(R.id.tv_maney, item.getGold_coins_num() + "");
                    helper.setTextColor(R.id.tv_maney, UIUtils.getColor(R.color.expenses_color));
                }
            }
        };
        listView.setAdapter(coinAdapter);
    }

    /**
     * Exchange rows read getTimeline instead of getTime and show the coin count in black.
     */
    private void initExchangeAdapter() {
        exchangeAdapter = new QuickAdapter<RecordBean>(this, R.layout.item_rechange_record, recordBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, RecordBean item, int position) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_pay_time, item.getTimeline());
                helper.setText(R.id.tv_maney, item.getGold_coins_num() + "");
                helper.setTextColor(R.id.tv_maney, UIUtils.getColor(R.color.text_black));
            }
        };
        listView.setAdapter(exchangeAdapter);
        titleView.setTitle(getString(R.string.present_record));

    }

    /**
     * Maps recordType to a presenter request, using the same fallback as initAdapter.
     */
    private void startLoadType(int page) {
        if (recordType == RECORD_COIN) {
            mPresenter.getCoinRecords(page);
        } else if (recordType == RECORD_CHARGE) {
            mPresenter.getReChargeRecords(page);
        } else {
            mPresenter.getExchangeRecords(page);
        }
    }

    @Override
    public void showRecordList(PageBean<RecordBean> records) {
        // Both loading indicators stop before the result is checked, whether or not it has rows.
        listView.stopLoadMore();
        rlRefresh.showFinish();
        // A null or empty page disables load-more so the footer stops asking; on page 1 it also
        // shows the empty view.
        if (records == null || records.getList().isEmpty()) {
            if (page == 1) {
                rlRefresh.showEmptyNoBt();
            }
            listView.setPullLoadEnable(false);
        } else {
            recordBeans.addAll(records.getList());
            refreshAdapter();

            // Example: with total_page 3 and page 3, load-more is disabled and page then becomes
            // 4.
            if (records.getTotal_page() <= page) {
                listView.setPullLoadEnable(false);
            }
            page++;
        }
    }

    /**
     * Notifies whichever adapter was built; since only one is non-null, the order of the checks
     * does not change the result.
     */
    private void refreshAdapter() {
        if (coinAdapter != null) {
            coinAdapter.notifyDataSetChanged();
        } else if (exchangeAdapter != null) {
            exchangeAdapter.notifyDataSetChanged();
        } else if (rechangeAdapter != null) {
            rechangeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops both indicators and toasts the message; page is unchanged, so the next load-more asks
     * for the same page.
     */
    @Override
    public void error(String error) {
        listView.stopLoadMore();
        rlRefresh.showFinish();
        ToastUtil.showShortToast(error);
    }

    /**
     * The error view replaces the content only while nothing has loaded; later failures leave the
     * list visible.
     */
    @Override
    public void showError(String msg) {
        if (page == 1) {
            rlRefresh.showError(msg);
        }
    }

    @Override
    public void complete() {

    }

    /**
     * Empty because pull-to-refresh is disabled in initWidget.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * page already points past the last loaded page, so this fetches the next one.
     */
    @Override
    public void onLoadMore() {
        startLoadType(page);

    }
}
