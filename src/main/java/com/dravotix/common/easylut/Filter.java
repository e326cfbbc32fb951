package com.dravotix.common.easylut;

import android.graphics.Bitmap;

/**
 * A colour filter for whole bitmaps. apply returns a new bitmap and leaves its argument as it was.
 */
public interface Filter {

    Bitmap apply(Bitmap src);

    /**
     * Drops what the filter holds. A released filter must not be applied again.
     */
    void release();
}
