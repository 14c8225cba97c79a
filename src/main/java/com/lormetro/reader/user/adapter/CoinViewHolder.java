/*
 * Binds one CoinExchangeBean row in the item_exchange_vip layout: initView looks up the views
 * once, and onBind then fills them with the avatar through GlideUtils.loadCycler, creation date,
 * title, nickname and income amount.
 */
package com.lormetro.reader.user.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.CoinExchangeBean;
import com.lormetro.reader.core.base.adapter.ViewHolderImpl;
import com.lormetro.reader.util.GlideUtils;

public class CoinViewHolder extends ViewHolderImpl<CoinExchangeBean> {
    private ImageView image_photo;
    private TextView tv_maney;
    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_content;
    private ExchangeCallBack callBack;

    public CoinViewHolder(ExchangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_exchange_vip;
    }

    @Override
    public void initView() {
        image_photo = (ImageView) findById(R.id.image_photo);
        tv_date = (TextView) findById(R.id.tv_date);
        tv_name = (TextView) findById(R.id.tv_name);
        tv_content = (TextView) findById(R.id.tv_content);
        tv_maney = (TextView) findById(R.id.tv_maney);
    }

    @Override
    public void onBind(CoinExchangeBean data, int pos) {
        GlideUtils.loadCycler(getContext(), data.getAvatar(), image_photo);
        tv_date.setText(data.getCreate_date());
        tv_content.setText(data.getTitle());
        tv_name.setText(data.getNickname());
        // Appending "" turns the amount into a String, so if it is an int, setText shows it as
        // text and does not treat it as a resource id.
        tv_maney.setText(data.getIncome_amount() + "");
    }

    /**
     * Click hook for an exchange row, receiving the bound bean and its position.
     */
    public interface ExchangeCallBack {
        void onClickExchange(CoinExchangeBean bean, int pos);
    }
}
