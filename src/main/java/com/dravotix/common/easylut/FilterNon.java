package com.dravotix.common.easylut;

import android.graphics.Bitmap;

/**
 * The "no filter" entry: apply returns an unchanged copy, so callers may recycle the result
 * without touching the source.
 */
public final class FilterNon implements Filter {

    @Override
    public Bitmap apply(Bitmap src) {
        return src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public void release() {
    }
}
