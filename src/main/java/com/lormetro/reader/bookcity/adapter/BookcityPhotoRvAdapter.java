/*
 * Shows one circular image per BookDetailPhotoBean in a RecyclerView. update() replaces the list,
 * onBindViewHolder picks the image URL and GlideUtils.loadCycler draws it. Taps on a row are
 * forwarded, with the row's position, to an optional OnItemClickListener.
 */
package com.lormetro.reader.bookcity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookDetailPhotoBean;
import com.lormetro.reader.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BookcityPhotoRvAdapter extends RecyclerView.Adapter<BookcityPhotoRvAdapter.BookcityPhotoViewHolder>
        implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;

    private Context mContext;

    /**
     * Starts empty, so the list has no rows before update() is called.
     */
    private List<BookDetailPhotoBean> bookDetailPhotoBeans = new ArrayList<>();

    public BookcityPhotoRvAdapter(Context context) {
        mContext = context;
    }

    /**
     * Holds the caller's list rather than a copy and redraws all rows; null would make
     * getItemCount throw.
     */
    public void update(List<BookDetailPhotoBean> bookDetailPhotoBeans) {
        this.bookDetailPhotoBeans = bookDetailPhotoBeans;
        notifyDataSetChanged();
    }

    @Override
    public BookcityPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itemphoto, parent, false);

        BookcityPhotoViewHolder bookcityViewHolder = new BookcityPhotoViewHolder(view);

        view.setOnClickListener(this);

        return bookcityViewHolder;
    }

    @Override
    public void onBindViewHolder(BookcityPhotoViewHolder holder, int position) {
        // This Integer tag is read back in onClick to report which row was tapped.
        holder.itemView.setTag(position);

        // For row n, the URL is entry n of the n-th bean's own list, so each bean's list must hold
        // at least n+1 entries. For example, row 2 reads beans[2].list[2], and a bean whose list
        // has only two entries makes get throw IndexOutOfBoundsException.
        GlideUtils.loadCycler(mContext, bookDetailPhotoBeans.get(position).getList().get(position), holder.image_photo);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return bookDetailPhotoBeans.size();
    }

    public static class BookcityPhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_photo;

        public BookcityPhotoViewHolder(View itemView) {
            super(itemView);
            image_photo = itemView.findViewById(R.id.image_photo);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
