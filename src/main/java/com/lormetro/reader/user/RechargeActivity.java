/*
 * Shows recharge options from the presenter in a two-column grid and starts payment for the
 * selected one. processLogic asks the presenter for options and attaches an adapter over
 * rechargeBeans, which showRechargeOptions later fills along with the VIP day and book counts. The
 * confirm button checks connectivity and that the client app is installed, then opens a web
 * payment page for the selected option; the screen finishes when that page returns code 200. A
 * second path takes an order string from the presenter through alipay, runs PayTask on a worker
 * thread and hands the result map to mHandler, which finishes the screen on a success or pending
 * status.
 */
package com.lormetro.reader.user;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.RechargeBean;
import com.lormetro.reader.bean.packages.RechargePackage;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.RechargePresenter;
import com.lormetro.reader.core.presenter.contact.RechargeContract;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.user.adapter.RechargeAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EnableDragToClose
public class RechargeActivity extends BaseMVPActivity<RechargePresenter> implements RechargeContract.View {

    private TitleView titleView;
    private TextView tvBookSum;
    private TextView tvVipDate;
    private TextView btSure;
    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    private RechargeAdapter rechargeAdapter;
    /**
     * The adapter is given this same list instance, so changing the list and then calling
     * notifyDataSetChanged is what refreshes the grid.
     */
    private List<RechargeBean> rechargeBeans = new ArrayList<>();

    @Override
    protected void initWidget() {
        setStatusDack();
        titleView = findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        tvBookSum = findViewById(R.id.tv_book_sum);
        tvBookSum.setSelected(true);
        tvVipDate = findViewById(R.id.tv_vip_date);
        btSure = findViewById(R.id.bt_sure);
        refreshLayout = findViewById(R.id.rl_refresh);
        rv = findViewById(R.id.rv);
        // Shows the cached value, or 0 when none is stored, until the presenter's response
        // overwrites it.
        String vipDate = SharedPreUtils.getInstance().getString("vip_date", "0");
        tvVipDate.setText(vipDate);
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

        btSure.setOnClickListener(view -> {
            // Loading is shown and then hidden right away in both branches, because the client
            // check runs synchronously on this thread.
            if (NetworkUtils.isConnected()) {
                showLoading();

                if (checkWeiChat()) {
                    hiddenLoading();
                    startWeixinPay();
                } else {
                    hiddenLoading();
                    ToastUtil.showShortToast(getString(R.string.no_weichat));
                }
            } else {
                ToastUtil.showShortToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Returns true when some installed activity resolves a VIEW intent for this URI scheme, and
     * false otherwise.
     */
    private boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /***
     * 检查是否安装了微信客户端
     */
    private boolean checkWeiChat() {

        // Scans every installed package and compares names case-insensitively. A null or empty
        // list yields false.
        List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
        if (pinfo != null && !pinfo.isEmpty()) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动微信网页支付
     */
    private void startWeixinPay() {

        String token = SharedPreUtils.getInstance().getString("token");
        // The adapter starts at index 1, set in processLogic. Before options arrive the list is
        // empty, so the check below returns without launching anything. With three options loaded,
        // index 1 pays for the second option's rid.
        int selectPisition = rechargeAdapter.getSelectPisition();
        // 充值选项尚未加载时不发起支付
        if (selectPisition < 0 || selectPisition >= rechargeBeans.size()) {
            return;
        }

        int id = rechargeBeans.get(selectPisition).getRid();

        // The option id and token travel as query parameters, and the millisecond timestamp makes
        // every generated URL different.
        String url = ReaderConfig.READER_BASE_URL + "wxpay/pay?option_id=" + id + "&token=" + token + "&t=" + System.currentTimeMillis();

        Intent intent = new Intent(RechargeActivity.this, ReadWebViewActivity.class);
        intent.putExtra(ReaderConfig.URL, url);
        intent.putExtra("TITLE", "微信支付");
        // Request code 0 is not inspected in onActivityResult; only the result code matters.
        startActivityForResult(intent, 0);
    }

    /**
     * Result code the payment page is expected to return; onActivityResult finishes this screen
     * when it sees it.
     */
    public static final int WEI_XIN_PAY_SUCCESS = 200;//微信支付成功

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancel, leaves the user on the recharge screen.
        if (resultCode == WEI_XIN_PAY_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The adapter is created just after this request is issued, and showRechargeOptions uses
        // it when the response arrives.
        mPresenter.getRechargeOptions();
        rechargeAdapter = new RechargeAdapter(rechargeBeans);
        // Preselects the second item of the two-column grid.
        rechargeAdapter.setSelectPisition(1);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(rechargeAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected RechargePresenter bindPresenter() {
        return new RechargePresenter();
    }

    @Override
    public void showRechargeOptions(RechargePackage rechargePackage) {
        refreshLayout.showFinish();
        // Appends to the shared list rather than replacing its contents, then redraws the grid.
        rechargeBeans.addAll(rechargePackage.getOptions());
        rechargeAdapter.notifyDataSetChanged();
        tvVipDate.setText("" + rechargePackage.getVip_days());
        // Eight leading spaces are placed before the formatted book count.
        tvBookSum.setText("        " + getString(R.string.book_sum, rechargePackage.getFiction_num()));
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The result map's resultStatus picks the outcome. 9000 shows success and
                    // finishes, 8000 shows pending and finishes, and any other or missing value
                    // shows failure and keeps the screen open.
                    String resultStatus = (String) ((HashMap) msg.obj).get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShortToast("支付成功");
                        RechargeActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showShortToast("支付结果确认中");
                        RechargeActivity.this.finish();
                    } else {
                        // 该笔订单支付失败
                        ToastUtil.showShortToast("支付失败");
                    }
                    break;
            }
        }
    };
    /**
     * The what value that tags pay results from the worker thread; the handler ignores all other
     * values.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void alipay(String orderInfo) {
        // Presenter callback that delivers the order string. Loading is hidden before the pay UI
        // takes over.
        hiddenLoading();
        startAlipay(orderInfo);
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showError(String msg) {
        // Load errors go to the refresh layout's error state, whereas error() only shows a toast.
        refreshLayout.showError(msg);
    }

    @Override
    public void complete() {
        hiddenLoading();
    }

    private void startAlipay(String orderInfo) {

        // payV2 blocks until the payment flow ends, so it runs on a new thread. Only the result
        // map comes back, through mHandler.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(RechargeActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
