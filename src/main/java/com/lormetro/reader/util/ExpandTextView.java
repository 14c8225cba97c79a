/*
 * A TextView whose only state is the expanded flag: it starts at three lines with an end ellipsis,
 * and its own click listener switches between that limit and no limit.
 */
package com.lormetro.reader.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可收起的文字（书籍简介）：默认最多显示 3 行，点击在展开和收起之间切换。
 */
public class ExpandTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            // Integer.MAX_VALUE removes the line limit, so the whole text shows when expanded.
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    /**
     * 设置文字并回到收起状态
     */
    public void setText(String text) {
        // Only calls whose argument is typed String reach this overload; setText(CharSequence)
        // goes straight to TextView and keeps the current state.
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        super.setText(text);
    }
}
