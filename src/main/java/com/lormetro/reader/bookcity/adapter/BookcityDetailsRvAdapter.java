/*
 * Feeds a RecyclerView of recommended books on the details screen. update() swaps in a list of
 * BookDetailRecommendBean, and each row shows that bean's cover, book name and author. Tapping a
 * row opens DetailsActivity for the bean's nid. When the adapter's context is itself a
 * DetailsActivity, that screen is also finished, so following recommendations replaces the current
 * details page instead of stacking a new one.
 */
package com.lormetro.reader.bookcity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookDetailRecommendBean;
import com.lormetro.reader.bookcity.activity.DetailsActivity;
import com.lormetro.reader.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BookcityDetailsRvAdapter extends RecyclerView.Adapter<BookcityDetailsRvAdapter.BookcityDetailsViewHolder>
        implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;

    private Context mContext;

    /**
     * Starts empty, so getItemCount returns 0 before the first update().
     */
    private List<BookDetailRecommendBean> bookDetailRecommendBeans = new ArrayList<>();

    public BookcityDetailsRvAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; passing null would
     * make getItemCount throw.
     */
    public void update(List<BookDetailRecommendBean> bookDetailRecommendBeans) {
        this.bookDetailRecommendBeans = bookDetailRecommendBeans;
        notifyDataSetChanged();
    }

    @Override
    public BookcityDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itembookcitydetails, parent, false);

        BookcityDetailsViewHolder bookcityViewHolder = new BookcityDetailsViewHolder(view);

        view.setOnClickListener(this);

        return bookcityViewHolder;
    }

    @Override
    public void onBindViewHolder(BookcityDetailsViewHolder holder, final int position) {
        // The position is boxed to an Integer tag, which onClick casts back to report the tapped
        // row.
        holder.itemView.setTag(position);

        // The book name goes into tv_brief and the author into tv_name.
        holder.tv_brief.setText(bookDetailRecommendBeans.get(position).getBookname());
        holder.tv_name.setText(bookDetailRecommendBeans.get(position).getAuthor());

        GlideUtils.loadImageView(mContext, bookDetailRecommendBeans.get(position).getCover(), holder.image_bookcity);

        // position is captured when the row is bound; update() rebinds every row through
        // notifyDataSetChanged, which keeps the captured value in step with the current list.
        holder.itemView.setOnClickListener(v -> {
            DetailsActivity.startActivity(mContext, Integer.valueOf(bookDetailRecommendBeans.get(position).getNid()));
            // The current screen is finished only when the adapter lives inside a DetailsActivity,
            // and only after the new details page has been started.
            if (DetailsActivity.class.isInstance(mContext)) {
                DetailsActivity activity = (DetailsActivity) mContext;
                activity.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return bookDetailRecommendBeans.size();
    }

    public static class BookcityDetailsViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_bookcity;
        private TextView tv_brief;
        private TextView tv_name;

        public BookcityDetailsViewHolder(View itemView) {
            super(itemView);
            image_bookcity = itemView.findViewById(R.id.image_bookcity);
            tv_brief = itemView.findViewById(R.id.tv_brief);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
