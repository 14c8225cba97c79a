/*
 * Shows a book's chapter titles in a list and highlights the row given by the POSITION extra.
 * processLogic builds the adapter and queries chapters for BOOK_ID from the local repository. If
 * that yields nothing, or fewer chapters than the saved update count, CotegoryPresenter is asked
 * instead, and its answer arrives in showBookDetail, which appends to the same list. Tapping a row
 * does one of two things. When a COLLBOOKBEAN extra was given, it saves a BookRecordBean pointing
 * at that chapter and opens ReadActivity. Otherwise it returns the chapter index with result code
 * OK. A toggle reverses the list in place, and isOrder and totalSize map a tapped row back to its
 * chapter index.
 */
package com.lormetro.reader.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.model.bean.BookRecordBean;
import com.lormetro.reader.core.model.bean.CollBookBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.presenter.CotegoryPresenter;
import com.lormetro.reader.core.presenter.contact.CategoryContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.RxUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.adapter.BaseAdapterHelper;
import com.lormetro.reader.widget.adapter.QuickAdapter;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述:   书籍目录Activity
 */
@EnableDragToClose
public class CategoryActivity extends BaseMVPActivity<CotegoryPresenter> implements CategoryContract.View {

    /**
     * Result code sent with the POSITION extra when the list was opened without a CollBookBean.
     */
    public static final int OK = 101;
    public static final String COLLBOOKBEAN = "COLLBOOKBEAN";
    public static final String BOOK_ID = "BOOK_ID";
    public static final String POSITION = "POSITION";
    /**
     * Loaded for mBookId in initData and updated with the tapped chapter before ReadActivity
     * starts.
     */
    protected BookRecordBean recordBean;
    private ListView listView;
    private QuickAdapter<ChapterItemBean> adapter;
    private TitleView titleView;
    private RefreshLayout refreshLayout;
    private TextView tv_reverse;
    private List<ChapterItemBean> mList;
    private CollBookBean collBookBean;
    /**
     * Row to highlight, in the current display order; it is -1 when no POSITION extra was given,
     * which highlights no row.
     */
    private int selectPosition;
    private int mBookId;
    /**
     * True while chapters are in stored order; false after an odd number of taps on the reverse
     * toggle.
     */
    private boolean isOrder = true;
    /**
     * Chapter count after loading; it stays zero until a list arrives, and while zero the reverse
     * toggle does nothing.
     */
    private int totalSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        listView = (ListView) findViewById(R.id.rv);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        titleView.setRTColor(UIUtils.getColor(R.color.white));
        tv_reverse = (TextView) findViewById(R.id.tv_reverse);
        listView.setFastScrollEnabled(true);
        listView.setFastScrollAlwaysVisible(true);
        refreshLayout = (RefreshLayout) findViewById(R.id.rl_refresh);
        refreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void retry() {
                // Retry re-runs processLogic, which builds a fresh list and adapter.
                refreshLayout.showLoading();
                processLogic();
            }

            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        selectPosition = getIntent().getIntExtra(POSITION, -1);
        mBookId = getIntent().getIntExtra(BOOK_ID, -1);
        recordBean = BookRepository.getInstance().getBookRecord(mBookId);
        collBookBean = getIntent().getParcelableExtra(COLLBOOKBEAN);

    }

    @Override
    protected CotegoryPresenter bindPresenter() {
        return new CotegoryPresenter();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mList = new ArrayList<>();
        adapter = new QuickAdapter<ChapterItemBean>(this, R.layout.item_category_layout, mList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ChapterItemBean item, int position) {
                TextView textView = helper.getView(R.id.category_tv_chapter);
                textView.setText(item.getTitle());
                if (position == selectPosition) {
                    textView.setTextColor(UIUtils.getColor(R.color.text_red));
                } else {
                    textView.setTextColor(UIUtils.getColor(R.color.text_gray));
                }
            }
        };
        listView.setAdapter(adapter);
        // Read once here and compared inside the callback with the number of local chapters.
        String Chapter_Update = SharedPreUtils.getInstance().getString("chapter_update");
        Disposable disposable = BookRepository.getInstance().getChaptersInRx(mBookId).compose(RxUtils::toSimpleSingle)
                .subscribe((bookChapterBeen, throwable) -> {
                    refreshLayout.showFinish();
                    if (bookChapterBeen==null||bookChapterBeen.size()==0){
                        mPresenter.getBookDetail(mBookId);
                    }else {
                        if (!TextUtils.isEmpty(Chapter_Update)) {
                            // The saved value must parse as an integer. Example: a saved 120 with
                            // 100 local chapters fetches from the presenter, while 120 or more
                            // local chapters shows the local list.
                            if (bookChapterBeen.size() < Integer.valueOf(Chapter_Update)) {
                                mPresenter.getBookDetail(mBookId);
                            } else {
                                mList.addAll(bookChapterBeen);
                                totalSize = mList.size();
                                // Scrolls to the highlighted chapter before the adapter refresh.
                                listView.setSelection(selectPosition);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mPresenter.getBookDetail(mBookId);
                        }
                    }

                    LogUtils.e(throwable);
                });
        addDisposable(disposable);
    }

    @Override
    protected void initClick() {
        super.initClick();
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Maps a display row back to a chapter index: with 10 chapters reversed, row 0 gives 9
            // and row 9 gives 0.
            final int positon = isOrder ? i : totalSize - i - 1;
            if (collBookBean != null) {
                recordBean.setChapter(positon);
                // Reading starts at the first page of the chosen chapter.
                recordBean.setPagePos(0);
                BookRepository.getInstance().saveBookRecord(recordBean);
                ReadActivity.startActivity(CategoryActivity.this, collBookBean);
            } else {
                Intent intent = new Intent();
                intent.putExtra(POSITION, positon);
                setResult(OK, intent);
                finish();
            }

        });
        tv_reverse.setOnClickListener(v -> {
            if (totalSize == 0) return;
            isOrder = !isOrder;
            if (mList != null) {
                // Mirrors the highlight so it stays on the same chapter: with 10 chapters, 2
                // becomes 7, while -1 becomes 10, which matches no row and returns to -1 on the
                // next toggle.
                selectPosition = totalSize - selectPosition - 1;
                Collections.reverse(mList);
                // Posted so the jump to the top runs after the list view has handled the reversal.
                listView.post(() -> listView.setSelection(0));
            }
            adapter.notifyDataSetChanged();
            tv_reverse.setText(UIUtils.getString(isOrder ? R.string.order : R.string.reverse_order));
        });
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View imageView) {
                finish();
            }
        });

    }

    @Override
    public void showBookDetail(PageBean<ChapterItemBean> chapterItemBeanPageBean) {
        refreshLayout.showFinish();
        // Appends the fetched chapters and updates totalSize, but does not scroll to
        // selectPosition here.
        mList.addAll(chapterItemBeanPageBean.getList());
        totalSize = mList.size();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void complete() {

    }
}
