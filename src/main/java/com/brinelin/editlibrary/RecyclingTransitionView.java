/*
 * Draws the view's image with a white quarter-circle arc that turns once per second while an
 * animator exists. startTransition builds an endless, linear ValueAnimator from 0 to 360 whose
 * updates store the angle in sweepStart and request a redraw. onDraw adds the 90-degree arc from
 * that angle only while the animator field is non-null. stopTransition cancels and drops the
 * animator, so the next redraw shows the bare image; leaving the window stops it too.
 */
package com.brinelin.editlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The "downloading" mark of the filter shop: its image with an arc running round it in a loop
 * between startTransition and stopTransition.
 */
public class RecyclingTransitionView extends AppCompatImageView {
    private static final long CYCLE_MS = 1000L;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ValueAnimator animator;
    private float sweepStart;

    public RecyclingTransitionView(Context context) {
        this(context, null);
    }

    public RecyclingTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclingTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 3 dp in pixels, e.g. 9 px on a density-3 screen; onDraw also uses it as
        // the arc's inset.
        arcPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startTransition() {
        // A call while running keeps the current animator, so animators never stack up; a
        // cancelled or finished one is replaced.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The angle, 0 to 360, where the arc begins; invalidate makes onDraw redraw the
                // arc at it.
                sweepStart = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopTransition() {
        if (animator != null) {
            animator.cancel();
            // A null animator is what tells onDraw to skip the arc, so the invalidate below clears
            // it.
            animator = null;
        }
        invalidate();
    }

    public boolean isTransitionRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps an endless animator from going on invalidating a view that is no
        // longer attached.
        stopTransition();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // A stroke straddles its path, so an inset of the full width keeps it inside the view: a
        // 100 px view with a 9 px stroke gives a rect from 9 to 91.
        float inset = arcPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, sweepStart, 90f, false, arcPaint);
    }
}
