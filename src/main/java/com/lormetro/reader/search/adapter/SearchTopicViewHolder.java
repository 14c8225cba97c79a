/*
 * Row holder for one topic string that shows the text with a spacer after it. It keeps a reference
 * to the adapter's list to decide whether the spacer is shown.
 */
package com.lormetro.reader.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.adapter.ViewHolderImpl;

import java.util.List;

public class SearchTopicViewHolder extends ViewHolderImpl<String> {

	private View space;
	private TextView textView;
	private List<String> mList;
	
	public SearchTopicViewHolder(List<String> mList) {
		super();
		this.mList = mList;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_search_type;
	}

	@Override
	public void initView() {

		textView = findById(R.id.tv_type);
		space = findById(R.id.space);
		
	}

	@Override
	public void onBind(String data, int pos) {
		
		textView.setText(data);
		// The spacer is removed with GONE only for the last item: with three items, position 2 has
		// no trailing space while 0 and 1 do. This holds only if mList is the list being
		// displayed.
		space.setVisibility(pos == mList.size()-1?View.GONE:View.VISIBLE);
	}
	
	
}
