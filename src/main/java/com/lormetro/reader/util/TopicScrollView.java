/*
 * NestedScrollView that passes each scroll position change to one optional listener after the base
 * class has handled it.
 */
package com.lormetro.reader.util;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 可以监听滚动位置的 NestedScrollView（详情页据此切换标题栏）。
 */
public class TopicScrollView extends NestedScrollView {

    /**
     * Only one listener is held: setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChanged onScrollChanged;

    public TopicScrollView(Context context) {
        super(context);
    }

    public TopicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The four values are passed on unchanged, and nothing is sent while no listener is set.
        if (onScrollChanged != null) {
            onScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
