/*
 * Lists book-city entries in a RecyclerView, each row showing a BookcityBean's cover, author and
 * book name. The list is fixed when the adapter is constructed, and tapping a row opens
 * DetailsActivity for that bean's id.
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
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bookcity.activity.DetailsActivity;
import com.lormetro.reader.util.GlideUtils;

import java.util.List;

public class BookcityRvAdapter extends RecyclerView.Adapter<BookcityRvAdapter.BookcityViewHolder>
        implements View.OnClickListener {

    private Context context;

    /**
     * Held as given, without a copy. The adapter never calls a notify method itself, so a caller
     * that changes this list has to notify it for rows to refresh; a null list makes getItemCount
     * throw.
     */
    private List<BookcityBean> bookcityBeans;

    private OnItemClickListener mOnItemClickListener = null;

    public BookcityRvAdapter(Context context, List<BookcityBean> bookcityBeans) {
        this.bookcityBeans = bookcityBeans;
        this.context = context;
    }

    @Override
    public BookcityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itembookcity, parent, false);

        BookcityViewHolder bookcityViewHolder = new BookcityViewHolder(view);

        view.setOnClickListener(this);

        return bookcityViewHolder;
    }

    @Override
    public void onBindViewHolder(BookcityViewHolder holder, final int position) {
        // The tag lets onClick recover the row position as an Integer.
        holder.itemView.setTag(position);

        // The author goes into tv_name and the book name into tv_brief.
        holder.tv_name.setText(bookcityBeans.get(position).getAuthor());
        holder.tv_brief.setText(bookcityBeans.get(position).getBookname());

        GlideUtils.loadImageView(context, bookcityBeans.get(position).getCover(), holder.image_bookcity);

        // Unlike the recommendation rows, this launch never finishes the current screen. position
        // is captured at bind time, so a change to the list needs a rebind before taps open the
        // right book.
        holder.itemView.setOnClickListener(v ->
                DetailsActivity.startActivity(context, Integer.valueOf(bookcityBeans.get(position).getId())));
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return bookcityBeans.size();
    }

    public static class BookcityViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_bookcity;
        private TextView tv_brief;
        private TextView tv_name;

        public BookcityViewHolder(View itemView) {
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
