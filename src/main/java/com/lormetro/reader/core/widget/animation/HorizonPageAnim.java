/*
 * Turns touches into page turns for the horizontal animations and keeps the two page bitmaps,
 * leaving the drawing of moving and still frames to subclasses. A drag past the touch slop decides
 * the direction once per gesture and asks the listener for that page at once. A tap is decided
 * only on release. On release, a turn that the listener accepted starts the animation.
 */
package com.lormetro.reader.core.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 左右翻页：点在左半边翻上一页，右半边翻下一页；手指向左拖翻下一页，向右拖翻上一页。
 * 屏上的页在 mNextBitmap；翻页时它换到 mCurBitmap，新页画进空出来的 mNextBitmap。
 * 没有可翻的页时 isCancel 为 true，屏上仍是 mCurBitmap。
 */
public abstract class HorizonPageAnim extends PageAnimation {

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    protected boolean isCancel = false;

    /**
     * Distance in pixels that a finger must travel before a touch counts as a drag rather than a
     * tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private boolean isMove;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public abstract void drawMove(Canvas canvas);

    public abstract void drawStatic(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move past the slop decides the turn; later moves in the same
                // gesture are ignored here.
                if (!isMove && Math.abs(x - mDownX) > mTouchSlop) {
                    isMove = true;
                    // Dragging left, with x below the down point, asks for the next page.
                    // isRunning stays false when there is none, so the still frame is drawn.
                    isRunning = turn(x < mDownX);
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag has already turned, so only its success is checked; a tap turns now, by
                // side. Example: on a 1080-pixel view a tap at x 700 passes 540 and goes to the
                // next page, while a tap at x 300 goes to the previous one.
                boolean turned = isMove ? !isCancel : turn(x > mViewWidth / 2f);
                isRunning = false;
                if (turned) {
                    startAnim();
                }
                mView.invalidate();
                break;
        }
        return true;
    }

    private boolean turn(boolean toNext) {
        // After a failed turn the on-screen page is already in mCurBitmap, so it is not swapped a
        // second time.
        if (!isCancel) {
            swapBitmap();
        }
        // Cleared before the listener is asked, so a getNextBitmap call made during that request
        // returns the freed bitmap without swapping back.
        isCancel = false;
        boolean has = toNext ? mListener.hasNext() : mListener.hasPrev();
        isCancel = !has;
        return has;
    }

    private void swapBitmap() {
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public Bitmap getNextBitmap() {
        // 上次没翻成时屏上是 mCurBitmap：换回来，在屏上这张位图里重画
        if (isCancel) {
            swapBitmap();
            isCancel = false;
        }
        return mNextBitmap;
    }
}
