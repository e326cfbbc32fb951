package com.veldara.singleselector.view;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView into a card pager: a swipe settles with one card centred, cards
 * shrink as they move away from the centre, and attaching brings card {@link #position} to the
 * centre. position is the focused card; the screen that owns the list keeps it up to date.
 */
public class CardScaleHelper {
    /**
     * Scale of a card one card-width or more away from the centre.
     */
    private static final float MIN_SCALE = 0.9f;

    public int position = 0;

    private RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final RecyclerView.OnScrollListener scaleListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scaleCards();
        }
    };

    /**
     * Can be called again for the same list, e.g. after its data changed: it then only moves to
     * position again. Moving to a card other than the first ends with a short smooth scroll, so the
     * list's scroll listeners see it settle (SCROLL_STATE_IDLE).
     */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scaleListener);
            }
            this.recyclerView = recyclerView;
            recyclerView.addOnScrollListener(scaleListener);
            snapHelper.attachToRecyclerView(recyclerView);
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        final int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        final int target = Math.max(0, Math.min(position, count - 1));
        // The jump lands next to the target; once it is laid out, the last card is scrolled in.
        recyclerView.scrollToPosition(target > 0 ? target - 1 : 0);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (target > 0) {
                    recyclerView.smoothScrollToPosition(target);
                }
                scaleCards();
            }
        });
        recyclerView.requestLayout();
    }

    private void scaleCards() {
        if (recyclerView == null) {
            return;
        }
        int width = recyclerView.getWidth();
        if (width <= 0) {
            return;
        }
        float center = width / 2.0f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childWidth = Math.max(child.getWidth(), 1);
            float childCenter = (child.getLeft() + child.getRight()) / 2.0f;
            float fraction = Math.min(1.0f, Math.abs(childCenter - center) / childWidth);
            float scale = 1.0f - (1.0f - MIN_SCALE) * fraction;
            child.setScaleY(scale);
        }
    }
}
