/*
 * Supplies a list adapter for hot categories, creating a new CategoryViewHolder for every row
 * whatever the view type.
 */
package com.lormetro.reader.search.adapter;

import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.core.base.adapter.BaseListAdapter;
import com.lormetro.reader.core.base.adapter.IViewHolder;

public class CategoryAdapter extends BaseListAdapter<HotCategoryBean> {

    @Override
    protected IViewHolder<HotCategoryBean> createViewHolder(int viewType) {

        return new CategoryViewHolder();
    }
}
