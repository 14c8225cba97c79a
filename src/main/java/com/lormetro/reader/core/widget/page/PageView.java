/*
 * Draws the page that PageLoader renders and turns touches into page turns or a centre-tap
 * callback. Each size change builds a fresh NonePageAnim for the new size and passes the size to
 * the loader; getPageLoader does the same when layout has already happened, so the loader is
 * prepared once a size is known. Touch events go to the animation, except a still tap in the
 * middle third, which goes to TouchListener. drawCurPage is how a render reaches the screen: the
 * loader draws into the animation's bitmap, then invalidate() leads onDraw to paint it.
 */
package com.lormetro.reader.core.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lormetro.reader.core.widget.animation.NonePageAnim;
import com.lormetro.reader.core.widget.animation.PageAnimation;

/**
 * 阅读页：画出 PageLoader 排好的当前页。点左右两边翻页（交给翻页动画），点中间回调 TouchListener.center()。
 */
public class PageView extends View {

    /**
     * Rebuilt on every size change, so any previous animation and its bitmaps are replaced.
     */
    private PageAnimation mPageAnim;
    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Scaled distance in pixels a finger must move sideways before a tap counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    private boolean isMove;

    /**
     * Bridges the animation to the loader: the booleans the animation sees are what
     * PageLoader.prev() and next() return.
     */
    private final PageAnimation.OnPageChangeListener mPageListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            return mPageLoader.prev();
        }

        @Override
        public boolean hasNext() {
            return mPageLoader.next();
        }
    };

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPageAnim = new NonePageAnim(w, h, this, mPageListener);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture is still consumed while the view has no size or loader, so events are not
        // handed to parent views.
        if (mPageAnim == null || mPageLoader == null) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sticky within one gesture: once the horizontal distance passes the slop, a later
                // return to the start point still counts as a move. Only x is compared.
                isMove = isMove || Math.abs(x - mDownX) > mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                // 点在中间三分之一
                if (!isMove && x > getWidth() / 3f && x < getWidth() * 2 / 3f) {
                    if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                    return true;
                }
                break;
        }
        // DOWN, MOVE and any UP outside the middle band all reach the animation.
        return mPageAnim.onTouchEvent(event);
    }

    /**
     * 本视图的页面加载器
     */
    public PageLoader getPageLoader(int bookId) {
        // Each call replaces the loader, and the listener above then talks to the new one.
        mPageLoader = new PageLoader(this, bookId);
        if (getWidth() > 0) {
            mPageLoader.prepareDisplay(getWidth(), getHeight());
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /**
     * 把加载器的当前页画进翻页动画的位图并刷新
     */
    void drawCurPage() {
        // Nothing is drawn before the first size change, because there is no bitmap until then.
        if (mPageAnim == null) {
            return;
        }
        mPageLoader.drawPage(mPageAnim.getNextBitmap());
        invalidate();
    }

    public interface TouchListener {
        void center();
    }
}
