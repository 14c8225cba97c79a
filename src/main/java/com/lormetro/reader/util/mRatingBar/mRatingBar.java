/*
 * Draws five stars in a row and fills them from the left in proportion to the score held in star,
 * with the last star partly filled by clipping. onMeasure sizes the row from an exact height or a
 * 14dp default. onDraw rebuilds one star path for the current height and stamps it into each slot.
 * onTouchEvent maps the finger's x to a whole number of stars and passes it to setStar, which
 * clamps the score and triggers a redraw. Touches change the score only while the view is both
 * clickable and enabled.
 */
package com.lormetro.reader.util.mRatingBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormetro.reader.R;

/**
 * 五颗星的评分条。setStar 显示分数（可有小数部分）；可点击时（setClickable(true)）按触点选整颗星。
 */
public class mRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Used as the star edge when the parent does not fix the height; both sizes are dp values
     * truncated to whole pixels, so at density 1.5, 14dp gives 21 px and 3dp gives 4 px.
     */
    private final int defaultStarSize;
    private final int starSpacing;
    /**
     * Current score, kept by setStar between 0 and STAR_COUNT; its fractional part is drawn as a
     * partly filled star.
     */
    private float star;

    public mRatingBar(Context context) {
        this(context, null);
    }

    public mRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public mRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultStarSize = (int) (14 * density);
        starSpacing = (int) (3 * density);
        fullPaint.setColor(ContextCompat.getColor(context, R.color.widget_star_full));
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.widget_star_empty));
    }

    public void setStar(float star) {
        // setStar(7) stores 5 and setStar(-1) stores 0; invalidate schedules onDraw so the new
        // score shows.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = defaultStarSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // With an exact height, the star edge is that height minus vertical padding, so a 60
            // px view with 6 px top and bottom padding draws 48 px stars.
            size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        // Five star slots plus four gaps: at density 2, the default 28 px stars and 6 px gaps give
        // 5*28 + 4*6 = 164 px before padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * size + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + size;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int starSize() {
        // The star edge comes from the laid-out height, not the measured one, and is clamped at 0
        // so that padding larger than the view draws nothing.
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        if (size == 0) return;
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // Share of star i to fill: with star = 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and
            // star 4 gets 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // The clip keeps only the left part of the full-color star drawn over the empty
                // one; restore drops both the clip and the translation before the next slot.
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(starPath, fullPaint);
            }
            canvas.restore();
        }
    }

    /**
     * 五角星路径，外接于 size x size 的方框
     */
    private void buildStar(int size) {
        starPath.reset();
        float c = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten vertices 36 degrees apart, starting straight up at -90 degrees, alternate between
        // the outer radius and 40% of it, tracing five points and the five inner corners.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (c + r * Math.cos(angle));
            float y = (float) (c + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not clickable or is disabled, it behaves as a plain View, so a
        // display-only bar ignores touches.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int size = starSize();
            float x = event.getX() - getPaddingLeft();
            // Each slot is a star plus the gap after it, and the 1-based slot under x is ceil(x /
            // slot). With 28 px stars and 6 px gaps, x = 82 gives 2.41, so three stars; an x at or
            // left of the first edge gives 0 or less and is raised to 1.
            int picked = (int) Math.ceil(x / (size + starSpacing));
            setStar(Math.max(1, Math.min(STAR_COUNT, picked)));
            if (action == MotionEvent.ACTION_DOWN) {
                // Keeps the parent from taking over the gesture, so dragging along the bar keeps
                // updating the score.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }
}
