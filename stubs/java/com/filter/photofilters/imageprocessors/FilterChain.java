/* Stand-in for the native image-filter library's filter chain (library not served): runs its sub-filters in the order they were added, in Java. */
package com.filter.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public FilterChain addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
        return this;
    }

    /**
     * Applies every sub-filter in insertion order. An immutable input is copied first; a mutable
     * one is changed in place and returned.
     */
    public Bitmap apply(Bitmap bitmap) {
        Bitmap out = bitmap;
        if (!out.isMutable() || out.getConfig() != Bitmap.Config.ARGB_8888) {
            out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        for (SubFilter subFilter : subFilters) {
            out = subFilter.process(out);
        }
        return out;
    }
}
