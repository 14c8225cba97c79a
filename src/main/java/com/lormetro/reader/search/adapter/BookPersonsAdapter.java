/*
 * Supplies a list adapter for user entries, creating a new BookPersonsViewHolder for every row
 * whatever the view type.
 */
package com.lormetro.reader.search.adapter;

import com.lormetro.reader.bean.UserBean;
import com.lormetro.reader.core.base.adapter.BaseListAdapter;
import com.lormetro.reader.core.base.adapter.IViewHolder;

public class BookPersonsAdapter extends BaseListAdapter<UserBean> {

    @Override
    protected IViewHolder<UserBean> createViewHolder(int viewType) {

        return new BookPersonsViewHolder();
    }
}
