/*
 * Shows one book's detail screen. The book id arrives as an int extra, and processLogic wires the
 * adapters and asks the presenter for the detail, photos, similar books and first comment page.
 * The results come back through the BookDetailContract.View methods below. Login, comment writing,
 * sharing and downloading each go through a dialog whose callback calls the presenter, with the
 * outcome returned to a matching View method; for example, getBookCache leads to
 * getBookCacheSuccess and then createDownloadTask. A native express ad is loaded into its own
 * RecyclerView and its views are destroyed in onDestroy, while the scroll view drives the title
 * bar text once the header has been measured.
 */
package com.lormetro.reader.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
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
import com.lormetro.reader.bookcity.adapter.BookcityDetailsRvAdapter;
import com.lormetro.reader.bookcity.adapter.BookcityPhotoRvAdapter;
import com.lormetro.reader.bookcity.adapter.CommentRvAdapter;
import com.lormetro.reader.bookcity.faagment.ConnmentDialog;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.event.UserEvent;
import com.lormetro.reader.core.presenter.BookDetailPresenter;
import com.lormetro.reader.core.presenter.contact.BookDetailContract;
import com.lormetro.reader.core.ui.CategoryActivity;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.ui.adapter.CustomAdapter;
import com.lormetro.reader.core.ui.adapter.MyAdapter;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.user.TomakemoneyActivity;
import com.lormetro.reader.util.ExpandTextView;
import com.lormetro.reader.util.GlideUtils;
import com.lormetro.reader.util.ShareUtils;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.TopicScrollView;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.util.mRatingBar.mRatingBar;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.DownLoadTipsDialog;
import com.lormetro.reader.widget.dialog.ShareDialog;
import com.lormetro.reader.widget.dialog.UserLoginDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the View of BookDetailContract, as the click listener for the write-comment row and the
 * more-comments button, and as the listener for the native express ad; its presenter comes from
 * bindPresenter.
 */
@EnableDragToClose
public class DetailsActivity extends BaseMVPActivity<BookDetailPresenter> implements BookDetailContract.View,View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private RelativeLayout mRlWritecomment;
    /**
     * Read once when the activity is constructed, so a login made while this screen is open does
     * not change it; the download and write-comment handlers read the preference afresh instead.
     */
    private String token = SharedPreUtils.getInstance().getString("token");
    private Button mBtnLook;
    private TTAdNative mTTAdNative;
    private List<TTFeedAd> mData;
    private MyAdapter myAdapter;
    private RelativeLayout rl;
    private RelativeLayout rl_bg;
    private TopicScrollView scrollView;
    /**
     * Scroll distance that the header covers, measured after the first layout as rl's height minus
     * rl_bg's height; it stays 0 until then.
     */
    private int imageHeight;

    /**
     * The id travels as an int extra under "BookId", which initData reads back with -1 as the
     * missing-value marker.
     */
    public static void startActivity(Context context, int id) {
        context.startActivity(new Intent(context, DetailsActivity.class).
                putExtra("BookId", id));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bookId = getIntent().getIntExtra("BookId", -1);
        // A value of -1 means the extra was absent or a caller passed -1, and the screen closes
        // instead of loading.
        if (bookId == -1) {
            finish();
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void initWidget() {
        initView();

    }

    @Override
    protected BookDetailPresenter bindPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mTTAdNative = TTAdManagerFactory.getInstance(this).createAdNative(this);
        bookDetailRecommendBeans = new ArrayList<>();
        bookDetailCommentBeans = new ArrayList<>();
//  这里设置为-1 -2 表示自适应
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        mAdManager = new NativeExpressAD(this, adSize, "1108125636", "2080251234142531", this);
        // Asks for a single ad; the result arrives in onADLoaded or onNoAD.
        mAdManager.loadAD(1);
        mAdViewList = new ArrayList<>();

        adapter = new CommentRvAdapter(this, mPresenter);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.setAdapter(adapter);
        bookcityDetailsRvAdapter = new BookcityDetailsRvAdapter(this);
        mRvSimilarbook.setAdapter(bookcityDetailsRvAdapter);
        // Similar books are laid out four to a row.
        mRvSimilarbook.setLayoutManager(new GridLayoutManager(this, 4));
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 10));//list 可变多列 网格布局
        bookcityPhotoRvAdapter = new BookcityPhotoRvAdapter(this);
        mRvPhoto.setAdapter(bookcityPhotoRvAdapter);
//通过网络操作 获取数据

        mPresenter.getBookDetail(bookId);
        mPresenter.getBookDetailPhoto(bookId);
        mPresenter.getBookDetailRecommendBean(bookId);
        // Comments are always fetched as page 1 with six per page. showBookDetailComment replaces
        // the list rather than appending to it, so the repeat calls from onResume and after a new
        // comment do not duplicate rows.
        mPresenter.getBookDetailComment(bookId, page, pageSize, token);

        mPresenter.getAd("bookinfo");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first comment page each time the screen returns to the front, so the list
        // reflects changes made while another screen was in front.
        mPresenter.getBookDetailComment(bookId, page, pageSize, token);

    }

    @Override
    protected void initClick() {
        super.initClick();
        // infoBean is assigned only in showBookDetail, so the read and catalogue buttons rely on
        // the detail response having arrived.
        tvRead.setOnClickListener(v ->
                ReadActivity.startActivity(DetailsActivity.this, infoBean.changeBean()));

        tv_category.setOnClickListener(v -> {
            Intent intent = new Intent(DetailsActivity.this, CategoryActivity.class);
            intent.putExtra("COLLBOOKBEAN", infoBean.changeBean());
            intent.putExtra("BOOK_ID", bookId);
            startActivity(intent);
        });
        tv_download.setOnClickListener(v -> {
            // The token is re-read on each tap, unlike the token field, so a login finished on
            // this screen is counted.
            String token = SharedPreUtils.getInstance().getString("token");
            if (!(TextUtils.isEmpty(token))) {

                showDownLoadTipsDialog();

            } else {

                // A login dialog built by an earlier tap is shown again rather than rebuilt.
                if (mUserLoginDialog != null) {
                    mUserLoginDialog.show();
                    return;
                }
                // On submit the dialog hands its form map to the presenter, and loginSuccess or
                // loginFaild reports the outcome.
                mUserLoginDialog = new UserLoginDialog(DetailsActivity.this, loginMap -> {
                    showLoading();
                    mPresenter.login(loginMap);
                });

                mUserLoginDialog.setCanceledOnTouchOutside(true);
                mUserLoginDialog.setOnCancelListener(dialog -> dialog.dismiss());
                mUserLoginDialog.show();
            }

        });
    }

    private TitleView titleView;
    private RecyclerView xlistview;
    private CustomAdapter mAdapter;
    /**
     * Holds the ad views from onADLoaded; each one is destroyed in onDestroy.
     */
    private List<NativeExpressADView> mAdViewList;
    private NativeExpressAD mAdManager;
    private LinearLayout line_comment;
    private LinearLayout line_similarbook;
    private LinearLayout line_person;


    /**
     * Looks up every view this screen uses and installs the title bar, scroll and retry listeners;
     * processLogic then fills the RecyclerViews found here.
     */
    private void initView() {

        mData = new ArrayList<>();
        mTTAdNative = TTAdManagerFactory.getInstance(this).createAdNative(this);
        titleView = findViewById(R.id.title_view);
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View view) {
                finish();
            }

            @Override
            public void onImageViewRightClick(View view) {
                showShareDialog();
            }

            @Override
            public void onTextRightClick(View view) {
                showShareDialog();
            }
        });
        xlistview = findViewById(R.id.xlistview);
        xlistview.setLayoutManager(new LinearLayoutManager(this));
        // onADLoaded hands mAdViewList to the adapter again, so the ads shown do not depend on the
        // list reference given here, which processLogic creates.
        mAdapter = new CustomAdapter(this, mAdViewList);
        xlistview.setAdapter(mAdapter);

        mImageBook = findViewById(R.id.image_book);
        mTvTitle = findViewById(R.id.tv_title);
        mTvName = findViewById(R.id.tv_name);
        mBarStar = findViewById(R.id.bar_star);
        mTvType = findViewById(R.id.tv_type);
        mTvNumber = findViewById(R.id.tv_number);
        mTvDescribe = findViewById(R.id.tv_describe);
        mTvChapter = findViewById(R.id.tv_chapter);
        mTvTime = findViewById(R.id.tv_time);
        tvRead = findViewById(R.id.tv_read);
        tv_category = findViewById(R.id.tv_category);
        tv_download = findViewById(R.id.tv_download);
        tv_information = findViewById(R.id.tv_information);
        line_comment = findViewById(R.id.line_comment);
        line_similarbook = findViewById(R.id.line_similarbook);
        line_person = findViewById(R.id.line_person);
        line_ad = findViewById(R.id.line_ad);
        mRlWritecomment = findViewById(R.id.rl_writecomment);
        mRlWritecomment.setOnClickListener(this::onClick);
        mRvComment = findViewById(R.id.rv_comment);
        // The three nested lists are made non-focusable so they do not take focus from the
        // surrounding scroll view.
        mRvComment.setFocusable(false);
        mRvSimilarbook = findViewById(R.id.rv_similarbook);
        mRvSimilarbook.setFocusable(false);
        mRvPhoto = findViewById(R.id.rv_photo);
        mRvPhoto.setFocusable(false);
        mBtnLook = findViewById(R.id.btn_look);
        mBtnLook.setOnClickListener(this);
        rl = findViewById(R.id.rl);
        rl_bg = findViewById(R.id.rl_bg);
        scrollView = findViewById(R.id.scrollView);
        // initListeners reads rl, rl_bg and scrollView, so it must run after they are looked up.
        initListeners();
        rl_refresh = findViewById(R.id.rl_refresh);
        rl_refresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }

            @Override
            public void retry() {
                // Retry shows the loading state and reruns every request; showBookDetail ends it
                // with showFinish, or showError shows a new error view.
                rl_refresh.showLoading();
                processLogic();
            }
        });

    }

    /**
     * Waits for the first layout so the header heights are known, then drives the title from the
     * scroll offset. Zero or less clears the title, and any positive offset shows the book title
     * in white.
     */
    private void initListeners() {
        ViewTreeObserver vto = rl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the measuring and the scroll
                // listener setup run only once.
                rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: an rl 600 px tall with an rl_bg of 150 px gives an imageHeight of 450.
                imageHeight = rl.getHeight() - rl_bg.getHeight();
                scrollView.setOnScrollChanged(new TopicScrollView.OnScrollChanged() {
                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                        if (t <= 0) {
                            titleView.setTitle("");
                        } else if (t > 0 && t <= imageHeight) {

                            // Example: t of 225 with an imageHeight of 450 gives a scale of 0.5
                            // and an alpha of 38.
                            float scale = (float) t / imageHeight;
                            float alpha = 76 * scale;
                            titleView.setTitle(mTvTitle.getText().toString());
                            titleView.setTitleColor(UIUtils.getColor(R.color.white));

                        } else {
                            //滑动到除轮播图以外部分，为标题栏设置文本。
                            titleView.setTitle(mTvTitle.getText().toString());
                            titleView.setTitleColor(UIUtils.getColor(R.color.white));
                        }
                    }

                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id; only the write-comment row and the more-comments
        // button are handled.
        switch (view.getId()) {
            case R.id.rl_writecomment:
                final String token = SharedPreUtils.getInstance().getString("token");
                // An empty token means no login. A new login dialog is built on each tap here,
                // replacing any dialog held in mUserLoginDialog.
                if (token.isEmpty()) {
                    mUserLoginDialog = new UserLoginDialog(DetailsActivity.this, loginMap -> {
                        showLoading();
                        mPresenter.login(loginMap);
                    });
                    mUserLoginDialog.setCanceledOnTouchOutside(true);
                    mUserLoginDialog.setOnCancelListener(dialog -> {
                        dialog.dismiss();
                    });
                    mUserLoginDialog.show();

                } else {

                    // The callback checks the network first. Offline, it only stops the dialog's
                    // progress indicator; online, the presenter posts the comment and
                    // showBookDetailCommentadd handles the success.
                    connmentDialog = new ConnmentDialog("评论字数不超过200字", (contentText, star) -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtil.showShortToast(UIUtils.getString(R.string.network_error));
                            connmentDialog.hideProgressdialog();
                        } else {
                            mPresenter.getBookDetailCommentadd(bookId, token, contentText, star);

                        }
                    });
                    connmentDialog.show(getSupportFragmentManager(), "");

                }

                break;
            case R.id.btn_look:
                Intent intent = new Intent(this, AllcommentsActivity.class);
                // The id goes out as a String here, while this activity itself receives it as an
                // int.
                intent.putExtra("BookId", String.valueOf(bookId));
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private ShareDialog shareDialog;
    private int sharePosition;

    /**
     * The sheet is built on first use. sharePosition is stored before the request so that
     * shareDialog(ShareBean), called with the response, can pick the matching platform.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareType -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                sharePosition = shareType;
                // complete() hides the loading state started here.
                showLoading();
                mPresenter.getShare(bookId, ShareUtils.changeType(shareType));
            });

        }
        shareDialog.show();
    }

    private DownLoadTipsDialog mDownLoadTipsDialog;

    private int bookId;
    private CommentRvAdapter adapter;
    private BookcityDetailsRvAdapter bookcityDetailsRvAdapter;
    private BookcityPhotoRvAdapter bookcityPhotoRvAdapter;
    private UserLoginDialog mUserLoginDialog;
    private ConnmentDialog connmentDialog;
    private List<BookDetailRecommendBean> bookDetailRecommendBeans;
    private List<BookDetailCommentBean> bookDetailCommentBeans;
    private List<BookDetailPhotoBean> bookDetailPhotoBeans = new ArrayList<>();
    /**
     * page never changes in this class, so the first six comments are always what this screen
     * shows.
     */
    private int page = 1;
    private int pageSize = 6;


    private void showDownLoadTipsDialog() {
        // The dialog is built on the first call and shown again on later calls.
        if (mDownLoadTipsDialog == null) {
            mDownLoadTipsDialog = new DownLoadTipsDialog(this, bookId, new DownLoadTipsDialog.DownLoadCallBack() {
                @Override
                public void download() {
                    // Reads the token afresh. On success the presenter returns a chapter URL
                    // through getBookCacheSuccess, which starts the download task.
                    mPresenter.getBookCache(bookId, SharedPreUtils.getInstance().getString("token"));
                }
            });
        }
        mDownLoadTipsDialog.show();

    }

    @Override
    public void loginSuccess() {
        // Posts UserEvent(1) on the bus so that other subscribers learn of the login.
        RxBus.getInstance().post(new UserEvent(1));
        ToastUtil.showShortToast("登录成功");
    }

    @Override
    public void loginFaild(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void error(String msg) {

    }

    private ImageView mImageBook;
    private TextView mTvTitle;
    private TextView mTvName;
    private mRatingBar mBarStar;
    private TextView mTvType;
    private TextView mTvNumber;
    private ExpandTextView mTvDescribe;
    private TextView mTvChapter;
    private TextView mTvTime;
    private RecyclerView mRvComment;
    private RecyclerView mRvSimilarbook;
    private RecyclerView mRvPhoto;
    private BookDetailPackage.InfoBean infoBean;
    private TextView tvRead;
    private TextView tv_category;
    private LinearLayout line_ad;
    private TextView tv_download;
    private TextView tv_information;
    private RefreshLayout rl_refresh;

    @Override
    public void showBookDetail(BookDetailPackage bookDetailPackage) {
        // The refresh layout leaves its loading state even when the package is null; the header
        // then stays unfilled.
        rl_refresh.showFinish();

        if (bookDetailPackage != null) {
            infoBean = bookDetailPackage.getInfo();
            // Stores the chapter total as a string under chapter_update; for example, 120 chapters
            // are saved as "120".
            SharedPreUtils.getInstance().putString("chapter_update",String.valueOf(infoBean.getChapters_total()));
            setDetails();
        }
    }

    @Override
    public void showBookDetailPhoto(DateBean<BookDetailPhotoBean> photos) {
        // A null response changes nothing, and an empty list hides the photo section.
        if (photos != null) {
            if (photos.getData().getList().size() == 0) {
                line_person.setVisibility(View.GONE);
            } else {
                line_person.setVisibility(View.VISIBLE);
            }
            // One instance is added once per photo, and each copy holds the whole photo list.
            // Three photos give three entries that are the same object. The list is emptied first,
            // so a retry does not double it.
            bookDetailPhotoBeans.clear();
            BookDetailPhotoBean photoBean = new BookDetailPhotoBean();
            for (int i = 0; i < photos.getData().getList().size(); i++) {
                photoBean.setList(photos.getData().getList());
                bookDetailPhotoBeans.add(photoBean);
            }
            bookcityPhotoRvAdapter.update(bookDetailPhotoBeans);

        }
    }

    @Override
    public void showBookDetailRecommendBean(PageBean<BookDetailRecommendBean> recommendations) {
        // An empty list hides the section but is still passed to the adapter.
        if (recommendations != null) {
            if (recommendations.getList().size() == 0) {
                line_similarbook.setVisibility(View.GONE);
            } else {
                line_similarbook.setVisibility(View.VISIBLE);
            }
            // Results are appended, not cleared first. Because processLogic creates a new empty
            // list on each run, a retry starts empty.
            bookDetailRecommendBeans.addAll(recommendations.getList());
            //适配器更新数据、刷新
            bookcityDetailsRvAdapter.update(bookDetailRecommendBeans);

        }
    }

    @Override
    public void showBookDetailComment(PageBean<BookDetailCommentBean> comments) {
        if (comments != null) {
            if (comments.getList().size() == 0) {
                line_comment.setVisibility(View.GONE);
            } else {
                line_comment.setVisibility(View.VISIBLE);
            }
            // Example: with pageSize 6, a full page of six comments shows the more-comments
            // button, and five or fewer hide it.
            if (comments.getList().size()>5){
                mBtnLook.setVisibility(View.VISIBLE);

            }else {
                mBtnLook.setVisibility(View.GONE);

            }

            // The list is cleared and refilled, so it always holds just the latest page.
            bookDetailCommentBeans.clear();
            bookDetailCommentBeans.addAll(comments.getList());
//            适配器更新数据、刷新
            adapter.update(bookDetailCommentBeans);

        }
    }

    @Override
    public void showBookDetailCommentadd(DateBean<AllCommentBean> response) {
        // Copies the new comment's fields from the response into a list item.
        BookDetailCommentBean comment = new BookDetailCommentBean();
        comment.setCid(response.getData().getInfo().getCid());
        comment.setAllow_like(response.getData().getInfo().getAllow_like());
        comment.setAvatar(response.getData().getInfo().getAvatar());
        comment.setContent(response.getData().getInfo().getContent());
        comment.setCreate_time(response.getData().getInfo().getCreate_time());
        comment.setNid(response.getData().getInfo().getNid());
        comment.setStar(response.getData().getInfo().getStar());
        comment.setNickname(response.getData().getInfo().getNickname());
        comment.setLike_number(response.getData().getInfo().getLike_number());
        connmentDialog.dismiss();
        connmentDialog.hideProgressdialog();
        ToastUtil.showShortToast("评论成功");

//        新评论加入到集合头部
        bookDetailCommentBeans.add(0, comment);
//        更新适配器
        adapter.notifyDataSetChanged();
        // The local insert shows the comment at once; this reload then replaces the whole list
        // with the server's first page through showBookDetailComment.
        mPresenter.getBookDetailComment(bookId, page, pageSize, token);

    }

    @Override
    public void showBookDetailCommentlikes(DateBean response) {

    }

    @Override
    public void getBookCacheSuccess(String chapterUrl) {
        // This is the last step of the download chain begun by the tips dialog: the chapter URL
        // goes back to the presenter to create the download.
        mPresenter.createDownloadTask(bookId, chapterUrl);
    }


    /**
     * Fills the header from infoBean. It is called only after showBookDetail has set infoBean from
     * a non-null package.
     */
    private void setDetails() {
        GlideUtils.loadImageView(this, infoBean.getCover(), mImageBook);
        mTvTitle.setText(infoBean.getBookname());
        // Author and status are joined by a slash, as in "Author/Status".
        mTvName.setText(infoBean.getAuthor() + "/" + infoBean.getUpdate_status());
        mBarStar.setClickable(false);
        mBarStar.setStar(infoBean.getStar());
        mTvType.setText(infoBean.getTag());
        mTvNumber.setText(infoBean.getWords_number());
        mTvDescribe.setText(infoBean.getBrief());
        mTvChapter.setText("更新至：" + infoBean.getChapter_name());
        mTvTime.setText(infoBean.getUpdate_time());
        tv_information.setText("        本书内容及数字版权由“" + infoBean.getEditorid() + "”提供，并由其授权本软件使用，发行，若书中包含不良信息，请及时告知我们客服！");

    }

    @Override
    public void showError(String msg) {
        // Shows the error in the refresh layout, whose retry callback reruns processLogic.
        rl_refresh.showError(msg, true);

    }

    @Override
    public void shareDialog(ShareBean shareBean) {
        // Index in the share sheet: 0 WeChat, 1 Moments, 2 Sina, else QQ.
        SHARE_MEDIA media = sharePosition == 0 ? SHARE_MEDIA.WEIXIN : sharePosition == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE
                : sharePosition == 2 ? SHARE_MEDIA.SINA : SHARE_MEDIA.QQ;
        // The last argument closes the share sheet when ShareUtils invokes it.
        ShareUtils.shareWeb(this, shareBean.getUrl(), shareBean.getTitle(), shareBean.getDescription(),
                shareBean.getThumb(), media, () -> shareDialog.dismiss());
    }

    @Override
    public void showAd(PageBean<BookselfAdBean> adBeanPageBean) {


    }


    @Override
    public void complete() {
        // Ends the loading state begun by the login and share requests.
        hiddenLoading();
    }

    /**
     * 横幅banner广告位代码
     */

    public void loadBannerAd(String codeId) {
        // Requests one ad for the given code id, with images sized 600 by 388 and deep links
        // allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 388)
                .setAdCount(1)
                .build();
        //load自渲染广告
        if (mTTAdNative != null) {
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    // A null or empty result keeps the ads already in mData.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // The new ads replace the previous ones rather than being added to them.
                    mData.clear();
                    mData.addAll(list);
                    myAdapter.notifyDataSetChanged();
                }

            });
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Loaded ads are appended and the whole list is handed to the adapter again; a null or
        // empty result changes nothing.
        if (list != null && list.size() > 0) {
            mAdViewList.addAll(list);

            mAdapter.setAdapter(mAdViewList);

        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Logs the reason the SDK gives when no ad is available; nothing is added to the ad list.
        Log.i("sss", adError.getErrorMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before processLogic created the list.
        if (this.mAdViewList != null) {
            for (NativeExpressADView ad : this.mAdViewList) {
                ad.destroy();
            }
        }
    }


}
