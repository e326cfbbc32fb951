package com.dravotix.common.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling helpers for the editor's horizontal lists.
 */
public final class RecyclerViewHelper {
    private RecyclerViewHelper() {
    }

    /**
     * Smoothly brings position into view; an invalid position or a list without adapter is
     * ignored.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (position < 0 || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Scrolls so the item at position sits in the middle of the list. Items not laid out yet are
     * first scrolled into view.
     */
    public static void centerItem(RecyclerView recyclerView, int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (position < 0 || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View item = layoutManager != null ? layoutManager.findViewByPosition(position) : null;
        if (item == null) {
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        boolean horizontal = !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            int itemCenter = (item.getLeft() + item.getRight()) / 2;
            recyclerView.smoothScrollBy(itemCenter - recyclerView.getWidth() / 2, 0);
        } else {
            int itemCenter = (item.getTop() + item.getBottom()) / 2;
            recyclerView.smoothScrollBy(0, itemCenter - recyclerView.getHeight() / 2);
        }
    }
}
