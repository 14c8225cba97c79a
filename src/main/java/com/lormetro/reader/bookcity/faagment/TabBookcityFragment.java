/*
 * Shows a filterable, paged grid of books for one channel. onCreate reads the channel id and index
 * from the fragment arguments. processLogic asks the presenter for the filter rows and the first
 * page; the presenter answers through showBookcityTab, which fills four TabLayouts and then wires
 * their clicks in initClick, and through showBookcity, which fills or extends the grid. Every
 * request sends the shared filter fields cat_id, tag, update_status and word_number with page, so
 * tab clicks, pull-to-refresh and load-more all read the same state. page is reset to 1 before
 * each fresh query and advanced only by showBookcity after a page that is not the last.
 */
package com.lormetro.reader.bookcity.faagment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bean.BookcityTabBean;
import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.bookcity.adapter.BookcityRvAdapter;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.HotSearchPresenter;
import com.lormetro.reader.core.presenter.contact.HotSearchContract;
import com.lormetro.reader.core.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TabBookcityFragment extends BaseMVPFragment<HotSearchPresenter> implements HotSearchContract.View {
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter built in processLogic always sees the current data.
     */
    private final List<BookcityBean> bookcityBeans = new ArrayList<>();
    private TabLayout tabLayout, tabLayout1, tabLayout2, tabLayout3;
    private RecyclerView rv_bookcity;
    private RefreshLayout rlRefresh;
    private RelativeLayout rl;
    private SmartRefreshLayout smartRefreshLayout;
    private ArrayList<BookcityTabBean> dataBeans;
    /**
     * Filter options for the four tab rows, kept in tab order so that tab position i maps to
     * element i; rebuilt in setBookTab.
     */
    private List<BookcityTabBean.ListBean> categoryLabels, tagLabels, statusLabels, wordNumberLabels;
    private BookcityRvAdapter adapter;
    /**
     * page is the next page to request. showBookcity advances it after each page except the last,
     * and each new query sets it back to 1. pagesize is sent unchanged with every request.
     */
    private int page = 1, pagesize = 20;
    /**
     * Parsed from the fragment arguments in onCreate; both stay 0 when no arguments were set.
     */
    private int id, index_location;
    /**
     * Category filter sent with each request; it starts as the channel id and becomes the parsed
     * value of a clicked category tab.
     */
    private int cat_id;
    /**
     * Tag, update-status and word-count filters, sent as strings with every request; each stays
     * empty until a tab in its row is clicked.
     */
    private String tag = "", update_status = "", word_number = "";
    private TextView tv_title;
    /**
     * Display names of the current selections, read only by the collapsing-title logic in intview.
     */
    private String selectedCategory = "全部", selectedTag = "全部", selectedStatus = "全部", selectedWordNumber = "全部";

    @Override
    protected HotSearchPresenter bindPresenter() {
        return new HotSearchPresenter();
    }

    @Override
    protected int getContentId() {
        return R.layout.tabbookcity_fragment;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        intview();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle id_bundle = getArguments();
        if (null != id_bundle) {
            // The arguments carry numbers as strings, and Integer.parseInt throws
            // NumberFormatException if a key is absent or not a decimal integer.
            id = Integer.parseInt(id_bundle.getString("id"));
            index_location = Integer.parseInt(id_bundle.getString("index"));

        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The filter rows and the first page are requested together; the first page uses only the
        // channel id and the empty filters.
        mPresenter.getBookcityTab(index_location, id);
        cat_id = id;// 默认为最外层频道
        mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
        adapter = new BookcityRvAdapter(getActivity(), bookcityBeans);
        rv_bookcity.setAdapter(adapter);
        // Three columns per row. With pagesize 20, a full page fills six rows plus two cells of a
        // seventh.
        rv_bookcity.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Listeners go on each tab's parent view, which is the tab view wrapping the custom label.
        // With no tabs yet, every loop does nothing; setBookTab calls this method once the rows
        // are built.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(i);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category row reads the position from the view tag set above, while the
                    // other rows ask the tab itself. Both give the same index because the tabs end
                    // up in list order before this runs.
                    final int pos = (int) v.getTag();
                    selectedCategory = categoryLabels.get(pos).getName();
                    // Category values must be numeric text, since the value is parsed to an int
                    // for cat_id.
                    cat_id = Integer.parseInt(categoryLabels.get(pos).getValue());
                    page = 1;
                    // Only the header animation starts here, so the refresh listener does not
                    // fire. The request is sent directly on the next line, and showBookcity closes
                    // the animation.
                    smartRefreshLayout.autoRefreshAnimationOnly();
                    // The request pairs this category with the current tag, status and word-count
                    // filters, so changing one row keeps the other rows' choices.
                    mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
                }
            });
        }
        for (int i = 0; i < tabLayout1.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout1.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(i);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = tab.getPosition();
                    // Page is reset before the request so that showBookcity treats the result as a
                    // first page and clears the grid.
                    page = 1;
                    selectedTag = tagLabels.get(pos).getName();
                    tag = tagLabels.get(pos).getValue();
                    smartRefreshLayout.autoRefreshAnimationOnly();
                    mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
                }
            });
        }
        for (int i = 0; i < tabLayout2.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout2.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(i);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = tab.getPosition();
                    page = 1;
                    selectedStatus = statusLabels.get(pos).getName();
                    // Same flow as the tag row: only the status filter changes, and the other
                    // three are reused.
                    update_status = statusLabels.get(pos).getValue();
                    smartRefreshLayout.autoRefreshAnimationOnly();
                    mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
                }
            });
        }
        for (int i = 0; i < tabLayout3.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout3.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(i);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int pos = tab.getPosition();
                    page = 1;
                    selectedWordNumber = wordNumberLabels.get(pos).getName();
                    word_number = wordNumberLabels.get(pos).getValue();
                    smartRefreshLayout.autoRefreshAnimationOnly();
                    mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
                }
            });
        }
    }

    private void intview() {

        tabLayout = getViewById(R.id.tab_Labels);
        tabLayout1 = getViewById(R.id.tab_Labels1);
        tabLayout2 = getViewById(R.id.tab_Labels2);
        tabLayout3 = getViewById(R.id.tab_Labels3);
        rv_bookcity = getViewById(R.id.rv_bookcity);
        rlRefresh = getViewById(R.id.rl_refresh);
        smartRefreshLayout = getViewById(R.id.refreshLayout);
        // Makes the footer follow the content after finishLoadMoreWithNoMoreData has been
        // reported.
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 with whatever filters are currently selected.
                page = 1;
                mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // No page change here, because showBookcity already advanced page after the
                // previous result. Example: once page 1 of 3 arrives, page is 2, and this requests
                // page 2.
                mPresenter.getBookcity(page, pagesize, cat_id, tag, update_status, word_number);
            }
        });
        tv_title = getViewById(R.id.tv_title);
        rl = getViewById(R.id.rl);
        AppBarLayout mAppBarLayout = getViewById(R.id.appBarLayout);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Checked on every offset change. While rl's top is under 100 px, the title is
                // shown and rebuilt from the current selections; otherwise it is hidden.
                if (rl.getTop() < 100) {
                    tv_title.setVisibility(View.VISIBLE);
                    StringBuffer stringBuffer = new StringBuffer();
                    // When all four selections are still 全部, a fixed title is shown instead of an
                    // empty string.
                    if (selectedCategory == null & selectedTag == null & selectedStatus == null & selectedWordNumber == null || selectedCategory.equals("全部") & selectedTag.equals("全部") & selectedStatus.equals("全部") & selectedWordNumber.equals("全部")) {
                        tv_title.setText("综合排序");
                    } else {
                        // Each non-default name is appended with a trailing space, in row order.
                        // Example: category X and word count Y selected with the others left at 全部
                        // gives "X Y ".
                        if (selectedCategory != null & !selectedCategory.equals("全部")) {

                            stringBuffer.append(selectedCategory + " ");
                        }
                        if (selectedTag != null & !selectedTag.equals("全部")) {
                            stringBuffer.append(selectedTag + " ");
                        }
                        if (selectedStatus != null & !selectedStatus.equals("全部")) {
                            stringBuffer.append(selectedStatus + " ");
                        }
                        if (selectedWordNumber != null & !selectedWordNumber.equals("全部")) {
                            stringBuffer.append(selectedWordNumber + " ");
                        }
                        tv_title.setText(stringBuffer.toString());
                    }
                } else {

                    tv_title.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showBookcityTabLayout(PageBean<BookcityTabLayoutBean> data) {
    }

    @Override
    public void showBookcityTab(BookcityTabBean bookBean) {
        // Wrapped in a fresh one-element list on each call; setBookTab reads only element 0.
        dataBeans = new ArrayList<>();
        dataBeans.add(bookBean);
        setBookTab();

    }

    /**
     * Expects getList() of the response to hold at least four groups, in the order category, tag,
     * update status, word count; a shorter list makes get throw IndexOutOfBoundsException. Each
     * group's entries are copied into new ListBean objects carrying name, field and value, then
     * turned into tabs.
     */
    private void setBookTab() {
        BookcityTabBean.ListBean listBean;
        categoryLabels = new ArrayList<>();
        for (int j = 0; j < dataBeans.get(0).getList().get(0).size(); j++) {
            listBean = new BookcityTabBean.ListBean();
            listBean.setName(dataBeans.get(0).getList().get(0).get(j).getName());
            listBean.setField(dataBeans.get(0).getList().get(0).get(j).getField());
            listBean.setValue(dataBeans.get(0).getList().get(0).get(j).getValue());
            categoryLabels.add(listBean);
        }
        // Tabs are inserted at position 0 while walking the list backwards, so the final tab order
        // matches the list order and tab i always maps to item i. For names A, B, C the row
        // grows C, then B C, then A B C. Because each insert passes selected true, the first item
        // ends up selected.
        for (int i = categoryLabels.size() - 1; i >= 0; i--) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookcity_lables, null);
            TextView tv_lables = view.findViewById(R.id.tv_lables);
            tv_lables.setText(categoryLabels.get(i).getName());
            tab.setCustomView(view);
            tabLayout.addTab(tab, 0, true);
        }
        tagLabels = new ArrayList<>();
        for (int j = 0; j < dataBeans.get(0).getList().get(1).size(); j++) {
            listBean = new BookcityTabBean.ListBean();
            listBean.setName(dataBeans.get(0).getList().get(1).get(j).getName());
            listBean.setField(dataBeans.get(0).getList().get(1).get(j).getField());
            listBean.setValue(dataBeans.get(0).getList().get(1).get(j).getValue());
            tagLabels.add(listBean);
        }
        // Same reverse insertion as the category row, so tag tab i matches tagLabels element i.
        for (int i = tagLabels.size() - 1; i >= 0; i--) {
            TabLayout.Tab tab = tabLayout1.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookcity_lables, null);
            TextView tv_lables = view.findViewById(R.id.tv_lables);
            tv_lables.setText(tagLabels.get(i).getName());
            tab.setCustomView(view);
            tabLayout1.addTab(tab, 0, true);
        }
        statusLabels = new ArrayList<>();
        for (int j = 0; j < dataBeans.get(0).getList().get(2).size(); j++) {
            listBean = new BookcityTabBean.ListBean();
            listBean.setName(dataBeans.get(0).getList().get(2).get(j).getName());
            listBean.setField(dataBeans.get(0).getList().get(2).get(j).getField());
            listBean.setValue(dataBeans.get(0).getList().get(2).get(j).getValue());
            statusLabels.add(listBean);
        }
        for (int i = statusLabels.size() - 1; i >= 0; i--) {
            TabLayout.Tab tab = tabLayout2.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookcity_lables, null);
            TextView tv_lables = view.findViewById(R.id.tv_lables);
            tv_lables.setText(statusLabels.get(i).getName());
            tab.setCustomView(view);
            tabLayout2.addTab(tab, 0, true);
        }
        wordNumberLabels = new ArrayList<>();
        for (int j = 0; j < dataBeans.get(0).getList().get(3).size(); j++) {
            listBean = new BookcityTabBean.ListBean();
            listBean.setName(dataBeans.get(0).getList().get(3).get(j).getName());
            listBean.setField(dataBeans.get(0).getList().get(3).get(j).getField());
            listBean.setValue(dataBeans.get(0).getList().get(3).get(j).getValue());
            wordNumberLabels.add(listBean);
        }
        for (int i = wordNumberLabels.size() - 1; i >= 0; i--) {
            TabLayout.Tab tab = tabLayout3.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookcity_lables, null);
            TextView tv_lables = view.findViewById(R.id.tv_lables);
            tv_lables.setText(wordNumberLabels.get(i).getName());
            tab.setCustomView(view);
            tabLayout3.addTab(tab, 0, true);
        }
        // Listeners are attached only now, after all four rows have both their tabs and their
        // label lists, because each click indexes into those lists.
        initClick();

    }


    @Override
    public void showBookcity(PageBean<BookcityBean> bookBeans) {
        // All progress indicators are stopped before the result is inspected, so every exit path
        // below leaves them closed.
        rlRefresh.showFinish();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // An empty or null first page clears everything shown and switches to the empty view; an
        // empty later page only ends paging.
        if (bookBeans.getList() == null || bookBeans.getList().isEmpty()) {
            if (page > 1) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            bookcityBeans.clear();
            adapter.notifyDataSetChanged();
            rlRefresh.showEmptyNoBt();
            return;
        }
        // A first page replaces the grid and turns load-more back on for the new query.
        if (page == 1) {
            smartRefreshLayout.setEnableLoadMore(true);
            bookcityBeans.clear();
        }
        bookcityBeans.addAll(bookBeans.getList());
        adapter.notifyDataSetChanged();
        // Paging ends when the page just shown equals total_page; otherwise page advances.
        // Example: with total_page 3, pages 1, 2 and 3 load, and after page 3 page stays 3 and no
        // further loads are offered.
        if (bookBeans.getTotal_page() == page) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore();
            page++;
        }
    }

    @Override
    public void showError(String msg) {

    }
}
