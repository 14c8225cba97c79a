/*
 * Shows a paged list of FindBean rows in a pull-to-refresh XListView and receives its data through
 * the FindContract view callbacks of a FindPresenter. The page counter is the shared state.
 * showFindBook replaces the rows when page is 1, appends them otherwise, and advances page until
 * it equals the reported total page count. A connected onRefresh resets page to 1, and showError
 * uses it to choose between the full error view and a toast.
 */
package com.lormetro.reader.find;

import android.os.Bundle;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.presenter.FindPresenter;
import com.lormetro.reader.core.presenter.contact.FindContract;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.find.adapter.FindAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class FindTabFragment extends BaseMVPFragment<FindPresenter> implements FindContract.View, XListView.IXListViewListener {

    private XListView xListView;
    private FindAdapter adapter;
    private List<FindBean> mListBook;
    private RefreshLayout rlRefresh;
    /**
     * Page number that the next result belongs to; it starts at 1, so a value of 1 means the next
     * result replaces the list instead of extending it.
     */
    private int page = 1;

    @Override
    protected int getContentId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        xListView = getViewById(R.id.xlv);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        rlRefresh = getViewById(R.id.rl_refresh);
        xListView.setXListViewListener(this);
        rlRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onAdd() {
            }

            @Override
            public void toSetting() {
            }

            @Override
            public void retry() {
                rlRefresh.showLoading();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mListBook = new ArrayList<>();
        // The same mListBook that showFindBook clears and fills is passed here, and
        // notifyDataSetChanged follows each change; the last argument is an empty list.
        adapter = new FindAdapter(mListBook, getActivity(), new ArrayList<>());
        xListView.setAdapter(adapter);
        rlRefresh.showLoading();
    }

    @Override
    protected FindPresenter bindPresenter() {
        return new FindPresenter();
    }

    @Override
    public void showFindBook(PageBean<FindBean> bookBeans) {
        xListView.stopLoadMore();
        xListView.stopRefresh(true);
        rlRefresh.showFinish();
        // A missing or empty list only turns load-more off, and the rows already shown stay, even
        // on page 1.
        if (bookBeans.getList() == null || bookBeans.getList().isEmpty()) {
            xListView.setPullLoadEnable(false);
        } else {
            if (page == 1) {
                mListBook.clear();
            }
            mListBook.addAll(bookBeans.getList());
            adapter.notifyDataSetChanged();

            // Example: with total_page 3, the results for pages 1 and 2 raise page to 2 and then
            // 3, and the page-3 result turns load-more off with page left at 3.
            if (bookBeans.getTotal_page() == page) {
                xListView.setPullLoadEnable(false);//后台返回分页的总页数,判断是否需要自动加载
            } else {
                page++;
            }
        }
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showError(String msg) {
        // The footer and header stop spinning. Only the first page gets the full error view
        // with retry. Later pages keep their items and just show a toast.
        xListView.stopLoadMore();
        xListView.stopRefresh(false);
        if (page == 1) {
            rlRefresh.showError(msg, true);
        } else {
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }

    @Override
    public void complete() {
    }

    @Override
    public void onRefresh() {
        // Without a connection the header stops at once and page keeps its value.
        if (NetworkUtils.isConnected()) {
            page = 1;
            xListView.setPullLoadEnable(true);
        } else {
            xListView.stopRefresh(false);
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isConnected()) {
            xListView.stopLoadMore();
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }
}
