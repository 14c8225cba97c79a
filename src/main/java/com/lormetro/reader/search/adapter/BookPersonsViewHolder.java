/*
 * Row holder for a user entry that shows only the user's head image; the image view is looked up
 * once in initView and reused on every bind.
 */
package com.lormetro.reader.search.adapter;

import android.widget.ImageView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.UserBean;
import com.lormetro.reader.core.base.adapter.ViewHolderImpl;
import com.lormetro.reader.util.GlideUtils;

public class BookPersonsViewHolder extends ViewHolderImpl<UserBean> {

    private ImageView ivHeader;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_persons;
    }

    @Override
    public void initView() {
        ivHeader = findById(R.id.iv_header);
    }

    @Override
    public void onBind(UserBean data, int pos) {
        // The url is read from the bean without a null check, so data must be non-null here.
        GlideUtils.loadCycler(getContext(),data.getHeadimgurl(),ivHeader);
    }
}
