/*
 * Lets the user enter a withdrawal amount that is checked against the total shown on screen.
 * initWidget binds every view through initView, and processLogic then wires the listeners, so
 * processLogic relies on those fields already being set. On each change, a text watcher compares
 * the typed amount with the total and toggles the warning and both buttons. The fill-all button
 * copies the total into the input, which fires the same check. Confirming rejects empty or zero
 * input and otherwise opens SuccessActivity, while the image opens AddtozhifubaoActivity.
 */
package com.lormetro.reader.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.util.LastInputEditText;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class PutforwardActivity extends BaseActivity implements View.OnClickListener {

    private TitleView title_view;
    private TextView tv_name;
    private ImageView image_ed;//点击添加支付宝
    private TextView tv_zhifubao;
    private TextView tv_phone;
    private TextView tv_jinbi;
    private TextView tv_maney;//一共多少钱
    /**
     * Amount input. Both the watcher and the confirm handler parse its text as a whole integer.
     */
    private LastInputEditText ed_money;
    private TextView tv_all;
    private TextView tv_tips;
    private TextView tv_sureall;//确定金额

    @Override
    protected int getLayoutId() {
        return R.layout.activity_putforward;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both values are read from the views rather than from s, and both go through
                // Integer.valueOf, so the total shown must also be plain integer text.
                String edmoney = ed_money.getText().toString().trim();
                String tvmaney = tv_maney.getText().toString().trim();
                // Empty input leaves the warning and the two buttons in whatever state the
                // previous change set.
                if (!edmoney.isEmpty()) {
                    // Example: typing 150 against a total of 100 shows tv_tips and disables both
                    // buttons. Any value of 100 or less hides the tip, keeping its space because
                    // it uses INVISIBLE, and re-enables both buttons.
                    if (Integer.valueOf(edmoney) > Integer.valueOf(tvmaney)) {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_all.setEnabled(false);
                        tv_sureall.setEnabled(false);
                    } else {
                        tv_tips.setVisibility(View.INVISIBLE);
                        tv_all.setEnabled(true);
                        tv_sureall.setEnabled(true);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        //全部提现，金额补全
        tv_all.setOnClickListener(v -> ed_money.setText(tv_maney.getText().toString().trim()));

        //确定提现
        tv_sureall.setOnClickListener(v -> {
            // Zero and empty are rejected here, but the amount is not compared with the total.
            // That comparison depends on the watcher having disabled this button when the total is
            // exceeded.
            String edmoney = ed_money.getText().toString().trim();
            if (edmoney.equals("") || Integer.valueOf(edmoney) == 0) {
                ToastUtil.showShortToast("提现金额不能小于0");
            } else {
                startActivity(SuccessActivity.class);
            }
        });

        //添加支付宝
        image_ed.setOnClickListener(v -> startActivity(AddtozhifubaoActivity.class));
    }

    private void initView() {
        title_view = findViewById(R.id.title_view);
        title_view.setTitleColor(UIUtils.getColor(R.color.white));
        // The back arrow on the title bar closes the screen.
        title_view.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                PutforwardActivity.this.finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        image_ed = findViewById(R.id.image_ed);
        tv_zhifubao = findViewById(R.id.tv_zhifubao);
        tv_phone = findViewById(R.id.tv_phone);
        tv_jinbi = findViewById(R.id.tv_jinbi);
        tv_maney = findViewById(R.id.tv_maney);
        ed_money = findViewById(R.id.ed_money);
        tv_all = findViewById(R.id.tv_all);
        tv_tips = findViewById(R.id.tv_tips);
        tv_sureall = findViewById(R.id.tv_sureall);
    }

    @Override
    public void onClick(View v) {

    }
}
