/*
 * Book search screen: search history as labels, a recommendation grid, and a paged result list. At
 * start, processLogic rebuilds the labels from the comma-joined History preference and asks the
 * presenter for recommendations, which arrive in showSearch. A search from the keyboard or a label
 * tap hides the history panel, shows the result panel, resets page to 1 and calls getKeyword.
 * Refresh and load-more send the same keyword, device_id and token. showSearchList appends results
 * to bookBeans, moves page forward and tells the refresh layout whether more pages exist.
 * matcherSearchTitle colours the first match of the keyword in each row.
 */
package com.lormetro.reader.search.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.SearchBean;
import com.lormetro.reader.bean.packages.SearchPackage;
import com.lormetro.reader.bookcity.activity.DetailsActivity;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.SearchPresenter;
import com.lormetro.reader.core.presenter.contact.SearchContract;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.search.adapter.BookSearchRvAdapter;
import com.lormetro.reader.util.LastInputEditText;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍搜索
 */
public class BookSearchActivity extends BaseMVPActivity<SearchPresenter> implements View
        .OnClickListener, SearchContract.View {
    private LastInputEditText ed_search; //搜索框
    private TextView tv_cancel; //取消
    private ImageView image_delete; //删除搜索记录
    private RecyclerView rv_search; //搜索相关
    private LabelsView labels; //数据
    private List<String> label; //数据集合
    private TextView tvNoSearchData; //无搜索结果提示
    private ListView lv;
    /**
     * line_History is shown before any search, and line_result replaces it once a search starts.
     */
    private LinearLayout line_result, line_History;
    /**
     * Receives each showSearch payload; only index 0 is read back.
     */
    private List<SearchBean> searchBeans;
    /**
     * Current query, sent by every getKeyword call, including refresh and load-more, and used for
     * highlighting in the list rows.
     */
    private String keyword;
    private String token;
    private String device_id;
    /**
     * Next page to request. It is reset to 1 for a new search or a refresh, and showSearchList
     * increments it while more pages remain.
     */
    private int page = 1;
    private int pagesize = 20;
    private BookSearchRvAdapter bookSearchRvAdapter;
    /**
     * Backs the recommendation grid; grid clicks index into this same list by position.
     */
    private List<SearchBean.RecommendListBean> recommendListBeans;
    private SmartRefreshLayout smartRefreshLayout;
    private QuickAdapter<SearchPackage.ListBean> adapter;
    /**
     * The list instance given to the QuickAdapter, so showSearchList changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<SearchPackage.ListBean> bookBeans;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_booksearch;
    }

    @Override
    protected void initWidget() {
        initView();
    }

    @Override
    protected SearchPresenter bindPresenter() {
        return new SearchPresenter();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void processLogic() {
        super.processLogic();
        label = new ArrayList<>();
        searchBeans = new ArrayList<>();
        bookBeans = new ArrayList<>();
        recommendListBeans = new ArrayList<>();
        token = SharedPreUtils.getInstance().getString("token");
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // The device id and the token from preferences are sent with both the recommendation
        // request and every keyword search.
        device_id = telephonyManager.getDeviceId();
        // History is one comma-joined string, newest first with a trailing comma. split drops the
        // trailing empty piece, so "c,b,a," becomes the labels c, b and a.
        String oldText = SharedPreUtils.getInstance().getString("History");
        if (!TextUtils.isEmpty(oldText)) {
            ArrayList<String> history = new ArrayList<>();
            for (String entry : oldText.split(",")) {
                history.add(entry);
            }
            for (int i = 0; i < history.size(); i++) {
                label.add(history.get(i));
            }
            //添加文字
            labels.setLabels(label, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, String data) {
                    // Each label gets the search icon at 14dp square with a 5dp gap on its left,
                    // and its text is returned unchanged.
                    Drawable drawable = getResources().getDrawable(R.mipmap.search_balck);
                    drawable.setBounds(0, 0, UIUtils.dip2px(14), UIUtils.dip2px(14));
                    label.setCompoundDrawablePadding(UIUtils.dip2px(5));
                    label.setCompoundDrawables(drawable, null, null, null);
                    return data;
                }
            });
        }
        rv_search.setLayoutManager(new GridLayoutManager(this, 2));
        bookSearchRvAdapter = new BookSearchRvAdapter();
        rv_search.setAdapter(bookSearchRvAdapter);
        bookSearchRvAdapter.setOnItemClickListener((view, position, data) -> {
            // position indexes recommendListBeans, the same list passed to
            // bookSearchRvAdapter.update; the string nid is parsed to an int for DetailsActivity.
            DetailsActivity.startActivity(this, Integer.valueOf(recommendListBeans.get(position).getNid()));
        });

        adapter = new QuickAdapter<SearchPackage.ListBean>(this, R.layout.item_book_common, bookBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchPackage.ListBean item, int position) {
                helper.setImageUrl(R.id.iv_book, item.getCover());
                // Book name, brief and author each get the current keyword highlighted; counts,
                // status and category are set as plain text.
                helper.setSpannedText(R.id.tv_book_name, matcherSearchTitle(item.getBookname(), keyword));
                helper.setSpannedText(R.id.tv_book_read, matcherSearchTitle(item.getBrief(), keyword));
                helper.setSpannedText(R.id.tv_book_update, matcherSearchTitle(item.getAuthor(), keyword));
                helper.setText(R.id.tv_words_number, item.getWords_number());
                helper.setText(R.id.tv_update_status, item.getUpdate_status());
                helper.setText(R.id.tv_cat_name, item.getCat_name());
                helper.getView().setEnabled(false);
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // Before opening the reader, the book's chapter total is stored as a string under
            // chapter_update.
            SharedPreUtils.getInstance().putString("chapter_update", String.valueOf(bookBeans.get
                    (position).getChapters_total()));
            ReadActivity.startActivity(this, bookBeans.get(position).changeBean());
        });
        // Asks for the recommendation data; the reply comes to showSearch.
        mPresenter.getSearch(device_id, token);

    }

    @Override
    protected void initClick() {
        super.initClick();
        // Tapping a history label searches that text from page 1 without changing the stored
        // History, and copies the text into the search box.
        labels.setOnLabelClickListener((label, data, position) -> {
            line_History.setVisibility(View.GONE);
            line_result.setVisibility(View.VISIBLE);
            hideSoftInput();
            keyword = label.getText().toString().trim();
            page = 1;
            mPresenter.getKeyword(page, pagesize, keyword, device_id, token);
            ed_search.setText(label.getText().toString());
        });
        // Only the IME search action is handled. Returning false leaves the event unconsumed,
        // whatever branch ran.
        ed_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // When offline, neither a request nor a history update is made.
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast("网络异常");
                } else {
                    keyword = ed_search.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showShortToast("请输入搜索内容");
                        hideSoftInput();
                    } else {
                        line_History.setVisibility(View.GONE);
                        line_result.setVisibility(View.VISIBLE);
                        hideSoftInput();
                        page = 1;
                        mPresenter.getKeyword(page, pagesize, keyword, device_id, token);
                        String oldText = SharedPreUtils.getInstance().getString("History");
                        // builder holds the keyword, a comma, then the old string. With empty
                        // stored history, searching "c" gives "c,".
                        StringBuilder builder = new StringBuilder(keyword);
                        builder.append("," + oldText);
                        // The keyword is put first in History unless the stored string already has
                        // it as a whole entry. Example: with "b,a," stored, searching "a"
                        // leaves it unchanged, while "c" gives "c,b,a,".
                        if (TextUtils.isEmpty(keyword) || ("," + oldText).contains("," + keyword + ",")) {
                        } else {
                            SharedPreUtils.getInstance().putString("History", builder.toString());
                        }
                    }
                }
            }
            return false;
        });
        // The search box takes focus as soon as clicks are wired up.
        ed_search.setFocusable(true);
        ed_search.setFocusableInTouchMode(true);
        ed_search.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops.
        hideSoftInput();
    }

    // 隐藏软键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
    }

    private void initView() {
        ed_search = (LastInputEditText) findViewById(R.id.ed_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this::onClick);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        image_delete.setOnClickListener(this::onClick);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_search.setOnClickListener(this);
        labels = (LabelsView) findViewById(R.id.labels);
        tvNoSearchData = (TextView) findViewById(R.id.tv_no_search_data);
        lv = (ListView) findViewById(R.id.lv);
        line_result = (LinearLayout) findViewById(R.id.line_result);
        line_History = (LinearLayout) findViewById(R.id.line_History);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Lets the footer follow the list once finishLoadMoreWithNoMoreData has been called.
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh repeats the current keyword from the first page, and
                // showSearchList clears the old rows when page is 1.
                page = 1;
                mPresenter.getKeyword(page, pagesize, keyword, device_id, token);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the page that showSearchList already advanced after the previous response,
                // not page + 1.
                mPresenter.getKeyword(page, pagesize, keyword, device_id, token);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.finish();
                break;
            case R.id.image_delete:
                // Clears the in-memory labels, redraws the empty label view and overwrites the
                // stored History with an empty string.
                label.clear();
                labels.setLabels(label);
                SharedPreUtils.getInstance().putString("History", "");
                break;
        }

    }

    /**
     * Handles both first pages and later pages of a search. For example, with total_page 3 a new
     * search appends page 1 and sets page to 2. Load-more appends page 2 and sets page to 3. Page
     * 3 then matches total_page, so the footer reports no more data and page stays 3.
     */
    @Override
    public void showSearchList(SearchPackage searchPackage) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Page 1 means a new search or a refresh, so earlier rows are dropped before appending.
        if (page == 1) {
            bookBeans.clear();
        }

        if (searchPackage.getList().size() > 0) {
            if (searchPackage.getTotal_page() == page)
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            else {
                smartRefreshLayout.finishLoadMore();
                page++;
            }
            tvNoSearchData.setVisibility(View.GONE);
            bookBeans.addAll(searchPackage.getList());
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            tvNoSearchData.setVisibility(View.VISIBLE);
            bookBeans.addAll(searchPackage.getRecommend_list());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearch(DateBean<SearchBean> searchBean) {
        searchBeans.add(searchBean.getData());
        // Recommendations are read from the first stored SearchBean and appended to the list the
        // grid adapter is given.
        recommendListBeans.addAll(searchBeans.get(0).getRecommend_list());
        bookSearchRvAdapter.update(recommendListBeans);
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void complete() {

    }

    /**
     * 搜索关键字变色
     *
     * @param name     变色前本文
     * @param mKeyWord 变色区分
     */
    public static Spanned matcherSearchTitle(String name, String mKeyWord) {
        Spanned temp;
        if (name != null) {
            if (name.contains(mKeyWord)) {
                int index = name.indexOf(mKeyWord);
                int len = mKeyWord.length();
                temp = Html.fromHtml(name.substring(0, index)
                        + "<font color=#F52C50>"
                        + name.substring(index, index + len) + "</font>"
                        + name.substring(index + len, name.length()));
            } else {
                temp = Html.fromHtml(name);
            }
        } else {
            temp = Html.fromHtml("");
        }
        return temp;
    }

}
