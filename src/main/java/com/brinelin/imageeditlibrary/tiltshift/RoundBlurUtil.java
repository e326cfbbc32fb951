package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

/**
 * State and drawing of the round tilt-shift. The focus circle is centred on offset with a radius
 * of scale view pixels. The touch handling of TiltShiftImageView moves and scales it; refresh
 * redraws the blur layer and the ring, and updateCursor runs the ring's fade animations.
 */
public final class RoundBlurUtil {
    public Context context;
    public RoundBlurView roundBlurView;
    /** The ring guide at the circle's edge. */
    public RoundView roundView;
    public Bitmap originalBitmap;
    public Bitmap blurBitmap;
    /** Fades the ring in. */
    public Animation alphaInAnimation;
    /** Fades the ring out. */
    public Animation photoAlphaOutAnimation;
    /** Fades the blur layer in when the round mode is chosen. */
    public Animation photoAlphaInAnimation;

    public Point lastPoint = new Point();
    public Point currentPoint = new Point();
    /** Centre of the circle in view pixels. */
    public Point offset = new Point();
    /** Radius of the circle in view pixels. */
    public float scale;
    public double lastDistance;
    public boolean dragging;
    public long lastTouchTime;
    /**
     * What the running animation is for: 1 a tap moved the circle, 2 a drag started, 3 a drag or
     * tap ended; 0 none of these.
     */
    private int cursorMode;

    public RoundBlurUtil(Context context) {
        this.context = context;
        int viewSize = Utils.getScreenWidth(context);
        this.offset.set(viewSize / 2, viewSize / 2);
        this.scale = viewSize * 0.1875f;
    }

    /**
     * Keeps the end state of animation and lets it redraw or hide the ring by cursorMode.
     */
    public final void initAnimation(Animation animation) {
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (cursorMode == 1) {
                    refresh(1);
                    roundView.setVisibility(View.VISIBLE);
                } else if (cursorMode == 2) {
                    refresh(0);
                    roundView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (cursorMode == 1) {
                    updateCursor(roundView, photoAlphaOutAnimation, 3);
                } else if (cursorMode == 3) {
                    cursorMode = 0;
                    roundView.clearAnimation();
                    roundView.setVisibility(View.GONE);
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
     * Redraws the blur layer and the ring at the circle's state: quality 0 is the quick
     * sharp-edged blur used while dragging, 1 the smooth one.
     */
    public final void refresh(int quality) {
        if (roundBlurView != null) {
            roundBlurView.drawBlur(quality == 0 ? 0 : 1, offset.x, offset.y, scale, blurBitmap, originalBitmap);
        }
        if (roundView != null) {
            roundView.drawRing(offset.x, offset.y, scale);
        }
    }

    /**
     * Shows the circle's blur layer, drawn smooth, fading in.
     */
    public final void showBlur() {
        cursorMode = 0;
        refresh(1);
        roundBlurView.setVisibility(View.VISIBLE);
        if (photoAlphaInAnimation != null) {
            roundBlurView.startAnimation(photoAlphaInAnimation);
        }
    }
}
