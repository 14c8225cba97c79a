/*
 * Row holder for a book that shows its cover, name, author with category, and state with word
 * count. It also gives the add view a button that opens the reader for that book. Views are looked
 * up once in initView, and each bind fills them and replaces the add view's click handler.
 */
package com.lormetro.reader.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.core.base.adapter.ViewHolderImpl;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.util.GlideUtils;

public class CommonBookViewHolder extends ViewHolderImpl<BookBean> {

    private ImageView ivHeader;
    private TextView tvBookName;
    private TextView tvBookRead;
    private TextView tvBookContent;
    private View tvAdd;
    private View line;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_common;
    }

    @Override
    public void initView() {

        tvBookName = findById(R.id.tv_book_name);
        tvBookRead = findById(R.id.tv_book_read);
        tvBookContent = findById(R.id.tv_book_update);
        ivHeader = findById(R.id.iv_book);
        tvAdd = findById(R.id.tv_add);
        line = findById(R.id.line);
        // The divider is hidden with INVISIBLE, so unlike GONE it still takes up its space in the
        // row layout.
        line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBind(final BookBean data, int pos) {

        GlideUtils.loadImageView(getContext(), data.getCover(), ivHeader);
        tvBookName.setText(data.getName());
        tvBookRead.setText(data.getAuthor() + " / " + data.getCategory());
        // The word count is followed by 万字, so a word_num of 35 shows after the state as 35万字.
        tvBookContent.setText(data.getState() + " " + data.getWord_num() + "万字");
        // Each bind sets a fresh listener, so a reused row opens the book it currently shows; the
        // book is converted with changeBean before it is passed to ReadActivity.
        tvAdd.setOnClickListener(view -> ReadActivity.startActivity(tvBookName.getContext(), data.changeBean()));
    }

}
