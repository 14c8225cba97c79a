/*
 * Shows a book's comments in a paged, pull-to-refresh list and lets a signed-in user post a new
 * one. initData reads the book id, intview wires the title, refresh layout and comment input, and
 * processLogic builds the adapter and requests page 1 through BookDetailPresenter. The presenter
 * answers through BookDetailContract.View: showBookDetailComment fills or extends the list and
 * moves page forward, showBookDetailCommentadd puts the new comment at the top, and showError ends
 * any pending refresh or post. page and bookDetailCommentBeans are shared between the request side
 * and these callbacks.
 */
package com.lormetro.reader.bookcity.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.AllCommentBean;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bean.BookDetailPhotoBean;
import com.lormetro.reader.bean.BookDetailRecommendBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.ShareBean;
import com.lormetro.reader.bean.packages.BookDetailPackage;
import com.lormetro.reader.bookcity.adapter.CommentRvAdapter;
import com.lormetro.reader.bookcity.faagment.ConnmentDialog;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.BookDetailPresenter;
import com.lormetro.reader.core.presenter.contact.BookDetailContract;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.UserLoginDialog;

import java.util.ArrayList;
import java.util.List;

public class AllcommentsActivity extends BaseMVPActivity<BookDetailPresenter> implements BookDetailContract.View {
    private CommentRvAdapter adapter;
    private RecyclerView mRvComment;
    private List<BookDetailCommentBean> bookDetailCommentBeans;
    int bookId;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Next page to request. It starts at 1 and is set back to 1 by pull-to-refresh. Only
     * showBookDetailComment moves it forward, so load-more simply asks for whatever it holds.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Read once in processLogic and reused for every list request. The input's click handler reads
     * the stored token again for itself.
     */
    private String token;
    ConnmentDialog connmentDialog;
    UserLoginDialog mUserLoginDialog;
    private EditText ed_comment;
    private TitleView titleView;

    @Override
    protected BookDetailPresenter bindPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allcomments;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The id arrives as a string extra. A value of -1 means there is no book to show, so the
        // screen closes at once.
        bookId = Integer.parseInt(getIntent().getStringExtra("BookId"));
        if (bookId == -1) {
            finish();
            return;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        intview();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        token = SharedPreUtils.getInstance().getString("token");
        // mRvComment is assigned in intview, which initWidget calls, so this needs initWidget to
        // have run first. The list must also exist before the first response arrives.
        bookDetailCommentBeans = new ArrayList<>();
        adapter = new CommentRvAdapter(this, mPresenter);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.setAdapter(adapter);
        mPresenter.getBookDetailComment(bookId, page, pageSize, token);
    }

    private void intview() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        titleView.setCallback(new TitleCallBackListener() {

            @Override
            public void onImageViewLeftClick(View view) {
                finish();
            }
        });
        mRvComment = findViewById(R.id.rv_comment);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes showBookDetailComment drop the old rows and re-enable
                // load-more, so a refresh replaces the list.
                page = 1;
                mPresenter.getBookDetailComment(bookId, page, pageSize, token);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No increment here, because page already points past the last page received;
                // showBookDetailComment advanced it.
                mPresenter.getBookDetailComment(bookId, page, pageSize, token);
            }
        });
        ed_comment = findViewById(R.id.ed_comment);
        ed_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a token saved after processLogic is seen. An empty token
                // means the user is not signed in.
                String token = SharedPreUtils.getInstance().getString("token");
                if (token.isEmpty()) {
                    // The login dialog hands its form map to the presenter and shows the loading
                    // indicator, which complete hides.
                    mUserLoginDialog = new UserLoginDialog(AllcommentsActivity.this, loginMap -> {
                        showLoading();
                        mPresenter.login(loginMap);
                    });
                    mUserLoginDialog.setCanceledOnTouchOutside(true);
                    mUserLoginDialog.setOnCancelListener(dialog -> dialog.dismiss());
                    mUserLoginDialog.show();
                } else {
                    // The dialog passes back the text and a star rating. When offline, its
                    // progress is hidden and nothing is sent. Otherwise showBookDetailCommentadd
                    // or showError ends the post.
                    connmentDialog = new ConnmentDialog("评论字数不超过200字", (inputText, star) -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtil.showShortToast(UIUtils.getString(R.string.network_error));
                            connmentDialog.hideProgressdialog();
                        } else {
                            mPresenter.getBookDetailCommentadd(bookId, token, inputText, star);
                        }
                    });
                    connmentDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Does nothing; after signing in, the user taps the input again, and that click rereads the
     * stored token.
     */
    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFaild(String msg) {

    }

    /**
     * This screen uses only showBookDetailComment, showBookDetailCommentadd, showError and
     * complete; the other contract callbacks, this one included, are empty.
     */
    @Override
    public void showBookDetail(BookDetailPackage bookDetailPackage) {

    }

    @Override
    public void showBookDetailPhoto(DateBean<BookDetailPhotoBean> bookDetailPhotoBeanDateBean) {

    }

    @Override
    public void showBookDetailRecommendBean(PageBean<BookDetailRecommendBean> bookDetailRecommendBeanPageBean) {

    }

    @Override
    public void showBookDetailComment(PageBean<BookDetailCommentBean> bookDetailCommentBeanPageBean) {
        // Ends both refresh and load-more, since either gesture may have started this request.
        smartRefreshLayout.finishRefresh().finishLoadMore();
        if (bookDetailCommentBeanPageBean != null) {
            titleView.setTitle("全部评论(" + bookDetailCommentBeanPageBean.getTotal() + "条)");
            // Page 1 means a first load or a refresh, so load-more is enabled again and the old
            // rows are dropped for the response to replace them.
            if (page == 1) {
                smartRefreshLayout.setEnableLoadMore(true);
                bookDetailCommentBeans.clear();
            }
            // page advances only while pages remain. With total_page 3: fetching page 1 moves it
            // to 2, page 2 moves it to 3, and page 3 marks no more data and leaves it at 3. A book
            // with no comments (total_page 0) has no more data at once.
            if (bookDetailCommentBeanPageBean.getTotal_page() <= page) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                page++;
            }
            // Rows are appended after the page check, so the page just received is shown even when
            // it is the last one.
            bookDetailCommentBeans.addAll(bookDetailCommentBeanPageBean.getList());
            adapter.update(bookDetailCommentBeans);
        }

    }

    @Override
    public void showBookDetailCommentadd(DateBean<AllCommentBean> allCommentBeanDateBean) {
        // Copies the posted comment's info fields into the same bean type the list holds, so it
        // shows without reloading.
        BookDetailCommentBean bookDetailCommentBean = new BookDetailCommentBean();
        bookDetailCommentBean.setCid(allCommentBeanDateBean.getData().getInfo().getCid());
        bookDetailCommentBean.setAllow_like(allCommentBeanDateBean.getData().getInfo().getAllow_like());
        bookDetailCommentBean.setAvatar(allCommentBeanDateBean.getData().getInfo().getAvatar());
        bookDetailCommentBean.setContent(allCommentBeanDateBean.getData().getInfo().getContent());
        bookDetailCommentBean.setCreate_time(allCommentBeanDateBean.getData().getInfo().getCreate_time());
        bookDetailCommentBean.setNid(allCommentBeanDateBean.getData().getInfo().getNid());
        bookDetailCommentBean.setStar(allCommentBeanDateBean.getData().getInfo().getStar());
        bookDetailCommentBean.setNickname(allCommentBeanDateBean.getData().getInfo().getNickname());
        bookDetailCommentBean.setLike_number(allCommentBeanDateBean.getData().getInfo().getLike_number());
        // The dialog closes only once the server answers, keeping its progress visible while
        // posting; showError handles the failed case.
        connmentDialog.hideProgressdialog();
        connmentDialog.dismiss();
        ToastUtil.showShortToast("评论成功");
        bookDetailCommentBeans.add(0, bookDetailCommentBean);
        adapter.notifyDataSetChanged();
        // Posted so the smooth scroll runs after the RecyclerView has handled the data change and
        // the new top row exists.
        mRvComment.post(new Runnable() {
            @Override
            public void run() {
                mRvComment.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void showBookDetailCommentlikes(DateBean dateBean) {

    }

    @Override
    public void getBookCacheSuccess(String url) {

    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void shareDialog(ShareBean shareBean) {

    }

    @Override
    public void showAd(PageBean<BookselfAdBean> adList) {

    }

    @Override
    public void showError(String msg) {
        // A failed fetch or post ends the refresh or load-more and the comment dialog's progress.
        smartRefreshLayout.finishRefresh().finishLoadMore();
        if (connmentDialog != null) {
            connmentDialog.hideProgressdialog();
        }
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void complete() {
        // Hides the loading indicator shown when a login was submitted.
        hiddenLoading();
    }
}
