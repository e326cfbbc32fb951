/*
 * Hooks BaseLutFilterAdapter up to the life group. Names come from the life_filters string array,
 * LUT paths come through FilterShop from the files directory, and a chosen filter is reported
 * through IFilterEvent.onLifeFilterSelected. The constructor only forwards its arguments to the
 * base class.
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
 * Life LUT filters from the filter shop.
 */
public final class LifeFilterAdapter extends BaseLutFilterAdapter {
    public LifeFilterAdapter(Context context, Bitmap sourceBitmap, IFilterEvent filterEvent) {
        super(context, sourceBitmap, filterEvent);
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final String[] getResourceFilterNames(Resources resources) {
        // getStringArray throws Resources.NotFoundException when the array resource does not
        // exist.
        return resources.getStringArray(R.array.life_filters);
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final String[] getFileFilterNames(Context context) {
        // LUT files the shop downloaded for the life group; path i is used by position i + 1.
        return FilterShop.getFilterFiles(context.getFilesDir().getAbsolutePath(), "life");
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final void onFilterSelected(Filter filter, int position, String name) {
        // A null listener means the selection is ignored. Otherwise the filter, position and name
        // go through unchanged.
        if (this.filterEvent != null) {
            this.filterEvent.onLifeFilterSelected(filter, position, name);
        }
    }
}
