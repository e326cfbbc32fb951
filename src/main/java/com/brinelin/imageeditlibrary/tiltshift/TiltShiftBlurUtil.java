package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

/**
 * What the linear (band) and round tilt-shifts share: the focus shape is centred on offset and
 * sized by scale view pixels. The touch handling of TiltShiftImageView moves and scales it;
 * refresh redraws the blur layer and the guide, and updateCursor runs the guide's fade
 * animations. Subclasses name their blur layer and guide views and draw them in refresh.
 */
public abstract class TiltShiftBlurUtil {
    public Context context;
    public Bitmap originalBitmap;
    public Bitmap blurBitmap;
    /** Fades the guide in. */
    public Animation alphaInAnimation;
    /** Fades the guide out. */
    public Animation photoAlphaOutAnimation;
    /** Fades the blur layer in when the mode is chosen. */
    public Animation photoAlphaInAnimation;

    public Point lastPoint = new Point();
    public Point currentPoint = new Point();
    /** Centre of the focus shape in view pixels. */
    public Point offset = new Point();
    /** Size of the focus shape in view pixels. */
    public float scale;
    public double lastDistance;
    public boolean dragging;
    public long lastTouchTime;
    /**
     * What the running animation is for: 1 a tap moved the shape, 2 a drag started, 3 a drag or
     * tap ended; 0 none of these.
     */
    private int cursorMode;

    protected TiltShiftBlurUtil(Context context) {
        this.context = context;
        int viewSize = Utils.getScreenWidth(context);
        this.offset.set(viewSize / 2, viewSize / 2);
        this.scale = viewSize * 0.1875f;
    }

    /** The view that draws the blur layer. */
    protected abstract View blurView();

    /** The guide view drawn at the focus shape's edge. */
    protected abstract View guideView();

    /**
     * Redraws the blur layer and the guide at the shape's state: quality 0 is the quick
     * sharp-edged blur used while dragging, 1 the smooth one.
     */
    public abstract void refresh(int quality);

    /**
     * Keeps the end state of animation and lets it redraw or hide the guide by cursorMode.
     */
    public final void initAnimation(Animation animation) {
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (cursorMode == 1) {
                    refresh(1);
                    guideView().setVisibility(View.VISIBLE);
                } else if (cursorMode == 2) {
                    refresh(0);
                    guideView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (cursorMode == 1) {
                    updateCursor(guideView(), photoAlphaOutAnimation, 3);
                } else if (cursorMode == 3) {
                    cursorMode = 0;
                    guideView().clearAnimation();
                    guideView().setVisibility(View.GONE);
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
     * Shows the shape's blur layer, drawn smooth, fading in.
     */
    public final void showBlur() {
        cursorMode = 0;
        refresh(1);
        blurView().setVisibility(View.VISIBLE);
        if (photoAlphaInAnimation != null) {
            blurView().startAnimation(photoAlphaInAnimation);
        }
    }
}
