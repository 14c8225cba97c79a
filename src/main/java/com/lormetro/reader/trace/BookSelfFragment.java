/*
 * Shows the user's bookshelf as a paged list backed by a presenter, with a feed ad list and an
 * avatar header above it. Each resume resets to page 1, rereads the saved token and requests the
 * list with the device id. showBookSelf maps each returned item into the shared beans list and
 * advances page, which pull-to-refresh resets and load-more reuses. Removing a book needs a token:
 * without one the row button opens a login dialog whose success reruns onResume, otherwise a
 * confirm dialog sends the delete and deleteSuccess drops the matching row. Feed ads requested in
 * processLogic fill mData, which MyAdapter displays.
 */
package com.lormetro.reader.trace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookSelfBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.UserInfoBean;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.BaseMVPFragment;
import com.lormetro.reader.core.event.UserEvent;
import com.lormetro.reader.core.presenter.BookSelfListPresenter;
import com.lormetro.reader.core.presenter.contact.BookSelfListContract;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.ui.adapter.MyAdapter;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.user.UserActivity;
import com.lormetro.reader.util.GlideUtils;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;
import com.lormetro.reader.widget.dialog.DeleteBookDialog;
import com.lormetro.reader.widget.dialog.UserLoginDialog;

import java.util.ArrayList;
import java.util.List;

public class BookSelfFragment extends BaseMVPFragment<BookSelfListPresenter>
        implements BookSelfListContract.View {
    /**
     * Created in initWidget; loadBannerAd skips the request while it is null.
     */
    private TTAdNative mTTAdNative;
    private  FrameLayout frameLayout;
    private RefreshLayout rlRefresh;
    private ListView lv;
    private QuickAdapter<BookSelfBean> adapter;
    /**
     * Next page to request. Resume and pull-to-refresh reset it to 1, and showBookSelf increments
     * it after each page that is not the last, so load-more asks for the following page.
     */
    private int page;
    private int pagesize;
    private List<String> list;
    /**
     * Saved login token, reread on every resume. When it is empty the row button opens the login
     * dialog instead of the delete dialog.
     */
    String token;
    int deletePosition;
    /** The book of the pending delete; deleteSuccess finds its row by it. */
    int deleteTarget;
    DeleteBookDialog deleteBookDialog;
    /**
     * Rows shown by adapter; they are cleared when page 1 arrives and appended to for later pages.
     */
    private List<BookSelfBean> beans;
    UserLoginDialog userLoginDialog;
    private ImageView ivHeader;
    private String device_id;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView xlistview;
    private MyAdapter myAdapter;
    /**
     * Ad items shared with myAdapter. loadBannerAd replaces the contents in place, so the adapter
     * keeps the same list.
     */
    private List<TTFeedAd> mData;

    public BookSelfFragment() {
        // Required empty public constructor
        page = 1;
        pagesize = 20;
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_trace;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mData = new ArrayList<>();
        // 穿山甲广告
        mTTAdNative = TTAdManagerFactory.getInstance(getActivity()).createAdNative(getActivity());

        frameLayout = (FrameLayout) getViewById(R.id.fl);

        rlRefresh = (RefreshLayout) getViewById(R.id.rl_refresh);
        ivHeader = (ImageView) getViewById(R.id.iv_header);
        lv = (ListView) getViewById(R.id.lv);
        View footerView = View.inflate(getActivity(), R.layout.footer_add_book, null);
        // The footer is added with null data and is not selectable, so tapping it is not an item
        // click; its own click listener opens search instead.
        lv.addFooterView(footerView, null, false);
        footerView.setOnClickListener(view -> toSearchFragment());
        xlistview = (ListView) getViewById(R.id.xlistview);
        myAdapter = new MyAdapter(getActivity(), mData);
        xlistview.setAdapter(myAdapter);

        smartRefreshLayout = ((SmartRefreshLayout) getViewById(R.id.refreshLayout));
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 so that showBookSelf clears the old rows before
                // adding the new ones.
                page = 1;
                mPresenter.getBookSelfList(page, pagesize, device_id, token);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // There is no reset here because page already holds the next page, set when the
                // previous page was shown.
                mPresenter.getBookSelfList(page, pagesize, device_id, token);
            }
        });
    }

    private void toSearchFragment() {

        // The cast requires the host activity to be a FoundationActivity; otherwise it throws
        // ClassCastException.
        final FoundationActivity activity = (FoundationActivity) getActivity();
        activity.showSeachFragment();
    }

    @Override
    protected void initClick() {
        frameLayout.setOnClickListener(view -> startActivity(UserActivity.class));

        deleteBookDialog = new DeleteBookDialog(getActivity(), new DeleteBookDialog.DeleteDialogCallBack() {
            @Override
            public void sure() {
                // The loading indicator stays up until deleteSuccess closes it.
                showLoading();
                deleteTarget = beans.get(deletePosition).getFiction_target();
                mPresenter.deleteBook(deleteTarget, device_id, token);
                deleteBookDialog.dismiss();

            }

            @Override
            public void cancle() {

                deleteBookDialog.dismiss();
            }
        });


        rlRefresh.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {
                toSearchFragment();
            }

            @Override
            public void retry() {
                // Retry requests with page as it currently stands, so it starts from page 1 only
                // if no reply has advanced page since the last reset. The avatar is then reloaded
                // the same way onResume does it.
                rlRefresh.showLoading();
                mPresenter.getBookSelfList(page, pagesize, device_id, token);
                String json = SharedPreUtils.getInstance().getString("user_detail");
                if (!TextUtils.isEmpty(json)) {
                    UserInfoBean userInfoBean = StringUtils.JsonToObject(json, UserInfoBean.class);
                    GlideUtils.loadCycler(getActivity(), userInfoBean.getAvatar(), ivHeader);
                } else {
                    GlideUtils.loadCycler(getActivity(), "", ivHeader);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void processLogic() {
        super.processLogic();
        list = new ArrayList<>();
        beans = new ArrayList<>();
        //用于获取手机设备信息
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is sent with the token on every list and delete request.
        device_id = telephonyManager.getDeviceId();
        adapter = new QuickAdapter<BookSelfBean>(getActivity(), R.layout.item_my_book_self, beans) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final BookSelfBean item, final int position) {
                helper.setImageUrl(R.id.iv_book, item.getCover());
                helper.setText(R.id.tv_book_name, item.getTitle());
                helper.setText(R.id.tv_book_read, item.getRead_last_chapter());
                helper.setText(R.id.tv_book_update, item.getWriting_newest_chapter());
                // Without a token this offers login, and loginSuccess then reloads everything;
                // with a token it opens the delete confirmation.
                helper.setOnClickListener(R.id.tv_add, view -> {
                    if (TextUtils.isEmpty(token)) {
                        userLoginDialog = new UserLoginDialog(getActivity(), loginMap -> {
                            showLoading();
                            mPresenter.login(loginMap);
                        });
                        userLoginDialog.show();


                    } else {
                        deleteBookDialog.show();
                        // The row position is kept for the confirm callback, which reads the
                        // book there; deleteSuccess() then finds that book's row again, since a
                        // reload while the delete is pending may move it.
                        deletePosition = position;
                    }

                });


            }

        };
        lv.setAdapter(adapter);
        rlRefresh.showLoading();
        lv.setOnItemClickListener((adapterView, view, position, id) -> {
            // Items are read through the ListView's adapter, which wraps the list adapter once a
            // footer is added. The footer was added with null data, so a null item is skipped.
            BookSelfBean bookBean = (BookSelfBean) adapterView.getAdapter().getItem(position);
            if (bookBean == null) return;
            // Opens the reader at the book's saved chapter number, passing the book converted by
            // changeBean.
            ReadActivity.startActivityAtChapter(getActivity(), bookBean.changeBean(),bookBean.getChapnum());
        });
        mPresenter.getBookSelfAd("bookshelf");
        loadBannerAd("YOUR_AD_CODE_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page is reset before the request so that the reply replaces the list instead of
        // appending to it.
        page = 1;
        // The token is reread on each resume so that a login or logout elsewhere applies to the
        // next request.
        token = SharedPreUtils.getInstance().getString("token");
        mPresenter.getBookSelfList(page, pagesize, device_id, token);
        String json = SharedPreUtils.getInstance().getString("user_detail");
        if (!TextUtils.isEmpty(json)) {
            // The avatar comes from the saved user_detail JSON; when that JSON is absent, an empty
            // URL is passed instead.
            UserInfoBean userInfoBean = StringUtils.JsonToObject(json, UserInfoBean.class);
            GlideUtils.loadCycler(getActivity(), userInfoBean.getAvatar(), ivHeader);
        } else {
            GlideUtils.loadCycler(getActivity(), "", ivHeader);
        }

    }

    @Override
    protected BookSelfListPresenter bindPresenter() {
        return new BookSelfListPresenter();
    }

    @Override
    public void loginSuccess() {
        dismissLoading();
        RxBus.getInstance().post(new UserEvent(1));
        ToastUtil.showShortToast("登录成功");
        // Calling onResume directly rereads the new token and reloads page 1 with it.
        onResume();
    }

    @Override
    public void loginFaild(String error) {
        ToastUtil.showShortToast(error);
        dismissLoading();
    }

    @Override
    public void showBookSelf(PageBean<BookSelfBean> bookSelfList) {
        rlRefresh.showFinish();
        // Both gestures are closed because the reply does not say whether refresh or load-more
        // asked for it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Example: 45 books with pagesize 20 gives total_page 3. The reply for page 1 clears the
        // rows, adds 20 and moves page to 2. The next adds 20 and moves page to 3. The third adds
        // 5, matches total_page and closes load-more, leaving page at 3.
        if (page == 1) {
            smartRefreshLayout.setEnableLoadMore(true);
            beans.clear();
        }
        for (int i = 0; i < bookSelfList.getList().size(); i++) {
            // Each server item is copied into a new row bean. Its nid becomes fiction_target, the
            // id that deleteSuccess matches against.
            BookSelfBean bookSelfBean = new BookSelfBean();
            bookSelfBean.setCover(bookSelfList.getList().get(i).getCover());
            bookSelfBean.setTitle(bookSelfList.getList().get(i).getBookname());
            bookSelfBean.setFiction_target(bookSelfList.getList().get(i).getNid());
            bookSelfBean.setRead_last_chapter(bookSelfList.getList().get(i).getRead_chapter());
            bookSelfBean.setWriting_newest_chapter(bookSelfList.getList().get(i).getLatest_chapter());
            bookSelfBean.setChapnum(bookSelfList.getList().get(i).getChapnum());
            bookSelfBean.setChapter_id(bookSelfList.getList().get(i).getChapter_id());
            beans.add(bookSelfBean);
        }
        adapter.notifyDataSetChanged();
        // Only exact equality with total_page ends paging; page is advanced only on the other
        // branch.
        if (bookSelfList.getTotal_page() == page) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore();
            page++;
        }
        // The empty state is shown whenever no rows remain; showFinish at the top of the next
        // reply replaces it.
        if (beans.isEmpty()) {
            rlRefresh.showEmpty();
        }

    }

    @Override
    public void showBookSelfAd(PageBean<BookselfAdBean> bean) {

    }

    @Override
    public void deleteSuccess() {
        // Removes the deleted book's row only once the server has confirmed the delete.
        for (int i = 0; i < beans.size(); i++) {
            // Matching by book id rather than deletePosition finds the right row even if a reload
            // reordered the list. Only the first match is removed, and if nothing matches the list
            // is left as it is.
            if (beans.get(i).getFiction_target() == deleteTarget) {
                adapter.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // Deleting the last row switches the screen to the empty state.
        if (beans.isEmpty()) {
            rlRefresh.showEmpty();
        }
        dismissLoading();
    }

    @Override
    public void error(String error) {
        // Closes any loading indicator left up, so a failed request does not leave the screen
        // blocked.
        ToastUtil.showShortToast(error);
        dismissLoading();
    }

    @Override
    public void showError(String msg) {
        // A failed list request replaces the list with rlRefresh's error state, whose retry
        // callback reloads.
        rlRefresh.showError(msg, true);
    }

    @Override
    public void complete() {

    }

    public void loadBannerAd(String codeId) {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 388)
                .setAdCount(1)
                .build();
        //调用feed广告异步请求接口
        if (mTTAdNative != null) {
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // A null or empty result keeps the ads already shown; onError likewise changes
                    // nothing.
                    if (ads == null || ads.isEmpty()){
                        return;
                    }else {
                        // Clearing and refilling mData in place keeps myAdapter pointing at the
                        // same list.
                        mData.clear();//清空数据
                        mData.addAll(ads);
                        myAdapter.notifyDataSetChanged();//刷新数据
                    }
                }
            });
        }
    }

    //自定义Holder，需要继承Holder
    public class BannerViewHolder extends Holder<String> {
       public TextView tv_comment;
        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // initView binds tv_comment from the item view. updateUI leaves it unchanged, so the
            // data string is not displayed.
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

        }

        @Override
        public void updateUI(String data) {

        }

    }
}
