package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a;

/**
 * A filter list adapter the filter page can free when it leaves a group.
 */
public interface IFilterAdapter {

    /**
     * Recycles the adapter's thumbnails and source and drops its listener; the adapter shows
     * nothing afterwards.
     */
    void release();
}
