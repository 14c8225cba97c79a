/*
 * Shows a completion screen. The title bar's left icon closes it and its right text opens
 * MyfriendActivity, while the tv_complete button opens TomakemoneyActivity.
 */
package com.lormetro.reader.user;

import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class SuccessActivity extends BaseActivity {
    private TitleView title_view;
    private TextView tv_complete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        tv_complete.setOnClickListener(view -> {
            startActivity(TomakemoneyActivity.class);
        });
    }


    /**
     * Binds the title bar and the complete button, and sets the white title colour and both title
     * callbacks.
     */
    private void initView() {
        title_view = findViewById(R.id.title_view);
        title_view.setTitleColor(UIUtils.getColor(R.color.white));
        title_view.setCallback(new TitleCallBackListener() {
            @Override
            public void onTextRightClick(View v) {
                startActivity(MyfriendActivity.class);
            }

            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        tv_complete = findViewById(R.id.tv_complete);
    }
}
