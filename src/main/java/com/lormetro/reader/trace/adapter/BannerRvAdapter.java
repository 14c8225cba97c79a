/*
 * Supplies a RecyclerView with banner rows inflated from one fixed layout and reports taps on them
 * to an optional listener along with the row's position. The row count is a constant six. update
 * stores a new string list and asks for a full rebind. Binding only records each row's position in
 * its view tag, which the shared click handler reads back.
 */
package com.lormetro.reader.trace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetro.reader.R;

import java.util.ArrayList;
import java.util.List;

public class BannerRvAdapter extends RecyclerView.Adapter<BannerRvAdapter.BannerViewHolder> implements View.OnClickListener {

    private Context mContext;
    private boolean flag;

    private OnItemClickListener mOnItemClickListener = null;
    private List<String> mDatas = new ArrayList<>();

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    public BannerRvAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itembanner, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        // The adapter itself listens on every row, so one handler serves all of them and tells
        // rows apart by the tag set in binding.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // Recycled views are rebound, so the tag always holds the position the row now shows.
        // onClick casts it back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are simply dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(BannerRvAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void update(List<String> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A fixed count, so six rows are laid out each time.
        return 6;
    }
}
