/*
 * Confirmation dialog for exchanging points for VIP, laid out at full width. setContent picks the
 * wording from the required and available amounts and records whether the user would be sent to
 * buy VIP instead. Both buttons pass that flag to the callback and then close the dialog. Call
 * setContent only after show, because the views are looked up in onCreate.
 */
package com.lormetro.reader.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.util.SharedPreUtils;

/**
 * 积分兑换VIP窗口
 */

public class ExchangeVipDialog extends BaseDialog {
    private TextView tvCancel;
    private TextView tvSure;
    private ExchangeDialogCallBack callback;
    private TextView tvTips, tvContent, tvError;
    /**
     * False when the balance covers the cost and true when it does not; it is passed to both
     * callback methods.
     */
    private boolean isToVip;

    public ExchangeVipDialog(Context context, ExchangeDialogCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_vip);

        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvContent = (TextView) findViewById(R.id.tv_title);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvError = (TextView) findViewById(R.id.tv_error);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                callback.cancel(isToVip);
                dismiss();
                break;
            case R.id.tv_sure:
                callback.sure(isToVip);
                dismiss();
                break;
        }

    }


    public void setContent(String date, int coin, int coins) {
        // Equal amounts count as enough. With coin 300, coins 300 shows the yes/no labels, while
        // coins 120 shows the error line and the VIP labels and sets isToVip to true.
        if (coins >= coin) {
            tvError.setVisibility(View.GONE);
            tvSure.setText(R.string.yes);
            tvCancel.setText(R.string.no);
            isToVip = false;
        } else {
            tvError.setVisibility(View.VISIBLE);
            // Only the button wording depends on this: a stored vip_date other than "0" picks the
            // open-again label.
            boolean isVip = !"0".equals(SharedPreUtils.getInstance().getString("vip_date"));
            tvSure.setText(isVip ? R.string.open_vip_again_sure : R.string.open_vip_sure);
            tvCancel.setText(R.string.make_money);
            isToVip = true;
        }
        tvTips.setText(date);
        // The required amount is shown as plain text in the tv_title view.
        tvContent.setText(coin + "");
    }

    public interface ExchangeDialogCallBack {
        void cancel(boolean isToVip);

        void sure(boolean isToVip);
    }

}
