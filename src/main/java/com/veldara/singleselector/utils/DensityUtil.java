package com.veldara.singleselector.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Density-independent pixels to pixels for the context's display: 32 dp is 64 px at density 2.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
