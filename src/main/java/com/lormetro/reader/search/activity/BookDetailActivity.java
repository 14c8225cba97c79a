/*
 * Shows one book's details, the avatars of its readers and sharing, all keyed by the id passed in
 * the BookId extra. initData reads the id, then processLogic asks the presenter for the detail.
 * showBookDetail turns the response into the shared bookBean field, fills the views and only then
 * requests the reader avatars, which showBookDetailPhoto puts in a five-column grid. The chapter,
 * read and share actions all read bookBean, so they work only after a detail has loaded. Sharing
 * runs dialog pick, then presenter getShare, then shareDialog(ShareBean), then toShare, and
 * onActivityResult passes results back to the share SDK.
 */
package com.lormetro.reader.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bean.BookDetailPhotoBean;
import com.lormetro.reader.bean.BookDetailRecommendBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.ShareBean;
import com.lormetro.reader.bean.UserBean;
import com.lormetro.reader.bean.packages.BookDetailPackage;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.BookDetailPresenter;
import com.lormetro.reader.core.presenter.contact.BookDetailContract;
import com.lormetro.reader.core.ui.CategoryActivity;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.search.adapter.BookPersonsAdapter;
import com.lormetro.reader.util.GlideUtils;
import com.lormetro.reader.util.ShareUtils;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.AdView;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.ShareDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

// 侧滑关闭此页面
@EnableDragToClose
public class BookDetailActivity extends BaseMVPActivity<BookDetailPresenter>
        implements BookDetailContract.View {

    private TitleView titleView;

    /**
     * Book id from the BookId extra; -1 marks a missing extra, and initData then finishes the
     * activity.
     */
    private int bookId;
    private View llBottem;
    private View flChapter;
    private View tvRead;
    private RefreshLayout rlRefresh;
    private ImageView ivBook;
    private TextView bookName;
    private TextView bookType;
    private TextView bookAuthor;
    private TextView bookPerson;
    private TextView bookStatus;
    private TextView bookContent;
    private TextView tvBusiness;
    private TextView tvWords;
    private TextView tvChapter;
    private TextView tvStatus;
    private AdView ivType;
    private RecyclerView rv;
    private BookPersonsAdapter adapter;
    /**
     * Set only in showBookDetail, then read by the chapter, read and share handlers.
     */
    private BookBean bookBean;
    /**
     * Index picked in the share dialog. It is held here until the presenter answers through
     * shareDialog, where toShare maps it to a platform.
     */
    private int sharePostion;
    /**
     * Built on the first share and reused afterwards; shareThird passes a callback to
     * ShareUtils.shareWeb that dismisses it.
     */
    ShareDialog shareDialog;
    /**
     * Share payload from the presenter; shareThird reads its url, title, description and thumb.
     */
    private ShareBean mShareBean;

    /**
     * Other screens open the detail here; the id travels as the int extra BookId, which initData
     * reads back with -1 as the default.
     */
    public static void startActivity(Context context, int bookId) {
        context.startActivity(new Intent(context, BookDetailActivity.class)
                .putExtra("BookId", bookId));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bookId = getIntent().getIntExtra("BookId", -1);
        if (bookId == -1) {
            finish();
            return;
        }
    }

    @Override
    protected void initWidget() {
        titleView = (TitleView) findViewById(R.id.title_view);
        llBottem = findViewById(R.id.ll_bottem);
        flChapter = findViewById(R.id.fl_chapter);
        tvRead = findViewById(R.id.tv_read);
        rlRefresh = (RefreshLayout) findViewById(R.id.rl_refresh);
        ivBook = (ImageView) findViewById(R.id.iv_book);
        bookName = (TextView) findViewById(R.id.book_name);
        bookType = (TextView) findViewById(R.id.book_type);
        bookAuthor = (TextView) findViewById(R.id.book_author);
        bookPerson = (TextView) findViewById(R.id.book_txt_sums);
        bookStatus = (TextView) findViewById(R.id.book_type_sums);
        bookContent = (TextView) findViewById(R.id.book_content);
        tvBusiness = (TextView) findViewById(R.id.tv_business);
        tvWords = (TextView) findViewById(R.id.tv_words);
        tvChapter = (TextView) findViewById(R.id.tv_chapter);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivType = (AdView) findViewById(R.id.iv_type);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Five avatars per row; showBookDetailPhoto supplies the items.
        rv.setLayoutManager(new GridLayoutManager(this, 5));
        rlRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onAdd() {

            }

            @Override
            public void toSetting() {

            }

            @Override
            public void retry() {
                // Retrying from the error state reruns processLogic, so the detail for the same
                // bookId is requested again.
                processLogic();
            }
        });

        adapter = new BookPersonsAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        // Opens the chapter list with the converted book and its id. bookBean must already have
        // been set by showBookDetail.
        flChapter.setOnClickListener(view -> {
            Intent intent = new Intent(BookDetailActivity.this, CategoryActivity.class);
            intent.putExtra("COLLBOOKBEAN", bookBean.changeBean());
            intent.putExtra("BOOK_ID", bookId);
            BookDetailActivity.this.startActivity(intent);
        });
        // Starts reading from bookBean converted by changeBean, with the same dependency on a
        // loaded detail.
        tvRead.setOnClickListener(view -> ReadActivity.startActivity(BookDetailActivity.this, bookBean.changeBean()));
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View view) {
                finish();
            }

            // The right image only becomes the share icon in showBookDetail, after data has
            // arrived.
            @Override
            public void onImageViewRightClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Creates the dialog once. On a pick it first checks connectivity and only shows a toast when
     * offline. Otherwise it stores the index, shows loading and asks for share data for the book's
     * fiction_target and the type ShareUtils.changeType derives from that index. The reply arrives
     * in shareDialog(ShareBean).
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(BookDetailActivity.this, share -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                } else {
                    sharePostion = share;
                    showLoading();
                    mPresenter.getShare(bookBean.getFiction_target(), ShareUtils.changeType(sharePostion));
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Sends the payload in mShareBean to the given platform as a web share, so mShareBean must be
     * set first, which shareDialog does before calling toShare.
     */
    private void shareThird(SHARE_MEDIA share) {
        ShareUtils.shareWeb(BookDetailActivity.this, mShareBean.getUrl(), mShareBean.getTitle(),
                mShareBean.getDescription(), mShareBean.getThumb(), share, () -> shareDialog
                .dismiss());
    }

    /**
     * Maps the stored dialog index to a platform: 0 is WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA, and any
     * other value falls through to QQ. For example, index 3 shares to QQ.
     */
    private void toShare() {
        if (sharePostion == 0) {
            shareThird(SHARE_MEDIA.WEIXIN);
        } else if (sharePostion == 1) {
            shareThird(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (sharePostion == 2) {
            shareThird(SHARE_MEDIA.SINA);
        } else {
            shareThird(SHARE_MEDIA.QQ);
        }
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The answer arrives in showBookDetail, and a failure arrives in showError.
        mPresenter.getBookDetail(bookId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected BookDetailPresenter bindPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFaild(String error) {

    }

    @Override
    public void showBookDetail(BookDetailPackage data) {
        // The refresh state is finished first, so the loading view is cleared whether or not data
        // came back.
        rlRefresh.showFinish();
        // Only a non-null package sets the share icon, stores bookBean, fills the views and then
        // requests the reader avatars, so the avatar request always follows a successful detail.
        if (null != data) {
            titleView.setRightImage(R.mipmap.ic_share);
            bookBean = changeBookBean(data.getInfo());
            setBookDetail(bookBean);
            // 读者查看
            mPresenter.getBookDetailPhoto(bookId);
        }
    }

    /**
     * Copies the detail into a BookBean. nid becomes fiction_target, which is later sent for
     * sharing; update_status becomes state; brief becomes desc; chapters_total becomes chapter.
     */
    private BookBean changeBookBean(BookDetailPackage.InfoBean info) {
        BookBean bookBean = new BookBean();
        bookBean.setFiction_target(info.getNid());
        bookBean.setName(info.getBookname());
        bookBean.setCover(info.getCover());
        bookBean.setCategory(info.getCategory());
        bookBean.setAuthor(info.getAuthor());
        bookBean.setState(info.getUpdate_status());
        bookBean.setWord_num(info.getWord_num());
        bookBean.setChasing_num(info.getChasing_num());
        bookBean.setDesc(info.getBrief());
        bookBean.setProvider(info.getProvider());
        bookBean.setChapter(info.getChapters_total());
        return bookBean;
    }

    @Override
    public void showBookDetailPhoto(DateBean<BookDetailPhotoBean> data) {
        // Each avatar URL string is wrapped in a UserBean with only headimgurl set, and the
        // adapter gets them in the order the server sent them.
        List<UserBean> userBeans = new ArrayList<>();
        for (String headimgurl : data.getData().getList()) {
            UserBean userBean = new UserBean();
            userBean.setHeadimgurl(headimgurl);
            userBeans.add(userBean);
        }
        adapter.addItems(userBeans);
    }

    @Override
    public void showBookDetailRecommendBean(PageBean<BookDetailRecommendBean> data) {
    }

    @Override
    public void showBookDetailComment(PageBean<BookDetailCommentBean> data) {
    }

    @Override
    public void showBookDetailCommentadd(DateBean data) {
    }

    @Override
    public void showBookDetailCommentlikes(DateBean data) {
    }

    @Override
    public void getBookCacheSuccess(String url) {
    }

    private void setBookDetail(BookBean bookBean) {
        GlideUtils.loadImageView(this, bookBean.getCover(), ivBook);
        bookName.setText(bookBean.getName());
        bookType.setText(bookBean.getCategory());
        bookAuthor.setText(bookBean.getAuthor());
        // The status_numbers format string receives the update status and the word count, in that
        // order.
        bookStatus.setText(getString(R.string.status_numbers, bookBean.getState(), bookBean.getWord_num()));
        // The book_persons string is run through Html.fromHtml, so any markup in that resource is
        // rendered around the follower count.
        bookPerson.setText(Html.fromHtml(getString(R.string.book_persons,
                bookBean.getChasing_num())));
        bookContent.setText(bookBean.getDesc());

        tvBusiness.setText(bookBean.getProvider());
        // Chapter count followed by the 章 suffix; 120 chapters shows as 120章.
        tvChapter.setText(String.valueOf(bookBean.getChapter()) + "章");
        // word_num is shown with the 万字 suffix, so 35 reads as 35万字.
        tvWords.setText(String.valueOf(bookBean.getWord_num()) + "万字");
        tvStatus.setText(bookBean.getState());

        // The bottom bar is made visible and then slides up from one full own height below into
        // place over 300 ms. clearAnimation stops any earlier slide, so a reload restarts it from
        // the bottom.
        llBottem.setVisibility(View.VISIBLE);
        TranslateAnimation animShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animShow.setDuration(300);
        llBottem.clearAnimation();
        llBottem.startAnimation(animShow);
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    /**
     * Presenter's reply to getShare. Loading is hidden and the payload stored before toShare runs,
     * because shareThird reads mShareBean.
     */
    @Override
    public void shareDialog(ShareBean shareBean) {
        hiddenLoading();
        mShareBean = shareBean;
        toShare();
    }

    @Override
    public void showAd(PageBean<BookselfAdBean> data) {
    }

    @Override
    public void showError(String msg) {
        // Shows the message in the refresh layout with retry enabled; its retry callback reruns
        // processLogic.
        rlRefresh.showError(msg, true);
    }

    @Override
    public void complete() {
        // Hides the loading that showShareDialog shows before asking for share data.
        hiddenLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives the outcome from the app it
        // launched for sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
