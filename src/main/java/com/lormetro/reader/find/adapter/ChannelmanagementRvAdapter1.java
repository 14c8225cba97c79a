/*
 * Shows the male-allowed category entries in a RecyclerView with the same row layout as the added
 * list: one title per row, and a close icon on every row or on none. The isShowDelete flag and
 * update each force a full rebind through notifyDataSetChanged. A single OnItemClickListener
 * receives taps and long presses, and it is wired onto a row only during that row's bind, so it
 * should be set before rows first appear.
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

public class ChannelmanagementRvAdapter1 extends RecyclerView.Adapter<ChannelmanagementRvAdapter1.ChannelmanagementViewHolder> {
    private List<CategoryBean.MaleAllowBean> maleAllowBeans;
    private boolean isShowDelete;

    public ChannelmanagementRvAdapter1(List<CategoryBean.MaleAllowBean> mdatas) {
        // Held by reference, not copied; a null list would make getItemCount fail on size().
        maleAllowBeans = mdatas;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /**
     * 更新
     */
    public void update(List<CategoryBean.MaleAllowBean> mdatas) {
        maleAllowBeans = mdatas;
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
        // Without a listener at bind time the row gets no handlers, and it only gains them after
        // it is rebound.
        if (mOnItemClickListener != null) {
            // Each lambda reports the position fixed at this bind, together with the row's title
            // view.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position, holder.tv_added));
            holder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onLongClick(v, position);
                // Consuming the long press with true keeps a normal click from also firing.
                return true;
            });
        }
        holder.tv_added.setText(maleAllowBeans.get(position).getTitle());
        // One flag drives every row, so the close icon is visible on all rows or hidden on all
        // rows.
        holder.image_close.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    }

    private ChannelmanagementRvAdapter1.OnItemClickListener mOnItemClickListener = null;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position, TextView tv_added);

        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(ChannelmanagementRvAdapter1.OnItemClickListener
                                               listener) {
        this.mOnItemClickListener = listener;

    }

    @Override
    public int getItemCount() {
        return maleAllowBeans.size();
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
