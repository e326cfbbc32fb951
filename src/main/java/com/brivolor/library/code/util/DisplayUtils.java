package com.brivolor.library.code.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp in pixels at the context's density, rounded: 100 dp at density 3 gives 300.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
