/*
 * Supplies one category of LUT filters to the shared base adapter. Display names come from a
 * string-array resource, LUT image files are looked up under the app's files directory with the
 * "architecture_m" key, and taps are forwarded to the matching event callback.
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
 * 建筑m风格滤镜适配器
 *
 */
public final class ArchitectureMFilterAdapter extends BaseLutFilterAdapter {
    public ArchitectureMFilterAdapter(Context context, Bitmap sourceBitmap, IFilterEvent filterEvent) {
        super(context, sourceBitmap, filterEvent);
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final String[] getResourceFilterNames(Resources resources) {
        // The length of this array sets the item count. Entry 0 is the unfiltered row, so name n
        // pairs with the file at index n-1.
        return resources.getStringArray(R.array.architecture_m_filters);
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final String[] getFileFilterNames(Context context) {
        // Must hold at least one path fewer than there are names, one for each filtered row.
        return FilterShop.getFilterFiles(context.getFilesDir().getAbsolutePath(), "architecture_m");
    }

    @Override // com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BaseLutFilterAdapter
    public final void onFilterSelected(Filter filter, int position, String name) {
        // No callback is made once release has cleared filterEvent.
        if (this.filterEvent != null) {
            this.filterEvent.onArchitectureMFilterSelected(filter, position, name);
        }
    }
}
