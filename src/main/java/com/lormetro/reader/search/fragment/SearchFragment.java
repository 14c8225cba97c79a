/*
 * Builds the search entry screen: a search box, four topic buttons and a list of hot books.
 * processLogic attaches a QuickAdapter over bookBeans to the ListView and asks the presenter for
 * hot books, and showHotList appends the reply to that same list and redraws it. Tapping a hot
 * book opens BookDetailActivity with its fiction target. The search box opens SearchInfoFragment,
 * and each topic button opens TopicFragment for a fixed topic type. Every click first calls
 * setSearchTab(false) on the host, so the host must be a FoundationActivity.
 */
package com.lormetro.reader.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bean.BookcityTabBean;
import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.HotSearchPresenter;
import com.lormetro.reader.core.presenter.contact.HotSearchContract;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.search.activity.BookDetailActivity;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseMVPFragment<HotSearchPresenter> implements View.OnClickListener, HotSearchContract.View {
	private TextView tvSearch;
	private TextView tvHot;
	private ListView lv;
	private QuickAdapter<BookBean> hotAdapter;
	private List<BookBean> bookBeans;
	
	@Override
	protected int getContentId() {
		return R.layout.fragment_search;
	}

	@Override
	protected void initWidget(Bundle savedInstanceState) {
		tvSearch = getViewById(R.id.tv_search);

		tvHot = getViewById(R.id.tv_hot);
		lv = getViewById(R.id.lv);

		View type1 = getViewById(R.id.tv_type1);
		type1.setOnClickListener(this);
		View type2 = getViewById(R.id.tv_type2);
		type2.setOnClickListener(this);
		View type3 = getViewById(R.id.tv_type3);
		type3.setOnClickListener(this);
		View type4 = getViewById(R.id.tv_type4);
		type4.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		super.processLogic();
		bookBeans = new ArrayList<>();

		// The adapter shares bookBeans with showHotList, so appending to that list and notifying
		// is enough to update the rows; each row shows only the book name.
		hotAdapter = new QuickAdapter<BookBean>(getActivity(), R.layout.item_hot, bookBeans) {
			@Override
			protected void convert(BaseAdapterHelper helper, BookBean item, int position) {
				helper.setText(R.id.tv_book_name, item.getName());

			}
		};
		lv.setAdapter(hotAdapter);

        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            // The book is read back from the adapter; a null item ends the click without opening
            // anything.
            BookBean bookBean = (BookBean) adapterView.getAdapter().getItem(i);
            if(bookBean == null) return;
            BookDetailActivity.startActivity(getActivity(), bookBean.getFiction_target());
        });
		// The reply arrives in showHotList, which relies on bookBeans and hotAdapter already being
		// set above.
		mPresenter.getHotList(1, 10);
	}

	@Override
	public void onClick(View view) {
		((FoundationActivity) getActivity()).setSearchTab(false);
		// Each topic button maps to a fixed topic string; for example, tv_type2 opens
		// TopicFragment for "female".
		switch (view.getId()) {
			case R.id.tv_search:
				startToFragment(new SearchInfoFragment());
				break;
			case R.id.tv_type1:
				startToFragment(TopicFragment.newInstance("male"));
				break;
			case R.id.tv_type2:
				startToFragment(TopicFragment.newInstance("female"));
				break;
			case R.id.tv_type3:
				startToFragment(TopicFragment.newInstance("publish"));
				break;
			case R.id.tv_type4:
				startToFragment(TopicFragment.newInstance("terror"));
				break;
		}
	}

	@Override
	protected HotSearchPresenter bindPresenter() {
		return new HotSearchPresenter();
	}

	/**
	 * The bookcity callbacks and the error callbacks below have empty bodies, so presenter
	 * failures show nothing on this screen.
	 */
	@Override
	public void showBookcityTabLayout(PageBean<BookcityTabLayoutBean> data) {

	}

	@Override
	public void showBookcityTab(BookcityTabBean bookBeans) {

	}

	@Override
	public void showBookcity(PageBean<BookcityBean> bookBeans) {

	}

	@Override
	public void showHotList(PageBean<BookBean> data) {
		// Appending rather than replacing means a second reply adds its books after those already
		// shown.
		bookBeans.addAll(data.getList());
		hotAdapter.notifyDataSetChanged();
	}

	@Override
	public void error(String error) {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void complete() {

	}

}
