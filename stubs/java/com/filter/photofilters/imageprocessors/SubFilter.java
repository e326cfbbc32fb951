/* Stand-in for the native image-filter library's sub-filter contract (library not served): one step of a FilterChain, done in Java. */
package com.filter.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Works on the pixels of the given mutable bitmap and returns it. */
    Bitmap process(Bitmap bitmap);
}
