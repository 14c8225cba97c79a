/*
 * Reading screen driven by ReadPresenter and a PageLoader taken from the PageView. On start it
 * reads the saved BookRecordBean and asks the presenter for the catalogue. When showCategory
 * delivers the catalogue, it hands the chapter list to the loader and opens the saved chapter and
 * page. The loader asks for missing chapter text through requestChapter, and the presenter answers
 * through finishChapter or errorChapter. Each opened chapter is passed to addOrUpdateBook with its
 * chapter id, the device id and the login token, and onPause writes the position back into the
 * record.
 */
package com.lormetro.reader.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.bean.ShareBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.model.bean.BookRecordBean;
import com.lormetro.reader.core.model.bean.CollBookBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.presenter.ReadPresenter;
import com.lormetro.reader.core.presenter.contact.ReadContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.page.PageLoader;
import com.lormetro.reader.core.widget.page.PageView;
import com.lormetro.reader.core.widget.page.TxtChapter;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.widget.dialog.DownLoadTipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阅读页：加载目录和章节正文，翻页，记下读到的位置并更新书架；点页面中间出菜单（目录、下载全书）
 */
public class ReadActivity extends BaseMVPActivity<ReadPresenter> implements ReadContract.View {

    private static final String EXTRA_COLL_BOOK = "extra_coll_book";
    private static final String EXTRA_CHAPTER = "extra_chapter";
    /**
     * Request code for CategoryActivity; onActivityResult acts only on this code together with
     * CategoryActivity.OK.
     */
    private static final int REQUEST_CATEGORY = 1;

    private PageView mPvPage;
    private View mLlMenu;
    private PageLoader mPageLoader;
    private CollBookBean mCollBook;
    private BookRecordBean mBookRecord;
    private List<TxtChapter> mChapters;
    /**
     * Read once in processLogic, before the catalogue is requested, and sent with the
     * addOrUpdateBook call.
     */
    private String device_id;

    public static void startActivity(Context context, CollBookBean collBook) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COLL_BOOK, collBook));
    }

    /**
     * 从第 chapter 章（从 0 数）开始读
     */
    public static void startActivityAtChapter(Context context, CollBookBean collBook, int chapter) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .putExtra(EXTRA_CHAPTER, chapter));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected ReadPresenter bindPresenter() {
        return new ReadPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        mBookRecord = BookRepository.getInstance().getBookRecord(mCollBook.get_id());
        int chapter = getIntent().getIntExtra(EXTRA_CHAPTER, mBookRecord.getChapter());
        // An explicit start chapter that differs from the record replaces it and resets the page,
        // because the stored page belongs to the old chapter. Example: a record at chapter 5 page
        // 12 opened at chapter 8 becomes chapter 8 page 0, while opening at chapter 5 keeps page
        // 12. Without the extra the default equals the record, so nothing changes.
        if (chapter != mBookRecord.getChapter()) {
            mBookRecord.setChapter(chapter);
            mBookRecord.setPagePos(0);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mPvPage = findViewById(R.id.pv_read);
        mLlMenu = findViewById(R.id.ll_menu);
        mPageLoader = mPvPage.getPageLoader(mCollBook.get_id());
    }

    @Override
    protected void initClick() {
        super.initClick();
        // A tap reported by the page view toggles the menu between shown and gone.
        mPvPage.setTouchListener(() -> mLlMenu.setVisibility(mLlMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void requestChapter(TxtChapter chapter) {
                // One chapter is requested at a time; the presenter's finishChapter or
                // errorChapter then tells the loader how it went.
                mPresenter.loadChapter(mCollBook.get_id(), Collections.singletonList(chapter));
            }

            @Override
            public void onChapterChange(int pos) {
                // This runs only after the loader has opened a chapter from mChapters, the same
                // list object it was given in showCategory, so pos indexes it.
                mPresenter.addOrUpdateBook(mChapters.get(pos).getChapter_id(), device_id, SharedPreUtils.getInstance().getString("token"));
            }
        });
        findViewById(R.id.tv_category).setOnClickListener(v -> {
            mLlMenu.setVisibility(View.GONE);
            // The current chapter position is sent along, and a picked chapter comes back in
            // onActivityResult.
            startActivityForResult(new Intent(this, CategoryActivity.class)
                    .putExtra(CategoryActivity.BOOK_ID, mCollBook.get_id())
                    .putExtra(CategoryActivity.POSITION, mPageLoader.getChapterPos()), REQUEST_CATEGORY);
        });
        findViewById(R.id.tv_download).setOnClickListener(v -> {
            mLlMenu.setVisibility(View.GONE);
            // The callback given to the dialog fetches the cache info with the token;
            // getBookCacheSuccess then starts the download task.
            new DownLoadTipsDialog(this, mCollBook.get_id(),
                    () -> mPresenter.getBookCache(mCollBook.get_id(), SharedPreUtils.getInstance().getString("token"))).show();
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void processLogic() {
        super.processLogic();
        // 与书架用同一个设备号，书架才认得这本书
        device_id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Requested after device_id is set, so the id is ready when the first chapter opens and
        // onChapterChange sends it.
        mPresenter.loadCategory(mCollBook.get_id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == CategoryActivity.OK) {
            // The picked chapter starts at its first page; a missing position extra gives chapter
            // 0.
            mBookRecord.setChapter(data.getIntExtra(CategoryActivity.POSITION, 0));
            mBookRecord.setPagePos(0);
            if (mChapters == null) {
                // 本页的目录没加载成功：重新加载，到了就打开选中的章
                mPresenter.loadCategory(mCollBook.get_id());
            } else {
                mPageLoader.skipToChapter(mBookRecord.getChapter(), 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 目录加载过才有读到的位置
        if (mChapters != null) {
            // Before the catalogue arrives the loader has never opened the recorded chapter, so
            // saving its position then would overwrite the stored one.
            mBookRecord.setChapter(mPageLoader.getChapterPos());
            mBookRecord.setPagePos(mPageLoader.getPagePos());
            BookRepository.getInstance().saveBookRecord(mBookRecord);
        }
    }

    @Override
    public void showCategory(List<ChapterItemBean> list) {
        // Only the id and title are copied into each TxtChapter. The loader then opens the
        // record's chapter and page, and a page past the chapter's end becomes its last page.
        mChapters = new ArrayList<>();
        for (ChapterItemBean item : list) {
            TxtChapter chapter = new TxtChapter();
            chapter.setChapter_id(item.getChapter_id());
            chapter.setTitle(item.getTitle());
            mChapters.add(chapter);
        }
        mPageLoader.setChapterList(mChapters);
        mPageLoader.skipToChapter(mBookRecord.getChapter(), mBookRecord.getPagePos());
    }

    @Override
    public void finishChapter(boolean isCache) {
        // isCache is not used here. The loader re-reads the chapter file and, if the file is still
        // missing, shows the error state instead of requesting again.
        mPageLoader.chapterFinish();
    }

    @Override
    public void errorChapter() {
        mPageLoader.chapterError();
    }

    @Override
    public void getBookCacheSuccess(String cache) {
        // The cache string is handed unchanged to createDownloadTask for this book.
        mPresenter.createDownloadTask(mCollBook.get_id(), cache);
    }

    @Override
    public void faild(String faild) {
        ToastUtil.showShortToast(faild);
    }

    /**
     * The ad, login, VIP, share, error and completion callbacks of ReadContract.View do nothing on
     * this screen.
     */
    @Override
    public void showCenterAd(HtmlAD bean) {
    }

    @Override
    public void showBottomAd(HtmlAD bean) {
    }

    @Override
    public void loginSuccess() {
    }

    @Override
    public void loginFaild(String result) {
    }

    @Override
    public void getVipTimeSuccess() {
    }

    @Override
    public void shareDialog(ShareBean bean) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void complete() {
    }
}
