/*
 * Supplies CoinExchangeBean rows to a BaseListAdapter, creating a CoinViewHolder for every view
 * type and handing each holder the callback passed to the constructor.
 */
package com.lormetro.reader.user.adapter;

import com.lormetro.reader.bean.CoinExchangeBean;
import com.lormetro.reader.core.base.adapter.BaseListAdapter;
import com.lormetro.reader.core.base.adapter.IViewHolder;

public class CoinAdapter extends BaseListAdapter<CoinExchangeBean> {
    private CoinViewHolder.ExchangeCallBack exchangeCallBack;

    public CoinAdapter(CoinViewHolder.ExchangeCallBack exchangeCallBack) {
        this.exchangeCallBack = exchangeCallBack;
    }

    @Override
    protected IViewHolder<CoinExchangeBean> createViewHolder(int viewType) {
        return new CoinViewHolder(exchangeCallBack);
    }
}
