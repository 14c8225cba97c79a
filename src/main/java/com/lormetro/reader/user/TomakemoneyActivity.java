/*
 * Shows an earnings screen with a task list and a ranking list. initWidget binds the views and
 * routes three text views through the single onClick, which opens the friend list, withdrawal and
 * invitation screens. The title's right text opens UserRecordActivity with RECORD_EXCHANGE.
 * processLogic depends on those bindings: it attaches a TomoneyAdapter and fills the ranking with
 * seven placeholder JSONObject entries through SponsorAdapter.
 */
package com.lormetro.reader.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.find.adapter.SponsorAdapter;
import com.lormetro.reader.user.adapter.TomoneyAdapter;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赚钱
 */
@EnableDragToClose()
public class TomakemoneyActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private ImageView image_photo;
    private TextView tv_jinbimoney, tv_look, tv_maney, tv_record, tv_inviting;
    private RecyclerView rc_tomoney;
    private RecyclerView rc_Ranking;
    private List<JSONObject> recordBeans = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_tomakemoney;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        // The adapter is created without data from this class.
        TomoneyAdapter tomoneyAdapter = new TomoneyAdapter();
        rc_tomoney.setLayoutManager(new LinearLayoutManager(this));
        rc_tomoney.setAdapter(tomoneyAdapter);

        JSONObject jsonObject = new JSONObject();
        // As on the sponsor screen, i runs from 4 through 10, so seven references to one empty
        // JSONObject are added.
        for (int i = 4; i <= 10; i++) {
            jsonObject.optString(i + "");
            recordBeans.add(jsonObject);
        }
        SponsorAdapter rankingAdapter = new SponsorAdapter(recordBeans);
        rankingAdapter.addItems(recordBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc_Ranking.setLayoutManager(manager);
        rc_Ranking.setAdapter(rankingAdapter);
    }


    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }

            @Override
            public void onTextRightClick(View v) {
                // Opens the record screen in its exchange mode, passing this activity as the
                // context.
                UserRecordActivity.startActivity(TomakemoneyActivity.this, UserRecordActivity.RECORD_EXCHANGE);
            }
        });
        image_photo = (ImageView) findViewById(R.id.image_photo);
        tv_jinbimoney = (TextView) findViewById(R.id.tv_jinbimoney);
        tv_look = (TextView) findViewById(R.id.tv_look);
        // this::onClick sends these three views to the shared switch, which tells them apart by
        // view id.
        tv_look.setOnClickListener(this::onClick);
        tv_maney = (TextView) findViewById(R.id.tv_maney);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this::onClick);
        tv_inviting = (TextView) findViewById(R.id.tv_inviting);
        tv_inviting.setOnClickListener(this::onClick);
        rc_tomoney = (RecyclerView) findViewById(R.id.rc_tomoney);
        rc_tomoney.setFocusable(false);
        rc_Ranking = (RecyclerView) findViewById(R.id.rc_Ranking);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look:
                startActivity(MyfriendActivity.class);
                break;
            case R.id.tv_record:
                startActivity(PutforwardActivity.class);
                break;
            case R.id.tv_inviting:
                startActivity(InvitationmethodActivity.class);
                break;
        }
    }
}
