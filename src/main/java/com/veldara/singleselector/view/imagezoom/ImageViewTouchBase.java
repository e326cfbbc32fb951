package com.veldara.singleselector.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view's base under the name this app uses. The zoom, pan and fit logic and
 * its {@code DisplayType} values are the imagezoom library's.
 */
public abstract class ImageViewTouchBase extends it.sephiroth.android.library.imagezoom.ImageViewTouchBase {

    public ImageViewTouchBase(Context context) {
        super(context);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
