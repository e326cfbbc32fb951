package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The editor's main image: pinch zoom, scroll and double tap from the imagezoom library, and a
 * listener told of every fling.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface OnFlingListener {
        /**
         * velocity is the fling's speed in pixels per second.
         */
        void onFling(float velocity);
    }

    private OnFlingListener flingListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingListener(OnFlingListener listener) {
        this.flingListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingListener != null) {
            flingListener.onFling((float) Math.hypot(velocityX, velocityY));
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
