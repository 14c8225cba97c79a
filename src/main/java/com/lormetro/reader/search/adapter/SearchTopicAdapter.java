/*
 * Supplies a list adapter for topic strings, handing each holder the adapter's own list so the
 * holder can tell which row is last.
 */
package com.lormetro.reader.search.adapter;

import com.lormetro.reader.core.base.adapter.BaseListAdapter;
import com.lormetro.reader.core.base.adapter.IViewHolder;

public class SearchTopicAdapter extends BaseListAdapter<String>{

	@Override
	protected IViewHolder<String> createViewHolder(int viewType) {
		
		return new SearchTopicViewHolder(mList);
	}

}
