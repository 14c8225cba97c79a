/*
 * Supplies a list adapter for books, creating a new CommonBookViewHolder for every row whatever
 * the view type.
 */
package com.lormetro.reader.search.adapter;

import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.core.base.adapter.BaseListAdapter;
import com.lormetro.reader.core.base.adapter.IViewHolder;

public class CommonBookAdapter extends BaseListAdapter<BookBean> {

    @Override
    protected IViewHolder<BookBean> createViewHolder(int viewType) {

        return new CommonBookViewHolder();
    }
}
