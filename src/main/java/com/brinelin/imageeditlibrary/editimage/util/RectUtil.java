package com.brinelin.imageeditlibrary.editimage.util;

import android.graphics.RectF;

/**
 * Rectangle helpers of the editor's views.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /**
     * Scales rect about its own centre by scale, in place.
     */
    public static void scale(RectF rect, float scale) {
        float width = rect.width();
        float height = rect.height();
        float newWidth = width * scale;
        float newHeight = height * scale;
        float dx = (newWidth - width) / 2;
        float dy = (newHeight - height) / 2;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }
}
