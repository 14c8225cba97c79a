/*
 * Row holder for a hot category that shows a cover image, the category title and its book count.
 * Views are looked up once in initView and filled on each bind.
 */
package com.lormetro.reader.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.core.base.adapter.ViewHolderImpl;
import com.lormetro.reader.util.GlideUtils;

public class CategoryViewHolder extends ViewHolderImpl<HotCategoryBean> {

    private ImageView ivBook;
    private TextView tvBookCount;
    private TextView tvTypeName;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_popular_categories;
    }

    @Override
    public void initView() {

        tvTypeName = findById(R.id.tv_type_name);
        tvBookCount = findById(R.id.tv_book_count);
        ivBook = findById(R.id.iv_book);
    }

    @Override
    public void onBind(HotCategoryBean data, int pos) {

        GlideUtils.loadImageView(getContext(), data.getCover(), ivBook);
        // The title gets the suffix 小说 and the total gets 本, so a total of 120 is shown as 120本.
        tvTypeName.setText(data.getTitle() + "小说");
        tvBookCount.setText(data.getTotal() + "本");
    }
}
