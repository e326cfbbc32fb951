package com.veldara.singleselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The card viewer's list. Flings are slowed down so one swipe moves about one card, and while
 * doubleTapEnabled is set (a card zoomed in by double tap) the list leaves touches to the card so
 * the zoomed picture can be panned.
 */
public class SpeedRecyclerView extends RecyclerView {
    private static final float FLING_SCALE_DOWN_FACTOR = 0.5f;
    private static final int FLING_MAX_VELOCITY = 8000;

    public boolean doubleTapEnabled = false;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(solveVelocity(velocityX), solveVelocity(velocityY));
    }

    private static int solveVelocity(int velocity) {
        int scaled = (int) (velocity * FLING_SCALE_DOWN_FACTOR);
        if (scaled > 0) {
            return Math.min(scaled, FLING_MAX_VELOCITY);
        }
        return Math.max(scaled, -FLING_MAX_VELOCITY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (doubleTapEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
