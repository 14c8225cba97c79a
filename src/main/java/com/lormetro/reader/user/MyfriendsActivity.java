/*
 * Lists the friends of one level, under a title chosen by the caller. The static startActivity
 * puts the title into the launch intent under "title". initWidget reads it into the title bar
 * after initView has found the views. processLogic attaches a MyfriendAdapter and an invite button
 * that opens InvitationmethodActivity.
 */
package com.lormetro.reader.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.user.adapter.MyfriendAdapter;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class MyfriendsActivity extends BaseActivity{
    private TitleView title_view;
    private TextView tv_number;
    private TextView tv_complete;
    private RecyclerView rc_myfriend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfriends;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
       // Null when the screen was launched without the "title" extra, that is, not through
       // startActivity below.
       String title= getIntent().getStringExtra("title");
        // Needs initView to have run first, since title_view is assigned there.
        title_view.setTitle(title);
    }


    @Override
    protected void processLogic() {
        super.processLogic();
        MyfriendAdapter  myfriendAdapter = new MyfriendAdapter();
        rc_myfriend.setAdapter(myfriendAdapter);
        rc_myfriend.setLayoutManager(new LinearLayoutManager(this));

        // Same invitation target as the overview screen's invite text.
        tv_complete.setOnClickListener(v -> {
            startActivity(InvitationmethodActivity.class);

        });
    }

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
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rc_myfriend = (RecyclerView) findViewById(R.id.rc_myfriend);



    }

    /**
     * The extra key must match the one read in initWidget. Callers here pass an Activity as the
     * context.
     */
    public static void startActivity(Context context,String title) {
        context.startActivity(new Intent(context, MyfriendsActivity.class)
                .putExtra("title", title)

        );
    }

}
