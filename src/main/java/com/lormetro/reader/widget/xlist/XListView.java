/*
 * Extends ListView with a header that grows as the user pulls down at the top and a footer that
 * offers or shows loading of more rows, reporting both actions to an IXListViewListener.
 * onTouchEvent turns downward finger travel into header height through setHeaderHeight; on
 * release, it either starts a refresh or collapses the header. Scrolling to the bottom or tapping
 * the footer starts a load more. The refreshing flag blocks a new refresh and any load more, the
 * loading flag blocks a second load, and the host ends each with stopRefresh or stopLoadMore.
 * updateFooter derives the footer's look from pullLoadEnable, loading and footText.
 */
package com.lormetro.reader.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetro.reader.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带下拉刷新头和“加载更多”脚的 ListView。
 * 在顶部下拉超过刷新高度后松手触发 onRefresh；点击脚或滑到列表底部触发 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉距离与头部高度的比例 */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;

    private View headerView;
    private TextView tvHeader, tvHeaderTime;
    /**
     * Header height in px (60dp) that a pull must reach before release starts a refresh; it is
     * also the height held open while refreshing.
     */
    private int refreshHeight;
    /**
     * Time of the last successful refresh as HH:mm; it stays null until a refresh succeeds, and
     * while it is null the time line is left untouched.
     */
    private String lastRefreshTime;

    private View footerView, footerContent, footerProgress;
    private TextView tvFooter;
    private String footText;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Raw y of the previous event; it is -1 between gestures, so a move arriving without a seen
     * down starts from its own position.
     */
    private float lastY = -1;
    /**
     * Set once a move has resized the header, so the release is cancelled for the list instead of
     * ending as a click.
     */
    private boolean pulling;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        headerView = inflater.inflate(R.layout.view_xlistview_header, this, false);
        tvHeader = headerView.findViewById(R.id.tv_xlist_header);
        tvHeaderTime = headerView.findViewById(R.id.tv_xlist_header_time);
        // The header starts closed at height 0 and is opened only through setHeaderHeight.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so taps on the header do not become item clicks.
        addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.view_xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.ll_xlist_footer);
        footerProgress = footerView.findViewById(R.id.pb_xlist_footer);
        tvFooter = footerView.findViewById(R.id.tv_xlist_footer);
        footerContent.setOnClickListener(v -> startLoadMore());
        addFooterView(footerView, null, false);
        // Run once here so the footer starts hidden, since loading is off and there is no foot
        // text.
        updateFooter();

        // The list listens to its own scroll to detect the bottom; a later setOnScrollListener
        // call on this list replaces this listener and ends the check in onScroll.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // A refresh already under way keeps its header open until stopRefresh.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * 打开时脚显示“点击加载更多”；关闭时不再加载，脚只显示 setFootText 设的文字（没有就隐藏）。
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Enabling drops any foot text; disabling also clears loading, so the footer no longer
        // shows progress.
        if (enable) {
            footText = null;
        } else {
            loading = false;
        }
        updateFooter();
    }

    public void setFootText(String text) {
        footText = text;
        updateFooter();
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    /**
     * 收起刷新头；success 为 true 时记下刷新时间，下次下拉时显示。
     */
    public void stopRefresh(boolean success) {
        // The time is recorded only when a refresh was actually running and succeeded, and before
        // refreshing is cleared, so any other call keeps the previous time.
        if (success && refreshing) {
            lastRefreshTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        }
        refreshing = false;
        setHeaderHeight(0);
    }

    private void startLoadMore() {
        // Refuses while load more is disabled, while a load is already running or during a
        // refresh, so each load must end with stopLoadMore before another can start.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void startRefresh() {
        // refreshing is set before the height changes, so setHeaderHeight does not overwrite the
        // refreshing label with pull or release text.
        refreshing = true;
        setHeaderHeight(refreshHeight);
        tvHeader.setText(R.string.widget_xlist_refreshing);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void updateFooter() {
        if (pullLoadEnable) {
            footerContent.setVisibility(VISIBLE);
            footerProgress.setVisibility(loading ? VISIBLE : GONE);
            tvFooter.setText(loading ? R.string.widget_xlist_loading : R.string.widget_xlist_more);
        } else if (footText != null) {
            footerContent.setVisibility(VISIBLE);
            footerProgress.setVisibility(GONE);
            tvFooter.setText(footText);
        } else {
            footerContent.setVisibility(GONE);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Negative heights from upward drags are clamped to 0, which closes the header.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
        if (!refreshing) {
            // The label switches to release once the height reaches refreshHeight, the same test
            // ACTION_UP uses to decide on a refresh.
            tvHeader.setText(lp.height >= refreshHeight ? R.string.widget_xlist_release : R.string.widget_xlist_pull);
        }
        // a list measures a header of height 0 by its content, so the content hides when closed
        tvHeader.setVisibility(lp.height > 0 ? VISIBLE : GONE);
        if (lastRefreshTime != null) {
            tvHeaderTime.setVisibility(lp.height > 0 ? VISIBLE : GONE);
            tvHeaderTime.setText(getContext().getString(R.string.widget_xlist_last_time, lastRefreshTime));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen uses its own position, so its first dy is 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // Pulls only with the first row at the top and the header not scrolled off. It
                // either resizes an already open header or opens one on downward motion, so upward
                // moves shrink an open header instead of scrolling the list.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && headerView.getTop() >= 0 && (height > 0 || dy > 0)) {
                    pulling = true;
                    // Finger travel is divided by PULL_RATIO: a 216 px drag adds 120 px, which is
                    // the refresh height at density 2.
                    setHeaderHeight((int) (height + dy / PULL_RATIO));
                    // Keeps the header row pinned to the top while its height changes.
                    setSelection(0);
                    // Consuming the move keeps ListView from also scrolling by the same distance.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, an open header either starts a refresh, if it reached refreshHeight
                // and pull refresh is enabled, or collapses.
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    if (pullRefreshEnable && headerView.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (pulling) {
                    // 下拉手势不能被当成点击
                    pulling = false;
                    // A copy of the release, marked as cancel, lets ListView clear its pressed and
                    // scroll state; the copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只在用户滑动时判断到底，避免布局时反复自动加载
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Fires when the last row, the footer, is in view during a user scroll and there is at
        // least one data row; with a header and a footer, 22 items mean 20 data rows.
        // startLoadMore drops repeats while a load is running.
        if (scrollState != SCROLL_STATE_IDLE && dataCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
