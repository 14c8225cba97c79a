/*
 * Backs a ListView with a caller-owned list and one row layout; getView gets a new or recycled
 * BaseAdapterHelper and passes it, with the item, to the subclass's convert to fill the row.
 */
package com.lormetro.reader.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的 ListView 适配器。持有调用方传入的列表本身，调用方改动列表后 notifyDataSetChanged 即可。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected Context context;
    private final int layoutResId;
    private final List<T> data;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and remove need a real list.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
        convert(helper, getItem(position), position);
        return helper.getView();
    }

    public void remove(int position) {
        // Removes the item from the caller's own list, then notifies so the list view redraws.
        data.remove(position);
        notifyDataSetChanged();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, int position);
}
