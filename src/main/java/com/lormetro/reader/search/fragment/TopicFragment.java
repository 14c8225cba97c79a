/*
 * Shows a topic's front page for the key passed to newInstance, with three sections (weekly
 * newest, popularity and hot categories) and an ad. processLogic sets the title from the key,
 * creates fresh adapters, shows the loading state and asks the presenter for the topic and an ad.
 * showTopic then fills each section, hides the empty ones and wires item clicks. The "all" links
 * and category items open TopicDetailFragment with a reserved type or a category id, or
 * HotCategoryFragment for all categories.
 */
package com.lormetro.reader.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.bean.packages.TopicPackage;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.TopicPresenter;
import com.lormetro.reader.core.presenter.contact.TopicContract;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.search.activity.BookDetailActivity;
import com.lormetro.reader.search.adapter.CategoryAdapter;
import com.lormetro.reader.search.adapter.CommonBookAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.AdView;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;

import java.util.List;

/**
 * 主题详情
 */
public class TopicFragment extends BaseMVPFragment<TopicPresenter> implements TopicContract.View {

    private TitleView titleView;
    private RefreshLayout rlRefresh;
    private TextView tvWeeklyAll;
    private TextView tvPersonAll;
    private TextView tvTypeAll;
    private RecyclerView rvNewest;
    private RecyclerView rvPopularity;
    private RecyclerView rvCategory;
    private AdView ivType;

    /**
     * The topic key from the arguments, passed on to every screen opened from here.
     */
    private String mSpecial;
    private CommonBookAdapter newestAdapter;
    private CommonBookAdapter popularityAdapter;
    private CategoryAdapter categoryAdapter;

    public static TopicFragment newInstance(String topicType) {
        TopicFragment myFragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special", topicType);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_type_book;
    }

    @Override
    protected void initClick() {
        super.initClick();
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                // Going back also tells the host FoundationActivity to show its search tab again.
                getFragmentManager().popBackStack();
                ((FoundationActivity)getActivity()).setSearchTab(true);
            }
        });

        // The weekly and popularity links pass TopicDetailFragment's negative type constants,
        // which make it load those lists instead of a category.
        tvWeeklyAll.setOnClickListener(view -> startToFragment(TopicDetailFragment.newInstance(getString(R.string.weekly_book), mSpecial, TopicDetailFragment.WEEK_NEWEST)));
        tvPersonAll.setOnClickListener(view -> startToFragment(TopicDetailFragment.newInstance(getString(R.string.person_hot), mSpecial, TopicDetailFragment.POPULARITY)));
        tvTypeAll.setOnClickListener(view -> startToFragment(HotCategoryFragment.newInstance(mSpecial)));
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleView = getViewById(R.id.title_view);
        rlRefresh = getViewById(R.id.rl_refresh);
        tvWeeklyAll = getViewById(R.id.tv_weekly_all);
        tvPersonAll = getViewById(R.id.tv_person_all);
        tvTypeAll = getViewById(R.id.tv_type_all);
        rvNewest = getViewById(R.id.rv_weekly);
        rvPopularity = getViewById(R.id.rv_person);
        rvCategory = getViewById(R.id.rv_type);
        ivType = getViewById(R.id.iv_type);

        // The two book lists are single columns, and the category grid has two columns.
        rvNewest.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPopularity.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        setRecyclerViewNotScroll(rvPopularity);
        setRecyclerViewNotScroll(rvCategory);
        setRecyclerViewNotScroll(rvNewest);
        rlRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {

            @Override
            public void toSetting() {
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void retry() {
                // Rerunning processLogic replaces all three adapters before fetching again, so a
                // reload starts from empty adapters instead of adding to the old items.
                processLogic();
            }
        });


    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mSpecial = getArguments().getString("special");
        // The female, publish and terror keys get their own titles, and any other key falls to the
        // default title.
        switch (mSpecial) {
            case "female":
                titleView.setTitle("女生");
                break;
            case "publish":
                titleView.setTitle("出版");
                break;
            case "terror":
                titleView.setTitle("恐怖");
                break;
            default:
                titleView.setTitle("男生");
                break;

        }

        // Adapters are created here rather than in initWidget, so each load, including a retry,
        // starts from new ones.
        newestAdapter = new CommonBookAdapter();
        popularityAdapter = new CommonBookAdapter();
        categoryAdapter = new CategoryAdapter();
        rvNewest.setAdapter(newestAdapter);
        rvPopularity.setAdapter(popularityAdapter);
        rvCategory.setAdapter(categoryAdapter);

        // The loading state stays until showTopic or error replaces it.
        rlRefresh.showLoading();
        mPresenter.getTopic(mSpecial);
        mPresenter.getAd();
    }

    /**
     * Turning nested scrolling off lets the parent scroll these lists instead of each list
     * scrolling itself; fixed size lets RecyclerView skip re-measuring when items change; turning
     * focus off keeps a list from taking focus.
     */
    private void setRecyclerViewNotScroll(RecyclerView recyclerview) {
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
    }

    @Override
    protected TopicPresenter bindPresenter() {
        return new TopicPresenter();
    }

    @Override
    public void showTopic(TopicPackage topicPackage) {
        rlRefresh.showFinish();
        List<BookBean> newestList = topicPackage.getNewest_works();
        List<BookBean> popularityList = topicPackage.getPopularity();
        List<HotCategoryBean> categoryList = topicPackage.getCategory();
        // Each adapter receives its list from the package; checkEnpty then hides any section whose
        // list is empty.
        newestAdapter.addItems(newestList);
        popularityAdapter.addItems(popularityList);
        categoryAdapter.addItems(categoryList);
        checkEnpty(newestList, R.id.ll_weekly);
        checkEnpty(popularityList, R.id.ll_person);
        checkEnpty(categoryList, R.id.ll_type);

        // The listeners capture this package's lists, so a position maps straight to the book or
        // category at that index.
        newestAdapter.setOnItemClickListener((view, pos) -> BookDetailActivity.startActivity(getActivity(), newestList.get(pos).getFiction_target()));
        popularityAdapter.setOnItemClickListener((view, pos) -> BookDetailActivity.startActivity(getActivity(), popularityList.get(pos).getFiction_target()));
        categoryAdapter.setOnItemClickListener((view, pos) -> {
            HotCategoryBean hotCategoryBean = categoryList.get(pos);
            // A category opens TopicDetailFragment with its title and with its cid as the type,
            // which loadData there sends as a category request unless it equals one of its
            // reserved values.
            startToFragment(TopicDetailFragment.newInstance(hotCategoryBean.getTitle(), mSpecial, hotCategoryBean.getCid()));
        });
    }

    /**
     * Only hides the section with the given id; nothing in this class makes it visible again.
     */
    private void checkEnpty(@SuppressWarnings("rawtypes") List list, int id) {
        if (list.isEmpty()) {
            getViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    public void error(String error) {
        // Shows the layout's plain error state, whose retry reruns processLogic, and shows the
        // message as a toast.
        rlRefresh.showError();
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showAd(HtmlAD ad) {
        // An ad with no rich HTML is skipped; any other is set on the UI thread.
        if (!TextUtils.isEmpty(ad.getRich_html())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivType.initAd(ad);
                }
            });
        }
    }
    @Override
    public void showError(String msg) {
        // The message goes into the error view itself rather than into a toast.
        rlRefresh.showError(msg, true);

    }

    @Override
    public void complete() {

    }


}
