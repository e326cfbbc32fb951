/*
 * Supplies the "Portrait M" LUT filter list to BaseLutFilterAdapter: built-in names from a
 * string-array resource, names found by FilterShop in the app's files directory under the
 * "portrait_m" key, and a selection hook that forwards to the portrait-M callback of IFilterEvent.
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
 * 肖像M
 */

public final class PortraitMFilterAdapter extends BaseLutFilterAdapter {
    public PortraitMFilterAdapter(Context context, Bitmap bitmap, IFilterEvent event) {
        super(context, bitmap, event);
    }

    @Override
    public final String[] getResourceFilterNames(Resources resources) {
        return resources.getStringArray(R.array.portrait_m_filters);
    }

    @Override
    public final String[] getFileFilterNames(Context context) {
        // The lookup is rooted at the absolute path of the app's private files directory, so the
        // result depends on what FilterShop finds there for "portrait_m".
        return FilterShop.getFilterFiles(context.getFilesDir().getAbsolutePath(), "portrait_m");
    }

    @Override
    public final void onFilterSelected(Filter filter, int index, String name) {
        // With no IFilterEvent attached, a selection is dropped without any callback.
        if (filterEvent != null) {
            filterEvent.onPortraitMFilterSelected(filter, index, name);
        }
    }
}
