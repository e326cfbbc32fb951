package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

/**
 * State and drawing of the linear (band) tilt-shift. The band is centred on offset, turned by
 * rotation degrees and scale view pixels high. The touch handling of TiltShiftImageView moves,
 * turns and scales it; refresh redraws the blur layer and the guide lines, and updateCursor runs
 * the guide lines' fade animations.
 */
public final class LinearBlurUtil {
    public Context context;
    public LinearBlurView linearBlurView;
    /** The guide lines at the band's edges. */
    public LineView lineView;
    public Bitmap originalBitmap;
    public Bitmap blurBitmap;
    /** Fades the guide lines in. */
    public Animation alphaInAnimation;
    /** Fades the guide lines out. */
    public Animation photoAlphaOutAnimation;
    /** Fades the blur layer in when the band mode is chosen. */
    public Animation photoAlphaInAnimation;

    public Point lastPoint = new Point();
    public Point currentPoint = new Point();
    public Point firstPointDown = new Point();
    public Point secondPointDown = new Point();
    public Point firstPointCurrent = new Point();
    public Point secondPointCurrent = new Point();
    /** Centre of the band in view pixels. */
    public Point offset = new Point();
    /** Turn of the band in degrees. */
    public float rotation;
    /** Height of the band in view pixels. */
    public float scale;
    public double lastDistance;
    public boolean dragging;
    public long lastTouchTime;
    /**
     * What the running animation is for: 1 a tap moved the band, 2 a drag started, 3 a drag or
     * tap ended; 0 none of these.
     */
    private int cursorMode;

    public LinearBlurUtil(Context context) {
        this.context = context;
        int viewSize = Utils.getScreenWidth(context);
        this.offset.set(viewSize / 2, viewSize / 2);
        this.scale = viewSize * 0.1875f;
    }

    /**
     * Keeps the end state of animation and lets it redraw or hide the guides by cursorMode.
     */
    public final void initAnimation(Animation animation) {
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (cursorMode == 1) {
                    refresh(1);
                    lineView.setVisibility(View.VISIBLE);
                } else if (cursorMode == 2) {
                    refresh(0);
                    lineView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (cursorMode == 1) {
                    updateCursor(lineView, photoAlphaOutAnimation, 3);
                } else if (cursorMode == 3) {
                    cursorMode = 0;
                    lineView.clearAnimation();
                    lineView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
    }

    /**
     * Runs animation on view for the given cursor mode (see cursorMode).
     */
    public final void updateCursor(View view, Animation animation, int mode) {
        this.cursorMode = mode;
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * Redraws the blur layer and the guide lines at the band's state: quality 0 is the quick
     * sharp-edged blur used while dragging, 1 the smooth one.
     */
    public final void refresh(int quality) {
        if (linearBlurView != null) {
            linearBlurView.drawBlur(quality == 0 ? 0 : 1, offset.x, offset.y, rotation, scale, blurBitmap, originalBitmap);
        }
        if (lineView != null) {
            lineView.drawLines(offset.x, offset.y, rotation, scale);
        }
    }

    /**
     * Shows the band's blur layer, drawn smooth, fading in.
     */
    public final void showBlur() {
        cursorMode = 0;
        refresh(1);
        linearBlurView.setVisibility(View.VISIBLE);
        if (photoAlphaInAnimation != null) {
            linearBlurView.startAnimation(photoAlphaInAnimation);
        }
    }
}
