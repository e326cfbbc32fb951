package com.veldara.singleselector.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The imagezoom library's pinch/double-tap zoom view with the single-tap listener and scale-type
 * behaviour this app's callers expect.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    public interface SingleTapListener {
        void onSingleTap();
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSingleTapListener(final SingleTapListener listener) {
        if (listener == null) {
            setSingleTapListener((OnImageViewTouchSingleTapListener) null);
            return;
        }
        setSingleTapListener(new OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                listener.onSingleTap();
            }
        });
    }

    /**
     * Zoom and pan draw through the image matrix, so the view stays on MATRIX; other scale types
     * are ignored. The initial fit is chosen with setDisplayType.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }
}
