/*
 * RecyclerView adapter over mList, which starts empty. Each row gets an IViewHolder from
 * createViewHolder: the adapter inflates its view, calls initView once and calls onBind on every
 * bind. A single optional listener receives row clicks.
 */
package com.lormetro.reader.core.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.BaseViewHolder<T>> {

    protected List<T> mList = new ArrayList<>();
    private OnItemClickListener mClickListener;

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // createItemView runs before initView, because ViewHolderImpl.findById needs the inflated
        // view.
        IViewHolder<T> holder = createViewHolder(viewType);
        View view = holder.createItemView(parent);
        holder.initView();
        return new BaseViewHolder<>(view, holder);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.holder.onBind(mList.get(position), position);
        // The position is read when the click happens, not when the row is bound, so it stays
        // correct after rows shift. The listener is also checked at that moment, so it can be set
        // after binding.
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends to the current items and refreshes the whole list rather than only the new range.
     */
    public void addItems(List<T> values) {
        mList.addAll(values);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        final IViewHolder<T> holder;

        BaseViewHolder(View itemView, IViewHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
