/* Stand-in for the native image-filter library's brightness step (library not served): adds an offset to each colour channel in Java. */
package com.filter.photofilters.imageprocessors.subfilter;

import android.graphics.Bitmap;

import com.filter.photofilters.imageprocessors.NativeImageProcessor;
import com.filter.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    /** Offset added to each channel, -255..255. The callers pass none, so it stays 0. */
    private int brightness = 0;

    public BrightnessSubFilter() {
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = NativeImageProcessor.clamp(i + brightness);
        }
        NativeImageProcessor.applyTables(bitmap, table, table, table);
        return bitmap;
    }
}
