/*
 * Shows the hot categories for one topic type in a two-column grid, under a title bar and inside a
 * refresh layout. processLogic builds a fresh adapter and page, reads the topic type from the
 * arguments set by newInstance, and asks the presenter for data. The presenter answers through
 * showHotCategory, error or showError. Tapping a category opens TopicDetailFragment with the
 * category's title, the topic type and the category id. The back button pops the back stack, and a
 * retry from the refresh layout reruns processLogic from an empty page.
 */
package com.lormetro.reader.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.HotCategoryPresenter;
import com.lormetro.reader.core.presenter.contact.HotCategoryContract;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.search.adapter.CategoryAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;

public class HotCategoryFragment extends BaseMVPFragment<HotCategoryPresenter> implements HotCategoryContract.View{

	private TitleView titleView;
	private RefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private CategoryAdapter categoryAdapter;
	/**
	 * Accumulates every category received; item clicks read from it by position.
	 */
	PageBean<HotCategoryBean> hotPage;
    private String mSpecial;
	
	@Override
	public void showHotCategory(PageBean<HotCategoryBean> categories) {

		// Results are appended before the loading state is ended, so hotPage grows with each
		// reply.
		hotPage.addAll(categories);
		refreshLayout.showFinish();
		// When nothing has been received at all, the empty view is shown without its button.
		if (hotPage.getList().isEmpty()) {
			refreshLayout.showEmptyNoBt();
		}else {
				// The adapter receives hotPage's full accumulated list, not just the newly arrived
				// categories.
				categoryAdapter.addItems(hotPage.getList());
		}
	}

	@Override
	public void error(String error) {

		refreshLayout.showFinish();
		ToastUtil.showShortToast(error);
	}

	@Override
	public void showError(String msg) {

		refreshLayout.showError(msg,true);
	}

	@Override
	public void complete() {


	}

	@Override
	protected HotCategoryPresenter bindPresenter() {
		
		return new HotCategoryPresenter();
	}
	
	public static HotCategoryFragment newInstance(String topicType){
		HotCategoryFragment myFragment = new HotCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("special",topicType);
		myFragment.setArguments(bundle);
		return myFragment;
	}

	@Override
	protected void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		
	    titleView = getViewById(R.id.title_view);
	    refreshLayout = getViewById(R.id.rl_refresh);
	    recyclerView = getViewById(R.id.rv);
		
		titleView.setTitle(getString(R.string.hot_type));
		
		refreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
			@Override
			public void toSetting() {

			}
			
			@Override
			public void retry() {
				// Retrying reruns the whole loading path, which creates a new adapter and a new
				// page instead of reusing the current ones.
				processLogic();
			}
			
			@Override
			public void onAdd() {

			}
		});
	}

	@Override
	protected void initClick() {
		super.initClick();
		titleView.setCallback(new TitleCallBackListener() {
			
			@Override
			public void onImageViewLeftClick(View v) {

				getFragmentManager().popBackStack();
			}
		});
		
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
	}

	@Override
	protected void processLogic() {
		super.processLogic();
		
		categoryAdapter = new CategoryAdapter();
		recyclerView.setAdapter(categoryAdapter);
		hotPage = new PageBean<>();
		// The arguments come from newInstance; if the fragment is created without arguments,
		// getArguments returns null and this line throws.
		mSpecial = getArguments().getString("special");
		mPresenter.getHotCategory(mSpecial);

		categoryAdapter.setOnItemClickListener((view, pos) -> {
            // pos indexes hotPage's list, which matches the adapter rows only while both were
            // filled from the same list in showHotCategory.
            HotCategoryBean hotCategoryBean = hotPage.getList().get(pos);

			startToFragment(TopicDetailFragment.newInstance(hotCategoryBean.getTitle(),mSpecial,hotCategoryBean.getCid()));
		});
		
	}

	@Override
	protected int getContentId() {

		return R.layout.activity_hot_category;
	}

}
