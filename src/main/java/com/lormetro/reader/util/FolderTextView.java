/*
 * Folds text longer than four lines by measuring it with a StaticLayout at the view's content
 * width. setText, clicks and width changes all go through applyText, which shows the text
 * unchanged, or a spannable with a cut fourth line plus an ellipsis and a red unfold label, or,
 * when expanded, the full text plus a red fold label. The view is clickable only while the text
 * needs folding.
 */
package com.lormetro.reader.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormetro.reader.R;

/**
 * 折叠长文字（评论）：超过 4 行时只显示前 4 行并以“…全文”结尾，点击展开，展开后末尾“收起”。
 */
public class FolderTextView extends TextView {

    private static final int FOLD_LINES = 4;
    private static final String ELLIPSIS = "…";

    /**
     * The unchanged text, kept apart from what is displayed, because applyText rebuilds the
     * display from it every time. It is never null.
     */
    private String fullText = "";
    private boolean expanded;

    public FolderTextView(Context context) {
        super(context);
        initView();
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 与下面测量用的 StaticLayout 同样断行
            setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
        setOnClickListener(v -> {
            expanded = !expanded;
            applyText();
        });
        // setOnClickListener makes the view clickable, so it is switched off again until applyText
        // finds text that needs folding.
        setClickable(false);
    }

    public void setText(String text) {
        // null is stored as "", and new text always starts collapsed.
        fullText = text == null ? "" : text;
        expanded = false;
        applyText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Line breaks depend only on width, so height changes do not trigger a refold. The refold
        // is posted so it runs after this callback returns.
        if (w != oldw) {
            post(this::applyText);
        }
    }

    private void applyText() {
        // Compound padding removes the padding and any drawables, leaving the width the text
        // actually gets.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            // 还没有宽度，等 onSizeChanged 再折叠
            super.setText(fullText);
            return;
        }
        // Uses the view's own paint, line spacing and font padding, so the measured line count
        // matches what the view draws.
        StaticLayout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Four lines or fewer show unchanged, and the view stops reacting to clicks.
        if (layout.getLineCount() <= FOLD_LINES) {
            setClickable(false);
            super.setText(fullText);
            return;
        }
        setClickable(true);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tail;
        if (expanded) {
            // The space keeps the fold label from touching the last word.
            builder.append(fullText).append(' ');
            tail = getContext().getString(R.string.widget_text_fold);
        } else {
            tail = getContext().getString(R.string.widget_text_unfold);
            // Offsets of the fourth line, which has index 3.
            int start = layout.getLineStart(FOLD_LINES - 1);
            int end = layout.getLineEnd(FOLD_LINES - 1);
            // Room the ellipsis and unfold label need at the end of the fourth line.
            float tailWidth = getPaint().measureText(ELLIPSIS + tail);
            // Drops characters from the end of the fourth line until it fits with the tail,
            // dropping any trailing newline too so the tail stays on that line. With width 600, a
            // 580px line and a 90px tail, it shortens to 510px or less. The end > start check
            // stops it at an empty line.
            while (end > start && (fullText.charAt(end - 1) == '\n'
                    || getPaint().measureText(fullText, start, end) + tailWidth > width)) {
                end--;
            }
            builder.append(fullText, 0, end).append(ELLIPSIS);
        }
        int tailStart = builder.length();
        builder.append(tail);
        // Only the label is coloured red; the text and ellipsis keep the view's own colour.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_red)),
                tailStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder);
    }
}
