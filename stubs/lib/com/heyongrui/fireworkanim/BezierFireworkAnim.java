// Stand-in for BezierFireworkAnim (com.heyongrui.fireworkanim, not served by any registry): sparks fly out of a
// view along quadratic Bezier curves and fade, drawn on an overlay added to the activity's window.
package com.heyongrui.fireworkanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class BezierFireworkAnim {

    private static final int SPARKS = 10;
    private static final int[] COLORS = {Color.parseColor("#FF5A5F"), Color.parseColor("#FFB400"),
            Color.parseColor("#00A699"), Color.parseColor("#7B68EE")};

    private final Activity activity;

    public BezierFireworkAnim(Activity activity) {
        this.activity = activity;
    }

    public void startAnim(View target) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        target.getLocationInWindow(location);
        final FireworkView view = new FireworkView(activity,
                location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(700);
        animator.addUpdateListener(a -> view.setProgress((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(view);
            }
        });
        animator.start();
    }

    private static class FireworkView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float startX, startY;
        private final float[] controlX = new float[SPARKS], controlY = new float[SPARKS];
        private final float[] endX = new float[SPARKS], endY = new float[SPARKS];
        private final float radius;
        private float progress;

        FireworkView(Context context, float x, float y) {
            super(context);
            startX = x;
            startY = y;
            float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            radius = 3 * dp;
            for (int i = 0; i < SPARKS; i++) {
                // The sparks fan out over the upper half circle, at three alternating distances,
                // and each arcs upward on the way out.
                double angle = Math.PI + Math.PI * (i + 0.5) / SPARKS;
                float distance = (50 + 20 * (i % 3)) * dp;
                endX[i] = x + (float) Math.cos(angle) * distance;
                endY[i] = y + (float) Math.sin(angle) * distance;
                controlX[i] = (x + endX[i]) / 2;
                controlY[i] = Math.min(y, endY[i]) - 30 * dp;
            }
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float t = progress;
            float u = 1 - t;
            for (int i = 0; i < SPARKS; i++) {
                float px = u * u * startX + 2 * u * t * controlX[i] + t * t * endX[i];
                float py = u * u * startY + 2 * u * t * controlY[i] + t * t * endY[i];
                paint.setColor(COLORS[i % COLORS.length]);
                paint.setAlpha((int) (255 * u));
                canvas.drawCircle(px, py, radius * (1 - t / 2), paint);
            }
        }
    }
}
