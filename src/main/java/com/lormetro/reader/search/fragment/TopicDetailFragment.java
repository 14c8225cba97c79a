/*
 * Shows a paged book list for one topic. The type given to newInstance picks the source: weekly
 * newest, popularity, or, for any other nonzero value, a category id. processLogic reads the
 * arguments and starts the first load, and loadData asks the presenter for the current page and an
 * ad. showBookList appends each page, advances page and turns off load-more after the last page.
 * Pull-to-refresh is off, so further pages come only from load-more, and the refresh layout's
 * retry requests the current page again.
 */
package com.lormetro.reader.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.TopicDetailPresenter;
import com.lormetro.reader.core.presenter.contact.TopicDetailContract;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.search.activity.BookDetailActivity;
import com.lormetro.reader.search.adapter.CommonListAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.AdView;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.xlist.XListView;

/**
 * 主题详细
 */
public class TopicDetailFragment extends BaseMVPFragment<TopicDetailPresenter> implements TopicDetailContract.View,
        XListView.IXListViewListener {

    /**
     * Key for the type in the arguments; 0, the default when it is missing, makes processLogic
     * close the fragment.
     */
    private static final String TOPIC_TYPE = "topic_type";
    /**
     * Negative so they stay apart from the category ids passed as the type: for example, -1 loads
     * the newest list while 5 loads category 5.
     */
    public static final int WEEK_NEWEST = -1;
    public static final int POPULARITY = -2;

    private TitleView titleView;
    private RefreshLayout refreshLayout;
    private XListView xListView;

    private String mSpecial;
    private int mTopicType;
    private PageBean<BookBean> pageBean;
    private AdView ivType;

    private CommonListAdapter quickAdapter;

    /**
     * Next page to request, starting at 1; it advances only after a page arrives, so a failed load
     * asks for the same page again.
     */
    private int page = 1;


    /**
     * special holds the topic key, title_name the title text, and the type decides what loadData
     * fetches.
     */
    public static TopicDetailFragment newInstance(String titleName, String topicType, int type) {
        TopicDetailFragment myFragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special", topicType);
        bundle.putString("title_name", titleName);
        bundle.putInt(TOPIC_TYPE, type);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleView = getViewById(R.id.title_view);
        refreshLayout = getViewById(R.id.rl_refresh);
        xListView = getViewById(R.id.xlv);
        xListView.setPullLoadEnable(true);
        // Pull-refresh is off and onRefresh is empty, so the list grows only through load-more.
        xListView.setPullRefreshEnable(false);
        refreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {

            @Override
            public void toSetting() {
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void retry() {
                loadData();
            }
        });
        pageBean = new PageBean<>();

        addHeader();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_topic_detail;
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
        xListView.setOnItemClickListener((adapterView, view, position, l) -> {
            // Positions count the header row; the list's own adapter maps them, and a null item,
            // such as the header's, is ignored.
            BookBean bookBean = (BookBean) adapterView.getAdapter().getItem(position);
            if (bookBean == null) {
                return;
            }
            BookDetailActivity.startActivity(getActivity(), bookBean.getFiction_target());
        });
        xListView.setXListViewListener(this);
    }

    private void addHeader() {
        // The header holds the ad view that showAd fills.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.include_header_type, null);
        ivType = headView.findViewById(R.id.iv_type);
        xListView.addHeaderView(headView);
    }

    private void loadData() {
        if (mTopicType == WEEK_NEWEST) {
            mPresenter.getNewest(mSpecial, page);
        } else if (mTopicType == POPULARITY) {
            mPresenter.getPopularity(mSpecial, page);
        } else {
            mPresenter.getHotCategoryBookList(mSpecial, mTopicType, page);
        }
        // Each load, including every load-more, also asks for an ad.
        mPresenter.getAd();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        Bundle bundle = getArguments();
        mSpecial = bundle.getString("special");
        String titleName = bundle.getString("title_name");
        titleView.setTitle(titleName);
        mTopicType = bundle.getInt(TOPIC_TYPE, 0);
        // A missing or zero type has nothing to load, so the fragment pops itself off the back
        // stack.
        if (mTopicType == 0) {
            getFragmentManager().popBackStack();
        } else {
            loadData();
        }
    }

    @Override
    protected TopicDetailPresenter bindPresenter() {
        return new TopicDetailPresenter();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void showBookList(PageBean<BookBean> bookBeans) {
        refreshLayout.showFinish();
        xListView.stopLoadMore();
        // The adapter is made when the first page arrives and is bound to pageBean's list, so
        // later pages appended by addAll show through notifyDataSetChanged.
        initAdapter();
        pageBean.addAll(bookBeans);
        quickAdapter.notifyDataSetChanged();
        // With 3 total pages, pages 1 and 2 keep load-more on; page 3 meets 3 <= 3 and turns it
        // off, and page then becomes 4.
        if (bookBeans.getTotal_page() <= page) {
            xListView.setPullLoadEnable(false);
        }
        page++;
        // The empty view appears only when no page has returned any book.
        if (pageBean.getList().isEmpty()) {
            refreshLayout.showEmptyNoBt();
        }
    }

    private void initAdapter() {
        if (quickAdapter == null) {
            quickAdapter = new CommonListAdapter(getActivity(), pageBean.getList());
            xListView.setAdapter(quickAdapter);
        }
    }


    @Override
    public void error(String error) {
        refreshLayout.showFinish();
        xListView.stopLoadMore();
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showAd(HtmlAD ad) {
        // An ad without rich HTML is ignored; otherwise the view is set on the UI thread, whatever
        // thread delivered the callback.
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
        // Unlike error, this shows the message in the layout's error view instead of a toast.
        xListView.stopLoadMore();
        refreshLayout.showError(msg, true);
    }

    @Override
    public void complete() {

    }
}
