/*
 * Shows a sponsor ranking page. processLogic, which needs the views bound in initWidget, colours
 * part of the first amount text and copies the result to all three top-rank amount views. It then
 * fills the ranking list with seven placeholder JSONObject entries and wires the invite button to
 * a RechargeDialog. Confirming that dialog opens ReadWebViewActivity on a "wxpay/pay" URL built
 * from ReaderConfig.READER_BASE_URL, the stored "token" and the current time.
 */
package com.lormetro.reader.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.find.adapter.SponsorAdapter;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赞助
 */
@EnableDragToClose()
public class SponsorActivity extends BaseActivity {
    RechargeDialog dialog;
    private TitleView title_view;
    private ImageView image_no1, image_no2, image_no3;
    private TextView tv_inviting, tv_no1, tv_no2, tv_no3, tv_name1, tv_name2, tv_name3, tv_money1, tv_money2, tv_money3, tv_title;
    private RecyclerView rc_Ranking;
    /**
     * Rows for the ranking list below the top three.
     */
    private List<JSONObject> recordBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sponsor;
    }
    @Override
    protected void processLogic() {
        super.processLogic();

        // The text of tv_money1 is the source for all three amount views. If it has no "赞助", all
        // three keep their layout text.
        SpannableStringBuilder spannable = new SpannableStringBuilder(tv_money1.getText().toString().trim());
        int start = spannable.toString().indexOf("赞助");
        if (start!=-1){
            //通过ForegroundColorSpan设置文字颜色
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F52C50")), start+2, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_money1.setText(spannable);
            tv_money2.setText(spannable);
            tv_money3.setText(spannable);

        }
        JSONObject jsonObject = new JSONObject();
        // i runs from 4 through 10, so recordBeans receives seven references to the same empty
        // JSONObject. The value returned by optString is not kept.
        for (int i = 4; i <= 10; i++) {
            jsonObject.optString(i + "");
            recordBeans.add(jsonObject);
        }
        SponsorAdapter rankingAdapter = new SponsorAdapter(recordBeans);
        rankingAdapter.addItems(recordBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc_Ranking.setLayoutManager(manager);
        rc_Ranking.setAdapter(rankingAdapter);

        tv_inviting.setOnClickListener(view -> {
            // The dialog field is assigned before any callback can run, so the lambda can dismiss
            // the dialog through it.
            dialog = new RechargeDialog("", money -> {
                dialog.dismiss();
                dialog.hideProgressdialog();
                String token = SharedPreUtils.getInstance().getString("token");
                // option_id is fixed at 6, and the t parameter gives each request URL a distinct
                // millisecond timestamp.
                String url = ReaderConfig.READER_BASE_URL + "wxpay/pay?" +"option_id=6"+ "&token=" + token + "&t=" + System.currentTimeMillis();
                Intent intentWebView = new Intent(this, ReadWebViewActivity.class);
                intentWebView.putExtra(ReaderConfig.URL, url);
                intentWebView.putExtra("TITLE","微信支付");
                // Opened for a result with request code 0, carrying the URL and a page title as
                // extras.
                startActivityForResult(intentWebView,0);
            });
            dialog.show(getSupportFragmentManager(), "");

        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        title_view = findViewById(R.id.title_view);
        title_view.setTitleColor(UIUtils.getColor(R.color.white));
        title_view.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }

        });
        image_no2 = findViewById(R.id.image_no2);
        tv_no2 = findViewById(R.id.tv_no2);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_money2 = findViewById(R.id.tv_money2);
        image_no1 = findViewById(R.id.image_no1);
        tv_no1 = findViewById(R.id.tv_no1);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_money1 = findViewById(R.id.tv_money1);
        image_no3 = findViewById(R.id.image_no3);
        tv_no3 = findViewById(R.id.tv_no3);
        tv_name3 = findViewById(R.id.tv_name3);
        tv_money3 = findViewById(R.id.tv_money3);
        tv_inviting = findViewById(R.id.tv_inviting);
        tv_title = findViewById(R.id.tv_title);
        rc_Ranking = findViewById(R.id.rc_Ranking);
    }
}
