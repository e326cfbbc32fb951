/* Stand-in for the native image-filter library's contrast step (library not served): scales each colour channel about mid-grey in Java. */
package com.filter.photofilters.imageprocessors.subfilter;

import android.graphics.Bitmap;

import com.filter.photofilters.imageprocessors.NativeImageProcessor;
import com.filter.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    /** Factor applied around 127.5. The callers pass none, so it stays 1. */
    private float contrast = 1.0f;

    public ContrastSubFilter() {
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = NativeImageProcessor.clamp(Math.round((i - 127.5f) * contrast + 127.5f));
        }
        NativeImageProcessor.applyTables(bitmap, table, table, table);
        return bitmap;
    }
}
