/*
 * Plugs the black-and-white filter set into the shared LUT adapter. Names are read from a
 * string-array resource, the LUT files are found under the app's files directory by the
 * "blackwhite" key, and selections reach the matching callback on the event listener.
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
 * 黑白风格滤镜适配器
 *
 */
public final class BlackWhiteFilterAdapter extends BaseLutFilterAdapter {
    public BlackWhiteFilterAdapter(Context context, Bitmap sourceBitmap, IFilterEvent filterEvent) {
        super(context, sourceBitmap, filterEvent);
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final String[] getResourceFilterNames(Resources resources) {
        // The row count follows this array, with row 0 as the unfiltered entry and row n using
        // file n-1.
        return resources.getStringArray(R.array.blackwhite_filters);
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final String[] getFileFilterNames(Context context) {
        // Must return at least one path fewer than there are names, one for each filtered row.
        return FilterShop.getFilterFiles(context.getFilesDir().getAbsolutePath(), "blackwhite");
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final void onFilterSelected(Filter filter, int position, String name) {
        // Skipped once release has cleared the listener.
        if (this.filterEvent != null) {
            this.filterEvent.onBlackWhiteFilterSelected(filter, position, name);
        }
    }
}
