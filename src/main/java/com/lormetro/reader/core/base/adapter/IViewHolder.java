/*
 * Contract for one row: inflate its view, look up its children once, then fill it for each item
 * and position.
 */
package com.lormetro.reader.core.base.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface IViewHolder<T> {

    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T data, int pos);
}
