/*
 * Lists find-section entries in an XListView, paged through showFindBook: page 1 replaces the
 * list, later pages append, and load-more turns off once the last page or an empty page arrives.
 * The page counter is shared by the result callback, the error callback and the pull handlers, and
 * onRefresh resets it to 1 when online. processLogic sets up an empty list and adapter and shows
 * the loading state until a result or an error arrives.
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

public class FindFragment extends BaseMVPFragment<FindPresenter> implements FindContract.View, XListView.IXListViewListener {
    private RefreshLayout rlRefresh;
    /**
     * Next page expected; showError uses it to tell a first-page failure from a later one.
     */
    private int page = 1;

    private XListView xListView;
    private List<FindBean> mListBook;
    private FindAdapter adapter;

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
            public void toSetting() {
            }

            @Override
            public void onAdd() {
            }

            @Override
            public void retry() {
                // Retry only switches to the loading state; no request is sent here.
                rlRefresh.showLoading();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mListBook = new ArrayList<>();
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
        // A null or empty page turns load-more off and leaves the entries already shown as they
        // are.
        if (bookBeans.getList() != null && !bookBeans.getList().isEmpty()) {
            if (page == 1) {
                mListBook.clear();
            }
            mListBook.addAll(bookBeans.getList());
            adapter.notifyDataSetChanged();
            // With total_page 2, the first response advances page to 2 and the second turns
            // load-more off.
            if (bookBeans.getTotal_page() == page) {
                xListView.setPullLoadEnable(false);
            } else {
                page++;
            }
        } else {
            xListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showError(String msg) {
        // The footer and header stop spinning. A failure on the first page replaces the list
        // with the error view. Later pages only toast, so entries already loaded stay visible.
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
        // Online, refresh restarts from page 1 and turns load-more back on, so the next result
        // replaces the list; offline it stops the header as failed and shows a toast.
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
        // Offline, the footer stops and a toast shows.
        if (!NetworkUtils.isConnected()) {
            xListView.stopLoadMore();
            ToastUtil.showShortToast(getString(R.string.net_error));
        }
    }


}
