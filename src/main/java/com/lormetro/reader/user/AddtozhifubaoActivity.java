/*
 * Shows a form with name, account, phone and code fields and a send-code button that locks itself
 * during a countdown. initWidget runs initView, which finds the views, wires the back arrow to
 * finish and creates a single TimeCount. Tapping tv_code starts that timer. Each tick disables the
 * button and shows the seconds left, onFinish restores its text and clickability, and onDestroy
 * cancels the timer.
 */
package com.lormetro.reader.user;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class AddtozhifubaoActivity extends BaseActivity  implements View.OnClickListener  {
    private EditText ed_name;
    private EditText ed_zhifubao;
    private EditText ed_phone;
    private EditText ed_code;
    private TimeCount time;
    private TextView tv_code;
    private TextView tv_preservation;
    private TitleView title_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addtozhifubao;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }
    @Override
    protected void processLogic() {
        super.processLogic();
    }

    private void initView() {
        // 60000 ms in 1000 ms steps gives a countdown of about sixty seconds with one tick each
        // second.
        time = new TimeCount(60000, 1000);
        title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setTitleColor(UIUtils.getColor(R.color.white));
        title_view.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_zhifubao = (EditText) findViewById(R.id.ed_zhifubao);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        // Only tv_code gets this listener, yet onClick still switches on the id, so any other id
        // falls through to default.
        tv_code.setOnClickListener(this::onClick);
        tv_preservation = (TextView) findViewById(R.id.tv_preservation);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Each tick sets the button unclickable, which keeps repeat taps from reaching
                // here until onFinish.
                time.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown would keep updating this finished screen.
        time.cancel();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Integer division drops the remainder: with 59400 ms left it shows 59, followed by
            // the fixed suffix.
            tv_code.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            tv_code.setText("重新获取验证码");
            // Re-enabled only here, once the whole countdown has run out.
            tv_code.setClickable(true);
        }
    }

}
