package com.brinelin.imageeditlibrary.tiltshift;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to an exact size for the tilt-shift overlays.
 */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /**
     * Returns null for a null bitmap, the bitmap itself when it already has the size, and a
     * filtered copy otherwise.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
