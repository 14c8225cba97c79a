/*
 * Shows a friends overview with four lists, each given its own MyfriendAdapter. Four level rows
 * open MyfriendsActivity with a title naming the level: first, second, third or unlimited. The
 * invite text opens InvitationmethodActivity. initWidget runs initView to find every view, and
 * processLogic then attaches adapters and click handlers, dereferencing fields that only initView
 * assigns.
 */
package com.lormetro.reader.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.user.adapter.MyfriendAdapter;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class MyfriendActivity extends BaseActivity {
    private TitleView title_view;
    private TextView tv_number;
    private TextView tv_inviting;
    private RecyclerView rc_myfriend;
    private RecyclerView rc_myfriend2;
    private RecyclerView rc_myfriend3;
    private RecyclerView rc_myfriend4;
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout rl_four;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfriend;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Four separate instances, one per list; each adapter is built without any data passed in.
        MyfriendAdapter myfriendAdapter = new MyfriendAdapter();
        rc_myfriend.setAdapter(myfriendAdapter);
        // A LinearLayoutManager with default settings stacks rows vertically.
        rc_myfriend.setLayoutManager(new LinearLayoutManager(this));

        MyfriendAdapter  myfriendAdapter2 = new MyfriendAdapter();
        rc_myfriend2.setAdapter(myfriendAdapter2);
        rc_myfriend2.setLayoutManager(new LinearLayoutManager(this));

        MyfriendAdapter  myfriendAdapter3 = new MyfriendAdapter();
        rc_myfriend3.setAdapter(myfriendAdapter3);
        rc_myfriend3.setLayoutManager(new LinearLayoutManager(this));

        MyfriendAdapter  myfriendAdapter4 = new MyfriendAdapter();
        rc_myfriend4.setAdapter(myfriendAdapter4);
        rc_myfriend4.setLayoutManager(new LinearLayoutManager(this));

        // The text passed here becomes the title bar of the opened screen. Only the level word
        // differs between the four rows.
        rl_one.setOnClickListener(v -> {
            MyfriendsActivity.startActivity(this,"我的一级好友");

        });
        rl_two.setOnClickListener(v -> {
            MyfriendsActivity.startActivity(this,"我的二级好友");
        });
        rl_three.setOnClickListener(v -> {
            MyfriendsActivity.startActivity(this,"我的三级好友");
        });
        rl_four.setOnClickListener(v -> {
            MyfriendsActivity.startActivity(this,"我的无限级好友");
        });
        tv_inviting.setOnClickListener(v -> {
            // Opens the invitation sharing screen.
            startActivity(InvitationmethodActivity.class);

        });
    }

    /**
     * initWidget calls this, and processLogic relies on every field it assigns.
     */
    private void initView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setTitleColor(UIUtils.getColor(R.color.white));
        title_view.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_inviting = (TextView) findViewById(R.id.tv_inviting);
        rc_myfriend = (RecyclerView) findViewById(R.id.rc_myfriend);
        rc_myfriend2 = (RecyclerView) findViewById(R.id.rc_myfriend2);
        rc_myfriend3 = (RecyclerView) findViewById(R.id.rc_myfriend3);
        rc_myfriend4 = (RecyclerView) findViewById(R.id.rc_myfriend4);

        rl_one=(RelativeLayout)findViewById(R.id.rl_one);
        rl_two=(RelativeLayout)findViewById(R.id.rl_two);
        rl_three=(RelativeLayout)findViewById(R.id.rl_three);
        rl_four=(RelativeLayout)findViewById(R.id.rl_four);
    }
}
