package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor's zoomable image, built on the imagezoom library's touch view. It adds the display
 * types under the editor's own enum.
 */
public abstract class ImageViewTouchBase extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    /**
     * How the image is fitted to the view: NONE keeps its own size, FIT_TO_SCREEN scales it to
     * fit the view, FIT_IF_BIGGER scales it down only when it is larger than the view.
     */
    public enum DisplayType {
        NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayType(DisplayType type) {
        setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.valueOf(type.name()));
    }
}
