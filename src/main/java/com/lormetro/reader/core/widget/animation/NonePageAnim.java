/*
 * A page turn without animation: startAnim does nothing, and both move and static drawing paint
 * one full bitmap at the origin.
 */
package com.lormetro.reader.core.widget.animation;

import android.graphics.Canvas;
import android.view.View;

public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, PageAnimation.OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnim() {

    }

    @Override
    public void drawMove(Canvas canvas) {
        // isCancel is inherited state: a cancelled turn keeps the current page, otherwise the next
        // page appears whole.
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

}
