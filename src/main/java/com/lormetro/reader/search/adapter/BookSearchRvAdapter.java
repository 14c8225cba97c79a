/*
 * Binds a ranked list of search recommendations into RecyclerView rows, each with a rank badge and
 * a title. update replaces the whole list and redraws every row. Clicks go to the listener set
 * through setOnItemClickListener, which also receives the clicked row's title view. The first
 * three positions get their own badge backgrounds and all later rows share one.
 */
package com.lormetro.reader.search.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class BookSearchRvAdapter extends RecyclerView.Adapter<BookSearchRvAdapter.BookSearchViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    private List<SearchBean.RecommendListBean> mDatas = new ArrayList<>();

    public void update(List<SearchBean.RecommendListBean> recommendations) {
        // The caller's list object is kept as is, so later changes to it appear on the next
        // redraw; a null list would make getItemCount throw.
        mDatas = recommendations;
        notifyDataSetChanged();
    }

    @Override
    public BookSearchRvAdapter.BookSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itembooksearch, parent, false);
        return new BookSearchViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(BookSearchViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // A listener is attached only while one is set, so a recycled row bound with no listener
        // keeps whatever click handler it had before; the lambda captures this bind's position.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position, holder.tv_name));
        }

        // The number shown is the bean's sort value, not the position; appending an empty string
        // makes it a String so the text overload of setText is used.
        holder.tv_number.setText(mDatas.get(position).getSort() + "");

        // The badge follows screen position, not the sort value: position 0 gets the red
        // background, 1 yellow, 2 orange, and position 3 onward the default one.
        if (position == 0) {
            holder.tv_number.setBackgroundResource(R.drawable.bg_textviewred);
        } else if (position == 1) {
            holder.tv_number.setBackgroundResource(R.drawable.bg_textviewyellow);
        } else if (position == 2) {
            holder.tv_number.setBackgroundResource(R.drawable.bg_textvieworange);
        } else {
            holder.tv_number.setBackgroundResource(R.drawable.bg_textviewbg);
        }
        holder.tv_name.setText(mDatas.get(position).getTitle());
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position, TextView tv_name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class BookSearchViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_number;
        private TextView tv_name;

        /**
         * Both text views are looked up once per inflated row, so binding only sets their content.
         */
        public BookSearchViewHolder(View itemView) {
            super(itemView);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
