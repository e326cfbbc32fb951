package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The editor's zoomable image, built on the imagezoom library's touch view. It adds the display
 * types under the editor's own enum, and fits a new picture at once when the view already has its
 * size: the editor reads getBitmapRect() right after setting a picture (crop, vignette), while the
 * library alone fits it only at the next layout pass.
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

    @Override
    protected void setImageDrawableInternal(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        super.setImageDrawableInternal(drawable, initialMatrix, minZoom, maxZoom);
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        }
    }
}
