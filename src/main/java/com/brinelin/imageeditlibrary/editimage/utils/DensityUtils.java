/*
 * Multiplies dp by the display density, unrounded, and dpToPx only forwards to dipToPx: 10 dp at
 * density 2.0 gives 20 px.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;

/** dp to pixels with the context's display density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dipToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
