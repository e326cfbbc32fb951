package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * The size, in pixels of the source file, that the picture has after the crops of this editing
 * session. The editor builds its save sizes from it once a crop is recorded.
 */
public final class CropHolder {
    public static int width;
    public static int height;

    private CropHolder() {
    }

    /**
     * True once a crop has recorded a size.
     */
    public static boolean isCropped() {
        return width > 0 && height > 0;
    }

    public static void swapSize() {
        int w = width;
        width = height;
        height = w;
    }

    /**
     * Forgets the recorded crop size.
     */
    public static void resetCrop() {
        width = 0;
        height = 0;
    }
}
