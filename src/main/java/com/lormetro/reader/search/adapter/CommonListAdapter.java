/*
 * Shows books through a QuickAdapter with the same row layout and the same fields as
 * CommonBookViewHolder, but it fills each row through the helper by view id instead of holding
 * view fields.
 */
package com.lormetro.reader.search.adapter;

import android.content.Context;
import android.view.View;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;

import java.util.List;

public class CommonListAdapter extends QuickAdapter<BookBean> {

    public CommonListAdapter(Context context, List<BookBean> data) {
        super(context, R.layout.item_book_common, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final BookBean data, int position) {
        helper.setText(R.id.tv_book_name, data.getName());
        helper.setText(R.id.tv_book_read, data.getAuthor() + " / " + data.getCategory());
        helper.setText(R.id.tv_book_update, data.getState() + " " + data.getWord_num() + "万字");
        helper.setImageUrl(R.id.iv_book, data.getCover());

        // The listener is set again on every convert call, so a reused row never opens a previous
        // row's book; the reader receives the book converted by changeBean.
        helper.setOnClickListener(R.id.tv_add, view -> ReadActivity.startActivity(context, data.changeBean()));
    }
}
