/*
 * FrameLayout that adds three state views of its own (loading, empty and error) and switches
 * between them and its content by visibility, all through one private show method. The empty and
 * error views carry buttons that forward clicks to an optional OnReloadingListener. Clicks are
 * dropped while no listener is set.
 */
package com.lormetro.reader.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormetro.reader.R;

/**
 * 页面状态容器：包住内容视图，在加载中、空数据、出错和内容之间切换。
 * 内容是布局里写在它下面的子视图，showFinish 时显示，其余状态时隐藏（INVISIBLE）。
 */
public class RefreshLayout extends FrameLayout {

    private View loadingView, emptyView, errorView;
    private View btnAdd, btnRetry;
    private TextView tvError;
    private OnReloadingListener listener;

    public RefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.view_refresh_loading, this, false);
        emptyView = inflater.inflate(R.layout.view_refresh_empty, this, false);
        errorView = inflater.inflate(R.layout.view_refresh_error, this, false);
        btnAdd = emptyView.findViewById(R.id.btn_refresh_add);
        btnRetry = errorView.findViewById(R.id.btn_refresh_retry);
        tvError = errorView.findViewById(R.id.tv_refresh_error);
        btnAdd.setOnClickListener(v -> {
            if (listener != null) listener.onAdd();
        });
        btnRetry.setOnClickListener(v -> {
            if (listener != null) listener.retry();
        });
        // These are added during construction, before layout inflation appends the XML children,
        // so the three state views come first and the content after them.
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        // This hides all three state views; content added later by inflation keeps its own
        // visibility until the next show call.
        show(null);
    }

    public void setOnReloadingListener(OnReloadingListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        show(loadingView);
    }

    /**
     * 显示内容视图
     */
    public void showFinish() {
        show(null);
    }

    /**
     * 空数据，带添加按钮（点击回调 onAdd）
     */
    public void showEmpty() {
        btnAdd.setVisibility(VISIBLE);
        show(emptyView);
    }

    public void showEmptyNoBt() {
        btnAdd.setVisibility(GONE);
        show(emptyView);
    }

    public void showError() {
        showError(null, true);
    }

    /**
     * In this text-only form the message is shown without a retry button, while showError() with
     * no arguments shows the default text with the button.
     */
    public void showError(String msg) {
        showError(msg, false);
    }

    public void showError(String msg, boolean showRetry) {
        // Null or empty text falls back to the default error string. Example: showError with an
        // empty string and true shows the default string with retry.
        tvError.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.widget_refresh_error) : msg);
        btnRetry.setVisibility(showRetry ? VISIBLE : GONE);
        show(errorView);
    }

    /**
     * state 为 null 时显示内容，否则只显示该状态视图
     */
    private void show(View state) {
        // Content is any child that is not one of the three state views, so several content
        // children are switched together.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadingView || child == emptyView || child == errorView) {
                child.setVisibility(child == state ? VISIBLE : GONE);
            } else {
                // 内容只设为不可见，保留测量出的尺寸
                child.setVisibility(state == null ? VISIBLE : INVISIBLE);
            }
        }
    }

    public interface OnReloadingListener {
        void retry();

        void toSetting();

        void onAdd();
    }
}
