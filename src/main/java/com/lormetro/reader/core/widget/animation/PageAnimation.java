/*
 * Base for page-turn animations: holds the page view, its size and the listener, and leaves touch
 * handling, drawing, animation start and the target bitmap to subclasses. The listener is asked
 * for the previous or next page and reports whether one exists.
 */
package com.lormetro.reader.core.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 翻页动画：接收页面视图的触摸，决定翻向哪一页，并把页面位图画到视图上。
 */
public abstract class PageAnimation {

    protected View mView;
    protected OnPageChangeListener mListener;
    /**
     * View size given at construction for subclasses; HorizonPageAnim, for example, splits taps at
     * half the width.
     */
    protected int mViewWidth;
    protected int mViewHeight;
    /**
     * 手指拖动翻页的过程中为 true，此时画 drawMove，松手后画 drawStatic
     */
    protected boolean isRunning;

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        mViewWidth = w;
        mViewHeight = h;
        mView = view;
        mListener = listener;
    }

    /**
     * 翻页已定，开始翻页动画
     */
    public abstract void startAnim();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /**
     * 新的一页要画进的位图
     */
    public abstract Bitmap getNextBitmap();

    public interface OnPageChangeListener {
        /**
         * 翻到上一页，没有上一页时返回 false
         */
        boolean hasPrev();

        /**
         * 翻到下一页，没有下一页时返回 false
         */
        boolean hasNext();
    }
}
