/*
 * Lists the added category entries in a RecyclerView, one title row each. One shared isShowDelete
 * flag shows the close icon on every row or on none. Toggling the flag or replacing the list
 * through update rebinds all rows through notifyDataSetChanged. Taps and long presses go to a
 * single OnItemClickListener, which is attached to a row only when that row is bound.
 */
package com.lormetro.reader.find.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.CategoryBean;

import java.util.List;

public class ChannelmanagementRvAdapter extends RecyclerView.Adapter<ChannelmanagementRvAdapter.ChannelmanagementViewHolder> {
    private List<CategoryBean.ListAddedBean> addedBeans;
    private boolean isShowDelete;

    public ChannelmanagementRvAdapter(List<CategoryBean.ListAddedBean> mdatas) {
        // The list is kept by reference rather than copied, and it must be non-null because
        // getItemCount calls size() on it.
        addedBeans = mdatas;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /**
     * 更新
     */
    public void update(List<CategoryBean.ListAddedBean> mdatas) {
        addedBeans = mdatas;
        notifyDataSetChanged();
    }

    public boolean getIsShowDelete() {
        return isShowDelete;
    }

    @Override
    public ChannelmanagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .rc_itemchannelmanagement, parent, false);
        return new ChannelmanagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelmanagementViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Handlers are attached only if a listener exists at bind time, so rows bound before
        // setOnItemClickListener stay without handlers until they are bound again.
        if (mOnItemClickListener != null) {
            // The position handed to the listener is the one captured at this bind, not a fresh
            // lookup at click time.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position, holder.tv_added));
            holder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onLongClick(v, position);
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            });
        }
        holder.tv_added.setText(addedBeans.get(position).getTitle());
        holder.image_close.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * onItemClick also passes the row's title view, so the caller can read or restyle that row's
     * text directly.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position, TextView tv_added);

        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }

    @Override
    public int getItemCount() {
        return addedBeans.size();
    }

    public static class ChannelmanagementViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_added;
        private ImageView image_close;

        public ChannelmanagementViewHolder(View itemView) {
            super(itemView);
            tv_added = (TextView) itemView.findViewById(R.id.tv_added);
            image_close = (ImageView) itemView.findViewById(R.id.image_close);
        }

    }
}
