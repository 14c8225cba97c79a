/*
 * Runs the daily sign-in screen: it lays out the current month as a seven-column calendar, asks
 * SignPresenter for the user's sign-in record using the stored "token", and fills in the calendar,
 * the sign-in count and the reward rules when showSignDate is called back. Tapping the sign button
 * sends a sign request when a connection exists. signSuccess then shows a reward dialog and marks
 * today locally without reloading. The signDates and rewardRules lists are created in processLogic
 * and handed to the two adapters, and each later update goes through them followed by a notify or
 * update call.
 */
package com.lormetro.reader.user;

import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.SignInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.SignPresenter;
import com.lormetro.reader.core.presenter.contact.SignContract;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.user.adapter.MonthAdapter;
import com.lormetro.reader.user.adapter.SignAdapter;
import com.lormetro.reader.util.DateUtils;
import com.lormetro.reader.util.MessageEvent;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.ShareDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@EnableDragToClose()
public class SignActivity extends BaseMVPActivity<SignPresenter> implements SignContract.View {
    private TextView btSign;
    private RecyclerView rvMonth;
    private MonthAdapter adapter;
    /**
     * Days of this month already signed, held as plain numbers in text form such as "5" so they
     * can be matched against today's day number. The same list object is given to MonthAdapter.
     */
    private List<String> signDates;
    private TextView tvDate;
    private RecyclerView rc_sign;
    private SignAdapter signAdapter;
    /**
     * Reward rule texts from the server. This is the list SignAdapter is built with, and it is
     * passed again to update.
     */
    private List<String> rewardRules;
    private TextView tvSignDay;
    /**
     * Sign-in count parsed in showSignDate. signSuccess displays this value plus one.
     */
    private int signDays;
    private TitleView titleView;
    private RefreshLayout refreshLayout;

    @Override
    protected void initWidget() {
        super.initWidget();
        titleView = (TitleView) findViewById(R.id.title_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.rl_refresh);
        btSign = (TextView) findViewById(R.id.bt_sign);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvSignDay = (TextView) findViewById(R.id.tv_sign_day);
        rc_sign = (RecyclerView) findViewById(R.id.rc_sign);
        rvMonth = (RecyclerView) findViewById(R.id.rv_month);
        titleView.setRightText(getString(R.string.look_details));
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        refreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }

            @Override
            public void retry() {
                // Reloading reruns processLogic, which builds fresh lists and adapters before
                // fetching again, so entries from the failed attempt are not carried over.
                refreshLayout.showLoading();
                processLogic();
            }
        });
    }

    ShareDialog shareDialog;

    @Override
    protected void initClick() {
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }

            @Override
            public void onTextRightClick(View v) {
                startActivity(CoinActivity.class);
            }
        });
        btSign.setOnClickListener(view -> {
            if (NetworkUtils.isConnected()) {
                // The request is only sent when a connection exists. Taps while offline show a
                // toast and change nothing else.
                mPresenter.sign(SharedPreUtils.getInstance().getString("token"));
            } else {
                ToastUtil.showShortToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected SignPresenter bindPresenter() {
        return new SignPresenter();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        signDates = new ArrayList<>();
        rewardRules = new ArrayList<>();

        int month = DateUtils.getMonth();
        int year = DateUtils.getYear();

        tvDate.setText(getString(R.string.date_formate, year, month));


        adapter = new MonthAdapter(signDates);


        // one column per weekday
        rvMonth.setLayoutManager(new GridLayoutManager(this, 7));
        rvMonth.setAdapter(adapter);
        // Fills the grid with the day entries DateUtils builds for this year and month. signDates
        // is still empty here, so no day is marked until the response arrives.
        adapter.addItems(DateUtils.getDayOfMonthFormatList(year, month));

        signAdapter = new SignAdapter(rewardRules);

        rc_sign.setLayoutManager(new LinearLayoutManager(this));
        rc_sign.setAdapter(signAdapter);

        mPresenter.getSignDate(SharedPreUtils.getInstance().getString("token"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_sign;
    }

    @Override
    public void showSignDate(SignInfoBean signInfoBean) {
        refreshLayout.showFinish();

        if (null != signInfoBean) {
            for (int i = 0; i < signInfoBean.getReward_rule().size(); i++) {
                rewardRules.add(signInfoBean.getReward_rule().get(i));
            }
            signDays = Integer.parseInt(signInfoBean.getSignin_days());
            if (signDays != 0) {
                tvSignDay.setText(signDays + "");
            } else {
                tvSignDay.setText("0");
            }

            if (signInfoBean.getDays() != null && signInfoBean.getDays().size() > 0) {
                for (int i = 0; i < signInfoBean.getDays().size(); i++) {
                    // Round-tripping through Integer.valueOf normalises each day, e.g. "07"
                    // becomes "7". That matches the day+"" form used for today's check here and in
                    // signSuccess.
                    signDates.add(Integer.valueOf(signInfoBean.getDays().get(i)) + "");
                }
                adapter.notifyDataSetChanged();
                int day = DateUtils.getCurrentDayOfMonth();
                // Today counts as signed only if its number is among the returned days. For
                // example, on the 12th with days ["03","12"] the list holds "3" and "12", contains
                // "12", and the button is disabled.
                if (signDates.contains(day + ""))
                    setAllreadySign();
            }
            signAdapter.update(rewardRules);
        }
    }

    /**
     * Switches the button to the grey signed look and disables it. Nothing in this class enables
     * it again, so each screen instance allows one sign tap after today is marked.
     */
    private void setAllreadySign() {
        btSign.setText(getString(R.string.signed));
        btSign.setTextColor(getResources().getColor(R.color.text_gray));
        btSign.setEnabled(false);
        btSign.setBackgroundResource(R.drawable.bg_btn_lables);

    }

    @Override
    public void signSuccess(SignSuccessBean bean) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = View.inflate(this, R.layout.dialog_qiandao, null);
        TextView tv_dete = view.findViewById(R.id.tv_dete);
        tv_dete.setText(bean.getInfo().getTitle());
        TextView tv_share = view.findViewById(R.id.tv_share);
        TextView tv_number = view.findViewById(R.id.tv_number);
        ImageView tv_close = view.findViewById(R.id.tv_close);
        tv_number.setText(bean.getInfo().getGold_coin() + "");
        builder.setView(view);
        builder.create();
        builder.setCancelable(false);
        AlertDialog signDialog = builder.show();
        tv_share.setOnClickListener(v -> {
            signDialog.dismiss();
        });
        tv_close.setOnClickListener(v -> {
            signDialog.dismiss();
            EventBus.getDefault().post(new MessageEvent(UIUtils.getString(R.string.begin_add)));

        });

        // Updates local state instead of refetching: the button is disabled, today is added to
        // signDates so the calendar marks it, and the count shows signDays + 1 (for example 4
        // shows as 5).
        setAllreadySign();
        int day = DateUtils.getCurrentDayOfMonth();
        signDates.add(day + "");
        adapter.notifyDataSetChanged();
        tvSignDay.setText((signDays + 1) + "");
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.showError(msg, true);
    }

    @Override
    public void complete() {

    }

    /**
     * Builds the share dialog on first use and reuses it afterwards. Its callback returns early
     * when offline, so the dialog stays open after the toast; otherwise it is dismissed.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, share -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                shareDialog.dismiss();
            });
        }
        shareDialog.show();
    }
}
