/*
 * Holds the state of a circular focus overlay drawn on a RoundView: its centre, radius, touch
 * bookkeeping and animations. Animations prepared by setupAnimation are started through
 * startAnimationWithState. That method records a state number, which the listener reads at start
 * and end to decide whether to refresh the circle, show the view, or redraw the circle into the
 * view's bitmap. getTouchCorner hit-tests a touch against the corners of the circle's bounding
 * square. focusView must be assigned before any drawing or size change, since the constructor
 * leaves it null.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.selsavik.hd.camera.selfie.pro.ui.module.RoundView;
import com.brinelin.imageeditlibrary.tiltshift.Point;
import com.brinelin.imageeditlibrary.tiltshift.Utils;

public final class TiltShiftController {
    public Point center = new Point();
    public Point lastPoint = new Point();
    public Point currentPoint = new Point();
    public float lastResizeX;
    public float lastResizeY;
    public float radius;
    public Context context;

    public long downTime;
    public int touchSlop;

    public boolean isVisible;
    public boolean resizing;
    public boolean moved;
    public int corner;


    public RoundView focusView;
    private int sizePx;
    private float density;

    // Animation
    int animationState;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation fadeOutAnimation;

    public TiltShiftController(Context context) {
        this.context = context;
        sizePx = Utils.getScreenWidth(context);

        // Starts centred in a square whose side is the screen width: 1080 px gives centre (540,
        // 540) and radius 216.
        center.set(sizePx / 2, sizePx / 2);
        radius = sizePx * 0.2f;
        // density turns the 40 dp corner hit size in getTouchCorner into pixels.
        density = context.getResources().getDisplayMetrics().density;
    }

    public final void onSizeChanged(int w, int h) {
        // Forwards the new size to focusView, which must already be set.
        focusView.resetBitmap(w, h);
    }


    public final void setupAnimation(Animation animation) {
        // Fill-after, once enabled, keeps the last frame applied after the animation ends instead
        // of snapping back.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                // States 1 and 4 refresh the circle and show the view, 2 only shows it, 3 only
                // refreshes, and any other value does nothing.
                switch (animationState) {
                    case 1:
                        updateCircle();
                        focusView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        focusView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        updateCircle();
                        break;
                    case 4:
                        updateCircle();
                        focusView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Every known state redraws the circle into the bitmap at the end; state 3
                // refreshes the frame first.
                switch (animationState) {
                    case 1:
                        drawFocusCircle();
                        break;
                    case 2:
                        drawFocusCircle();
                        break;
                    case 3:
                        updateCircle();
                        drawFocusCircle();
                        break;
                    case 4:
                        drawFocusCircle();
                        break;
                }
            }
        });
    }

    public final void startAnimationWithState(View target, Animation animation, int state) {
        // The state must be set before starting because the shared listener reads it in
        // onAnimationStart; a later call changes it for any animation still running.
        animationState = state;
        target.startAnimation(animation);
    }

    public final void updateCircle() {
        // Draws the circle frame from the current centre and radius, then requests a redraw.
        focusView.drawFocusFrame(center.x, center.y, radius);
        focusView.invalidate();
    }

    final void drawFocusCircle() {
        RoundView view = focusView;
        float circleX = center.x;
        float circleY = center.y;
        float circleRadius = radius;
        // save and restore scope the clip, so later drawing on the same canvas is not limited to
        // bound.
        view.canvas.save();
        if (view.bound != null) {
            // 首次绘制时把裁剪区域移到画布中心
            if (view.centerPending) {
                Rect clipBounds = view.canvas.getClipBounds();
                int centerX = clipBounds.centerX();
                int centerY = clipBounds.centerY();
                view.bound.offset(centerX - view.bound.centerX(), centerY - view.bound.centerY());
                view.centerPending = false;
            }
            view.canvas.clipRect(view.bound);
        }
        view.canvas.drawPaint(view.clearPaint);
        view.canvas.drawCircle(circleX, circleY, circleRadius, view.borderPaint);
        view.canvas.restore();
        // The bitmap is set on the view again only if it exists and is not recycled, since a
        // recycled bitmap cannot be drawn.
        if (view.bitmap != null && !view.bitmap.isRecycled()) {
            view.setImageBitmap(view.bitmap);
        }
        focusView.invalidate();
    }

    // 返回被触摸的角: 1左上, 2右上, 3左下, 4右下, 0无
    public final int getTouchCorner(MotionEvent event) {
        float xTouch = event.getX(), yTouch = event.getY();
        // 40 dp in pixels, so 120 px at density 3.
        float cornerSize = 40.0f * density;
        // Each test compares squared distances, with no square root. Corners are checked top-left,
        // top-right, bottom-left, bottom-right, and the first match wins when zones overlap.
        // Example: centre (540, 540), radius 216, touch (350, 340): 26² + 16² = 932 < 14400 gives
        // 1.
        if ((xTouch - (center.x - radius)) * (xTouch - (center.x - radius))
                + (yTouch - (center.y - radius)) * (yTouch - (center.y - radius)) < cornerSize * cornerSize) {
            return 1;
        } else if ((xTouch - (center.x + radius)) * (xTouch - (center.x + radius))
                + (yTouch - (center.y - radius)) * (yTouch - (center.y - radius)) < cornerSize * cornerSize) {
            return 2;
        } else if ((xTouch - (center.x - radius)) * (xTouch - (center.x - radius))
                + (yTouch - (center.y + radius)) * (yTouch - (center.y + radius)) < cornerSize * cornerSize) {
            return 3;
        } else if ((xTouch - (center.x + radius)) * (xTouch - (center.x + radius))
                + (yTouch - (center.y + radius)) * (yTouch - (center.y + radius)) < cornerSize * cornerSize) {
            return 4;
        }
        // 0 means the touch is at least 40 dp from every corner.
        return 0;
    }
}
