/*
 * Shows one article from the find section: a WebView loads the page named by the launching intent,
 * and only when that page finishes loading does the activity ask the presenter for the article
 * detail, the first comment page and an ad, and also request a feed ad for the list under the
 * article. Results come back through the contract callbacks, which fill the header text, the like
 * and shelf controls and the comment list. Taps route through onClick. Adding to the shelf,
 * commenting and liking need a stored token and otherwise open a login dialog, and a successful
 * login reruns processLogic. The fields page, token, bookDetailCommentBeans and articleDetail are
 * shared between the click handlers and these callbacks.
 */
package com.lormetro.reader.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.heyongrui.fireworkanim.BezierFireworkAnim;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.FindBookBean;
import com.lormetro.reader.bean.FindBookCommentBean;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.event.UserEvent;
import com.lormetro.reader.core.presenter.FindBookPresenter;
import com.lormetro.reader.core.presenter.contact.FindBookContract;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.ui.adapter.MyAdapter;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.find.adapter.FindBookCommentRvAdapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.TopicScrollView;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.dialog.ShareDialog;
import com.lormetro.reader.widget.dialog.UserLoginDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds FindBookPresenter through bindPresenter and implements the contract view, so the
 * presenter's callbacks below run against this activity's fields; the activity is also the click
 * listener for every control wired in initView.
 */
@EnableDragToClose
public class FindBookActivity extends BaseMVPActivity<FindBookPresenter> implements FindBookContract.View, View.OnClickListener {
    /**
     * tv_number shows the like count and tv_new_msg the total comment count; showComment_add
     * parses tv_new_msg's text back to an int, so only numbers are written to it.
     */
    private TextView tv_close,tv_read, tv_add,tv_title,tv_name,tv_time,tv_readbook,tv_number,tv_new_msg;    // 关闭, 加入书架, 最新评论列表
    private WebView webView; //阅读详情
    private RecyclerView rv_comment; //评论列表
    private ListView xlistview;
    private TopicScrollView scrollView;
    /**
     * device_id goes with the detail and shelf requests, token with almost every request;
     * content_url is the page loaded into webView.
     */
    private String device_id, token, content_url;
    /**
     * aid identifies the article in every presenter call; page is the next comment page to request
     * and only advances in showComment while more pages remain.
     */
    private int aid,page = 1, pageSize = 20;
    /**
     * Set only from a non-null showDetail result; the read, shelf and like taps read its info, and
     * the like tap changes its allow_like flag locally.
     */
    private FindBookBean articleDetail;
    private LinearLayout ll_bottem,line_ad;
    private ImageView image_comment,image_give,image_share,image_sharegray;
    /**
     * The comment rows handed to the adapter: replaced on page 1, appended on later pages, with a
     * newly posted comment inserted at index 0.
     */
    private List<BookDetailCommentBean> bookDetailCommentBeans;
    private EditText ed_comment;
    private ExpressionDialog expressionDialog;
    private FindBookCommentRvAdapter adapter;
    ShareDialog shareDialog;
    private RelativeLayout comment;
    private View view_title,view;
    private RefreshLayout refreshLayout;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * True while the comment button should jump down to the comments; it turns false after that
     * jump or once the user scrolls past the web view's bottom, and true again after a jump to the
     * top.
     */
    private boolean scrolly=true;
    private  TTAdNative mTTAdNative;
    /**
     * Feed ads shown by xlistview through myAdapter; loadBannerAd replaces the whole list when a
     * load returns ads.
     */
    private List<TTFeedAd> mData;
    private MyAdapter myAdapter;
    private BezierFireworkAnim fireworkAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findbook;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        content_url = intent.getStringExtra("content_url");
        // aid comes in as a string extra and is parsed here, so a missing or non-numeric extra
        // throws NumberFormatException.
        aid = Integer.parseInt(intent.getStringExtra("aid"));
    }

    @Override
    protected void initWidget() {
        initView();
    }

    @Override
    protected FindBookPresenter bindPresenter() {
        return new FindBookPresenter();
    }

    @SuppressLint({"MissingPermission", "JavascriptInterface"})
    @Override
    protected void processLogic() {
        super.processLogic();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();
        // The token is re-read on every run, so calling processLogic again after login picks up
        // the new one. An empty token means not logged in. The comments start again from page 1.
        token=SharedPreUtils.getInstance().getString("token");
        page = 1;
        // A new list on every run, so a rerun after login or retry starts without the comments of
        // earlier pages.
        bookDetailCommentBeans = new ArrayList<>();
        webView.getSettings();
        if (webView != null) {
            webView.loadUrl(content_url);
        }
        // The requests are sent from onPageFinished, not right away, so detail, comments and ads
        // are only requested after the article page has finished loading; each rerun of
        // processLogic reloads the page and so sends them all again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mPresenter.getDetail(aid, device_id, token);
                mPresenter.getComment(page, pageSize, aid, token);
                mPresenter.getBookAd("article");
                loadBannerAd("910156321");
                super.onPageFinished(view, url);

            }
        });

        // A new adapter is set on every run; it stays empty until showComment passes it rows.
        adapter = new FindBookCommentRvAdapter(this, mPresenter);
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        rv_comment.setAdapter(adapter);
    }

    /**
     * 初始化页面控件
     */
    @SuppressLint("NewApi")
    private void initView() {
        // The ad client must exist before any ad request, because loadBannerAd does nothing while
        // mTTAdNative is null.
        mTTAdNative = TTAdManagerFactory.getInstance(this).createAdNative(this);
        mData = new ArrayList<>();
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this::onClick);

        webView = (WebView) findViewById(R.id.sv_main);

        image_share= (ImageView) findViewById(R.id.image_share);
        image_share.setOnClickListener(this::onClick);

        tv_read = (TextView)findViewById(R.id.tv_read);
        tv_read.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_number= (TextView) findViewById(R.id.tv_number);
        tv_number.setOnClickListener(this);
        tv_new_msg= (TextView) findViewById(R.id.tv_new_msg);

        image_give= (ImageView) findViewById(R.id.image_give);
        xlistview= (ListView) findViewById(R.id.xlistview);
        // The ad list starts empty and shares mData with loadBannerAd, which fills it.
        myAdapter = new MyAdapter(this, mData);
        xlistview.setAdapter(myAdapter);
        xlistview.setFocusable(false);
        rv_comment= (RecyclerView) findViewById(R.id.rv_comment);
        ed_comment= (EditText) findViewById(R.id.ed_comment);
        ed_comment.setOnClickListener(this);
        image_comment= (ImageView) findViewById(R.id.image_comment);
        image_comment.setOnClickListener(this);
        image_sharegray= (ImageView) findViewById(R.id.image_sharegray);
        image_sharegray.setOnClickListener(this::onClick);
        fireworkAnim = new BezierFireworkAnim(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_readbook= (TextView) findViewById(R.id.tv_readbook);
        view = findViewById(R.id.view);
        view.setOnClickListener(this);

        // Only load-more is used: pull-to-refresh is off, and each load-more asks for the current
        // page, which showComment advances after a page arrives.
        smartRefreshLayout= (SmartRefreshLayout) findViewById(R.id.Smart);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                mPresenter.getComment(page, pageSize, aid, token);
            }
        });
        scrollView= (TopicScrollView) findViewById(R.id.scrollView);
        refreshLayout= (RefreshLayout) findViewById(R.id.rl_refresh);
        // Retry shows the loading state and reruns processLogic, which reloads the web page and so
        // repeats every request.
        refreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }

            @Override
            public void retry() {
                refreshLayout.showLoading();
                processLogic();
            }
        });
        // Once the scroll offset passes the web view's bottom, the comment button's next tap
        // scrolls to the top instead of down; scrolling back up does not set it true again.
        scrollView.setOnScrollChanged(new TopicScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if(t>webView.getBottom()){
                    scrolly=false;

                }
            }
        });
        comment= (RelativeLayout) findViewById(R.id.comment);

        view_title=findViewById(R.id.view_title);
        ll_bottem= (LinearLayout) findViewById(R.id.ll_bottem);
        line_ad = (LinearLayout) findViewById(R.id.line_ad);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close: //关闭详情
                finish();
                break;
            case R.id.tv_add: //加入书架
                // Logged-out users get the login dialog instead. A successful login goes to
                // loginSuccess, which rereads the token, but the shelf add itself is not sent
                // again.
                if(token.isEmpty()){
                    UserLoginDialog mUserLoginDialog = new UserLoginDialog(this, (loginMap) -> {
                        mPresenter.login(loginMap);
                    });
                    mUserLoginDialog.setCanceledOnTouchOutside(true);
                    mUserLoginDialog.setOnCancelListener((dialog) -> {
                        dialog.dismiss();
                    });
                    mUserLoginDialog.show();
                    return;
                }
                // Needs articleDetail, which is set only when showDetail receives a non-null bean.
                mPresenter.addOrUpdateBook(articleDetail.getInfo().getCur_chapter(), device_id, token);
                break;
            case R.id.tv_read:
                // Opens the reader at the detail's next chapter number, using the book bean built
                // from the detail info.
                ReadActivity.startActivityAtChapter(FindBookActivity.this, articleDetail.getInfo().changeBean(), articleDetail.getInfo().getNext_chapnum());

                break;

            case R.id.ed_comment://评论
                if(token.isEmpty()){
                    UserLoginDialog mUserLoginDialog = new UserLoginDialog(this, (loginMap) -> {
                        mPresenter.login(loginMap);
                    });
                    mUserLoginDialog.setCanceledOnTouchOutside(true);
                    mUserLoginDialog.setOnCancelListener((dialog) -> {
                        dialog.dismiss();
                    });
                    mUserLoginDialog.show();
                    return;
                }
                // The dialog callback checks the network first: offline it hides the dialog's
                // progress indicator and leaves the dialog open; online it posts the comment, and
                // showComment_add later closes the dialog.
                expressionDialog = new ExpressionDialog("评论字数不超过200字", (text) -> {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtil.showShortToast(UIUtils.getString(R.string.network_error));
                        expressionDialog.hideProgressdialog();
                    } else {
                        mPresenter.getComment_add(aid, token, text);
                    }
                });
                expressionDialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.image_comment:
                // Toggles between the comments and the top of the page. The scroll is posted to
                // the view's queue, and the target is the web view's bottom edge.
                if(scrolly){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0,webView.getBottom());
                        }
                    });
                    scrolly=false;
                }else {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0,0);
                        }
                    });
                    scrolly=true;
                }

                break;

            case R.id.image_share:
                showShareDialog();
                break;

            case R.id.image_sharegray:
                showShareDialog();
                break;

            case R.id.view:
                if(token.isEmpty()){
                    UserLoginDialog mUserLoginDialog = new UserLoginDialog(this, (loginMap) -> {
                        mPresenter.login(loginMap);
                    });
                    mUserLoginDialog.setCanceledOnTouchOutside(true);
                    mUserLoginDialog.setOnCancelListener((dialog) -> {
                        dialog.dismiss();
                    });
                    mUserLoginDialog.show();
                    return;
                }
                // Only an article with allow_like 1 sends a like; the shown count becomes the
                // detail's count plus one (41 shows as 42), and allow_like is cleared locally so a
                // second tap sends nothing. The icon, animation and firework play on every tap.
                if(articleDetail.getInfo().getAllow_like()==1){
                    mPresenter.getLikes(aid,token);
                    articleDetail.getInfo().setAllow_like(0);
                    tv_number.setText(""+(articleDetail.getInfo().getLike_number()+1));
                }
                image_give.setImageResource(R.mipmap.give_on);
                image_give.startAnimation(AnimationUtils.loadAnimation(this,//设置动画
                        R.anim.dianzan_anim));
                fireworkAnim.startAnim(image_give);

                break;

            default:
                //不处理
                break;
        }
    }

    @Override
    public void loginSuccess() {
        // Posts a user event with code 1 on the bus, then reruns processLogic so the new token is
        // read and everything reloads.
        RxBus.getInstance().post(new UserEvent(1));
        ToastUtil.showShortToast("登录成功");
        processLogic();
    }

    @Override
    public void loginFaild(String error) {
        ToastUtil.showShortToast(error);
    }

    /**
     * 获取详情
     */
    @Override
    public void showDetail(FindBookBean findBookBean) {
        // A null detail is ignored, so any earlier articleDetail stays in use.
        if (findBookBean != null) {
            articleDetail = findBookBean;
            setDetail(findBookBean);
        }
    }

    @Override
    public void showLikes() {

    }

    /**
     * 获取评论列表
     */
    @Override
    public void showComment(PageBean<BookDetailCommentBean> commentBeanPageBean) {
        // The total is written to tv_new_msg and read back; a total of 10 or more, such as 12,
        // switches it to the badge background, which is never switched back here.
        refreshLayout.showFinish();
        if (commentBeanPageBean.getList() != null) {
            tv_new_msg.setText(""+commentBeanPageBean.getTotal());
            if(Integer.valueOf(tv_new_msg.getText().toString())>=10){
                tv_new_msg.setBackgroundResource(R.mipmap.bageview);
            }
            // Page 1 replaces the rows and turns load-more on again; later pages append to the
            // rows already shown.
            if (page == 1) {
                smartRefreshLayout.setEnableLoadMore(true);
                bookDetailCommentBeans.clear();
            }
            bookDetailCommentBeans.addAll(commentBeanPageBean.getList());
            adapter.update(bookDetailCommentBeans);
            // With total_page 3, the responses to pages 1 and 2 advance page to 2 and then 3, and
            // the response to page 3 ends loading; a total_page of 0 ends it at once.
            if (commentBeanPageBean.getTotal_page() == page||commentBeanPageBean.getTotal_page()==0) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                smartRefreshLayout.finishLoadMore();
                page++;
            }
        }else {
            // A response with a null list clears the rows and shows the empty view without a
            // button.
            bookDetailCommentBeans.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.showEmptyNoBt();
        }

    }

    @Override
    public void showComment_add(FindBookCommentBean bookCommentBean) {
        // Builds a list row from the posted comment's info; the article id from the response fills
        // nid.
        BookDetailCommentBean bookDetailCommentBean = new BookDetailCommentBean();
        bookDetailCommentBean.setCid(bookCommentBean.getInfo().getCid());
        bookDetailCommentBean.setAllow_like(bookCommentBean.getInfo().getAllow_like());
        bookDetailCommentBean.setAvatar(bookCommentBean.getInfo().getAvatar());
        bookDetailCommentBean.setContent(bookCommentBean.getInfo().getContent());
        bookDetailCommentBean.setCreate_time(bookCommentBean.getInfo().getCreate_time());
        bookDetailCommentBean.setNid(bookCommentBean.getInfo().getAid());
        bookDetailCommentBean.setNickname(bookCommentBean.getInfo().getNickname());
        bookDetailCommentBean.setLike_number(bookCommentBean.getInfo().getLike_number());
        // The new comment goes to the top, the counter is raised by parsing tv_new_msg (7 becomes
        // 8), the dialog closes and the view scrolls down to the comments.
        bookDetailCommentBeans.add(0,bookDetailCommentBean);
        adapter.notifyDataSetChanged();
        ToastUtil.showShortToast("评论成功");
        tv_new_msg.setText(""+ (Integer.valueOf(tv_new_msg.getText().toString().trim()) + 1));
        expressionDialog.dismiss();
        expressionDialog.hideProgressdialog();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,webView.getBottom());
            }
        });
    }

    @Override
    public void showComment_likes() {

    }

    @Override
    public void showOrUpdateBook() {

        // After a successful shelf add the button shows the same added label and is disabled.
        ToastUtil.showShortToast(UIUtils.getString(R.string.sign_add));
        setAllreadySign();
    }

    @Override
    public void showBookSelfAd(PageBean<BookselfAdBean> bookSelfAdBeans) {

    }

    /**
     * Greys out and disables the add button with the added label; used both after a successful add
     * and when the article may not be put on the shelf.
     */
    private void setAllreadySign() {
        tv_add.setText(getString(R.string.sign_add));
        tv_add.setTextColor(getResources().getColor(R.color.text_gray));
        tv_add.setEnabled(false);
        tv_add.setBackgroundResource(R.drawable.bt_boder_gray);
    }
    /**
     * The comment section only becomes visible once detail arrives. A continue_reading of 0 hides
     * the bottom bar. The like icon follows allow_like, read through articleDetail, which
     * showDetail has just set to this same bean.
     */
    private void setDetail(FindBookBean findBookBean){
        comment.setVisibility(View.VISIBLE);
        tv_title.setText(findBookBean.getInfo().getTitle());
        tv_name.setText(findBookBean.getInfo().getSource());
        tv_time.setText(findBookBean.getInfo().getDate());
        tv_readbook.setText("阅读"+findBookBean.getInfo().getRead_number()+"次");
        tv_number.setText(""+findBookBean.getInfo().getLike_number());
        if(findBookBean.getInfo().getContinue_reading()==0){
            ll_bottem.setVisibility(View.GONE);
        }else {
            ll_bottem.setVisibility(View.VISIBLE);
        }
        if(articleDetail.getInfo().getAllow_like()==0){
            image_give.setImageResource(R.mipmap.give_on);
        }else {
            image_give.setImageResource(R.mipmap.give_of);
        }
        if (findBookBean.getInfo().getAllow_bookshelf() == 0) {
            //此书不能被加入书架
            setAllreadySign();
        }

    }

    @Override
    public void error(String error) {

    }

    @Override
    public void showError(String msg) {
        // An error whose message equals the delete_cont string counts as removed content: toast
        // and close. Any other message shows the error view, whose retry reruns processLogic.
        if(msg.equals(UIUtils.getString(R.string.delete_cont))){
            ToastUtil.showShortToast(UIUtils.getString(R.string.delete_cont));
            finish();
        }else {
            refreshLayout.showError(msg, true);

        }
    }

    @Override
    public void complete() {

    }


    private void showShareDialog() {
        // Created once and reused; offline, the callback toasts and leaves the dialog open, online
        // it dismisses it.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, (share) -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                shareDialog.dismiss();
            });

        }
        shareDialog.show();
    }


    public void  loadBannerAd(String codeid){
        // Asks for one feed ad with deep links allowed and a 600 by 388 image size; errors are
        // ignored, and a null or empty result keeps the ads already shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 388)
                .setAdCount(1)    //请求广告数量
                .build();
        if(mTTAdNative!=null){
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    mData.clear();
                    mData.addAll(ads);
                    myAdapter.notifyDataSetChanged();

                }
            });
        }

    }

    /**
     * resize ignores the width it gets and sets the web view to the screen width and 5000 dp tall,
     * which is 15000 px at a density of 3.0. The work is posted to the UI thread because
     * JavaScript interface methods are not called on that thread.
     */
    class JavascriptHandler {
        @JavascriptInterface
        public void resize(final float width) {
            FindBookActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (getResources().getDisplayMetrics().density * (5000)));
                    webView.setLayoutParams(layoutParams);


                }
            });
        }
    }


}
