/*
 * Reads the context's current display metrics on each call, giving sizes in pixels. dp2px forwards
 * to DensityUtils, so both give the same unrounded float.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion with the context's display metrics.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
