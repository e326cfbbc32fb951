/*
 * Lays out the card list in a line and replaces its smooth scroll with one that ends with the
 * target card centred and moves at a fixed physical pace.
 */
package com.veldara.singleselector.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout for the card viewer. A smooth scroll to a position ends with that card centred
 * rather than just brought into view.
 */
public class PhotoLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 60f;

    public PhotoLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Distance from the view's centre to the box's centre, with snapPreference
                // ignored. For example, a box of 0..1000 and a view at 600..900 give 500 - 750 =
                // -250.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 60 ms per inch: at 480 dpi each pixel takes 0.125 ms, so the scroll runs at the
                // same physical speed on any screen density.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
