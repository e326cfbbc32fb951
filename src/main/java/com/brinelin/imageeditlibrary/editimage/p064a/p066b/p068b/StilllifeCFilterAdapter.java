/*
 * Supplies the "Still life C" LUT filter list to BaseLutFilterAdapter: built-in names from a
 * string-array resource, names found by FilterShop in the app's files directory under the
 * "stilllife_c" key, and a selection hook that forwards to the still-life-C callback of
 * IFilterEvent.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.easylut.Filter;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;

/**
 * 静物C
 */

public final class StilllifeCFilterAdapter extends BaseLutFilterAdapter {
    public StilllifeCFilterAdapter(Context context, Bitmap bitmap, IFilterEvent event) {
        super(context, bitmap, event);
    }

    @Override
    public final String[] getResourceFilterNames(Resources resources) {
        return resources.getStringArray(R.array.stilllife_c_filters);
    }

    @Override
    public final String[] getFileFilterNames(Context context) {
        // The lookup is rooted at the absolute path of the app's private files directory, so the
        // result depends on what FilterShop finds there for "stilllife_c".
        return FilterShop.getFilterFiles(context.getFilesDir().getAbsolutePath(), "stilllife_c");
    }

    @Override
    public final void onFilterSelected(Filter filter, int index, String name) {
        // With no IFilterEvent attached, a selection is dropped without any callback.
        if (filterEvent != null) {
            filterEvent.onStilllifeCFilterSelected(filter, index, name);
        }
    }
}
