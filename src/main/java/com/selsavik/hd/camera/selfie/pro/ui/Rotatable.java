/*
 * Turns finger drags on a view into 3D rotation around its X axis, its Y axis or both, then
 * animates each rotated axis to the nearest half turn when the finger lifts. The constructor
 * copies the Builder settings and registers this object as the view's touch listener, so onTouch
 * drives everything after that. onTouch and the animators keep savedRotationX/Y in step with the
 * view. updateSideVisibility reads those two values to decide whether the front or the back child
 * view is shown. The last touch positions and the per-gesture swipe bases are shared between touch
 * events and are reset when the finger lifts.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;

public final class Rotatable implements View.OnTouchListener {
    private final int animationDuration;
    private View frontView;
    private View backView;
    /**
     * 0 allows both axes, 1 allows only X and 2 allows only Y. Any other value matches neither
     * allowsRotationX nor allowsRotationY, so touches are still consumed but nothing rotates.
     */
    private int rotationAxis;
    private RotationCallback listener;
    private View rotatedView;
    private float originalPivotX;
    private float originalPivotY;
    /**
     * 3 means the front view is showing and 4 means the back view is showing. It starts at 3, so
     * the views are only changed once the back should appear.
     */
    private int visibilityState;
    /**
     * -1 means no scaling base has been set for the current gesture yet. The first MOVE sets it
     * when rotationFactor is set, and UP or CANCEL puts it back to -1.
     */
    private float swipeStartX;
    private float swipeStartY;
    private float rotationFactor;
    private float angleLimit;
    /**
     * These hold positions that have already been through scaleDeltaX/scaleDeltaY, so the
     * difference between a last and a current value is applied directly as degrees.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Copies of the view's rotation. They are read by the Y drag direction check and by
     * updateSideVisibility, and are refreshed during drags and by syncRotationState.
     */
    private float savedRotationX;
    private float savedRotationY;
    private float touchX;
    private float touchY;
    /**
     * -1 until captureScreenSize fills them on the first swipe that needs a screen edge.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * True only when both the front and the back view were found. The class calls
     * updateSideVisibility only under this flag, because that method uses both views.
     */
    private boolean liveUpdate;
    boolean enabled;
    public interface RotationCallback{
    }

    /**
     * -1 marks a setting as unset. The constructor then skips the pivot override and the view
     * lookup, and scaleDeltaX/scaleDeltaY skip the factor or limit formula.
     */
    public static class Builder {
        RotationCallback listener;
        View rotatedView;
        int rotationAxis = -1;
        int frontViewId = -1;
        int backViewId = -1;
        int pivotX = -1;
        int pivotY = -1;
        float rotationFactor = -1;
        float angleLimit = -1;

        public Builder(View rotatedView) {
            this.rotatedView = rotatedView;
        }
    }

    /**
     * The byte argument is ignored; construction is passed to the private constructor.
     */
    public Rotatable(Builder builder, byte b) {
        this(builder);
    }

    private Rotatable(Builder builder)  {
        animationDuration = 300;
        enabled = true;
        liveUpdate = false;
        screenWidth = -1;
        screenHeight = -1;
        visibilityState = 3;
        savedRotationX = 0;
        savedRotationY = 0;
        swipeStartX = -1;
        swipeStartY = -1;
        originalPivotX = -1;
        originalPivotY = -1;

        rotatedView = builder.rotatedView;
        // Records the view's pivot before any Builder pivot is applied.
        originalPivotX = rotatedView.getPivotX();
        originalPivotY = rotatedView.getPivotY();
        listener = builder.listener;
        if (builder.pivotX != -1) {
            rotatedView.setPivotX(builder.pivotX);
        }
        if (builder.pivotY != -1) {
            rotatedView.setPivotY(builder.pivotY);
        }
        if (builder.frontViewId != -1) {
            // findViewById searches rotatedView and its descendants, so the front and back views
            // must sit inside the rotated view.
            frontView = rotatedView.findViewById(builder.frontViewId);
        }
        if (builder.backViewId != -1) {
            backView = rotatedView.findViewById(builder.backViewId);
        }

        rotationAxis = builder.rotationAxis;
        rotationFactor = builder.rotationFactor;
        angleLimit = builder.angleLimit;

        liveUpdate = false;
        if (frontView != null && backView != null) {
            liveUpdate = true;
        }


        // Replaces any touch listener already on the view, and gestures are handled from this
        // point on.
        rotatedView.setOnTouchListener(this);
    }

    /**
     * Animates rotationX from its current value to value. The second argument is used as the
     * duration in milliseconds. When the animation ends, the saved rotation is re-read from the
     * view.
     */
    public void animateRotationX(float value, int angle) {
        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(angle);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        ArrayList<Animator> animations = new ArrayList<Animator>();
        animations.add(createRotationAnimator(View.ROTATION_X, value));
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                syncRotationState(Rotatable.this);


            }
        });
        animation.playTogether(animations);
        animation.start();
    }

    /**
     * ofFloat with one value animates from the property's current value to fromAngle. With
     * liveUpdate on, every frame copies the rotation and refreshes the visible side using axis 1.
     */
    private Animator createRotationAnimator(Property<View, Float> rotationProperty, float fromAngle) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rotatedView, rotationProperty, fromAngle);
        if (liveUpdate) {
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                final int updateMode = 1;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    syncRotationState(Rotatable.this);
                    updateSideVisibility(1);
                }
            });
        }
        return objectAnimator;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Returning false while disabled leaves the event for other handlers.
        if (!enabled) {
            return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release, each allowed axis animates over 300 ms to snapAngle of its current
                // angle. For example, a rotationY of 130 goes to 180.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new FastOutSlowInInterpolator());
                ArrayList<Animator> rotList = new ArrayList<>();

                if (allowsRotationY()) {
                    rotList.add(ObjectAnimator.ofFloat(rotatedView, View.ROTATION_Y, snapAngle(rotatedView.getRotationY())));
                }

                if (allowsRotationX()) {
                    rotList.add(ObjectAnimator.ofFloat(rotatedView, View.ROTATION_X, snapAngle(rotatedView.getRotationX())));
                }

                animatorSet.playTogether(rotList);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        syncRotationState(Rotatable.this);
                    }
                });
                animatorSet.start();

                // Clearing the bases makes the next gesture choose a fresh swipe distance.
                swipeStartX = -1;
                swipeStartY = -1;
                break;

            case MotionEvent.ACTION_DOWN:
                // swipeStartX/Y are still -1 here, so the start position is scaled by angleLimit,
                // or left raw when no limit is set.
                if (allowsRotationX()) {
                    lastTouchY = scaleDeltaY(e.getRawY());
                }
                if (allowsRotationY()) {
                    lastTouchX = scaleDeltaX(e.getRawX());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (allowsRotationX()) {
                    // On the first move with rotationFactor set, the base is the space left in the
                    // drag direction. Example: with screenHeight 2000, a raw lastTouchY of 500 and
                    // the finger moving down, the base is 1500. lastTouchY then rescales to
                    // 500·180/1500 = 60, and a move to 800 gives touchY 96.
                    if (rotationFactor != -1 && swipeStartY == -1) {
                        float startY = lastTouchY;
                        if (e.getRawY() - lastTouchY > 0) {
                            if (screenHeight == -1) {
                                captureScreenSize();
                            }
                            startY = screenHeight - lastTouchY;
                        }
                        swipeStartY = startY;
                        lastTouchY = scaleDeltaY(lastTouchY);
                    }
                    touchY = scaleDeltaY(e.getRawY());
                }

                if (allowsRotationY()) {
                    if (rotationFactor != -1 && swipeStartX == -1) {
                        float startX = lastTouchX;
                        if (e.getRawX() - lastTouchX > 0) {
                            if (screenWidth == -1) {
                                captureScreenSize();
                            }
                            startX = screenWidth - lastTouchX;
                        }
                        swipeStartX = startX;
                        lastTouchX = scaleDeltaX(lastTouchX);
                    }
                    touchX = scaleDeltaX(e.getRawX());
                }

                if (allowsRotationX()) {
                    // Dragging up (raw Y falling) increases rotationX. Java's float % keeps the
                    // sign of the dividend, so the angle stays within (-360, 360), which is the
                    // range snapAngle covers.
                    float updatedRotationX = (rotatedView.getRotationX() + (lastTouchY - touchY)) % 360;
                    rotatedView.setRotationX(updatedRotationX);
                    savedRotationX = updatedRotationX;
                    lastTouchY = touchY;
                }

                if (allowsRotationY()) {
                    // The horizontal drag direction flips unless X is within a quarter turn of 0
                    // or of a full turn, so the sign of the drag depends on whether the view is
                    // tipped over.
                    float updatedRotationY = isBackFacing(savedRotationX) ?
                            (rotatedView.getRotationY() + (touchX - lastTouchX)) % 360 :
                            (rotatedView.getRotationY() - (touchX - lastTouchX)) % 360;
                    rotatedView.setRotationY(updatedRotationY);
                    savedRotationY = updatedRotationY;
                    lastTouchX = touchX;
                }

                if (liveUpdate) {
                    // The allowed-axis code is reused as the mode for updateSideVisibility.
                    updateSideVisibility(rotationAxis);
                }
                break;
        }

        return true;
    }

    /**
     * Maps a coordinate to degrees in one of three ways. With a swipe base, the result is
     * delta·factor·180/base. With only angleLimit set (for example 360), 100 px becomes 50. With
     * neither set, the pixel value is used as is.
     */
    private float scaleDeltaX(float delta) {
        if (rotationFactor != -1 && swipeStartX != -1) {
            return (delta * rotationFactor * 180) / swipeStartX;
        } else if (angleLimit != -1) {
            return (delta * 180) / angleLimit;
        }
        return delta;
    }

    private float scaleDeltaY(float delta) {
        if (rotationFactor != -1 && swipeStartY != -1) {
            return (delta * rotationFactor * 180) / swipeStartY;
        } else if (angleLimit != -1) {
            return (delta * 180) / angleLimit;
        }
        return delta;
    }

    /**
     * Reads the default display's metrics once and caches the pixel width and height.
     */
    private void captureScreenSize() {

        Display display = ((WindowManager) rotatedView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private boolean allowsRotationX() {
        return rotationAxis == 1 || rotationAxis == 0;
    }

    private boolean allowsRotationY() {
        return rotationAxis == 2 || rotationAxis == 0;
    }

    // Snaps an angle to the nearest half turn (-360, -180, 0, 180 or 360).
    private static float snapAngle(float initialRotation) {
        // Boundaries: exactly -90 and 90 snap to 0, -270 snaps to -360 and 270 snaps to 360. For
        // example, 95 becomes 180 and -100 becomes -180.
        if (initialRotation <= -270) {
            return -360;
        } else if (!(initialRotation >= -90) && !(initialRotation <= -270)) {
            return -180;
        } else if (!(initialRotation < -90) && !(initialRotation > 90)) {
            return 0;
        } else if (!(initialRotation <= 90) && !(initialRotation >= 270)) {
            return 180;
        }
        return 360;
    }

    // True when the angle lies within a quarter turn of 0 or of a full turn.
    private static boolean isBackFacing(float currentAngle) {
        // All three ranges are inclusive: [-360, -270], [-90, 90] and [270, 360].
        if (!(-270 < currentAngle) && !(currentAngle < -360)) {
            return true;
        }
        if (!(-90 > currentAngle) && !(currentAngle > 90)) {
            return true;
        }
        return 270 <= currentAngle && currentAngle <= 360;
    }

    /**
     * Picks the side to show from the saved angles, using a rule chosen by axis, and flips the two
     * views only when the result differs from visibilityState.
     */
    public void updateSideVisibility(int axis) {
        boolean showFront = false;


        boolean returnedToStart;
        if (axis == 2) {
            boolean faceX = isBackFacing(savedRotationY);
            boolean faceY = isBackFacing(savedRotationX);
            // ! binds tighter than ^, so showFront is true when both angles fall in the same
            // class. Example: X = 0 and Y = 180 gives !false ^ true = false, so the back is shown.
            showFront = !faceX ^ faceY;
        }

        if (axis == 1) {
            boolean yAngle = isBackFacing(savedRotationX);
            boolean xAngle = isBackFacing(savedRotationY);
            showFront = !yAngle ^ xAngle;
        }


        if (axis == 0) {
            // The front shows when both angles are near 0 (with at most one near ±360), or when
            // both are near ±180. The bounds are strict, so an angle of exactly 90 matches no pair
            // and the back is shown. Example: X = 180 and Y = -180 matches the sixth pair.
            returnedToStart = (savedRotationX > -90 && savedRotationX < 90) && (savedRotationY > -90 && savedRotationY < 90) ||
                    (savedRotationX > -90 && savedRotationX < 90) && (savedRotationY > -360 && savedRotationY < -270) ||
                    (savedRotationX > -360 && savedRotationX < -270) && (savedRotationY > -90 && savedRotationY < 90) ||
                    (savedRotationX > -90 && savedRotationX < 90) && (savedRotationY > 270 && savedRotationY < 360) ||
                    (savedRotationX > 270 && savedRotationX < 360) && (savedRotationY > -90 && savedRotationY < 90) ||
                    (savedRotationX > 90 && savedRotationX < 270) && (savedRotationY > -270 && savedRotationY < -90) ||
                    (savedRotationX > -270 && savedRotationX < -90) && (savedRotationY > 90 && savedRotationY < 270) ||
                    (savedRotationX > 90 && savedRotationX < 270) && (savedRotationY > 90 && savedRotationY < 270) ||
                    (savedRotationX > -270 && savedRotationX < -90) && (savedRotationY > -270 && savedRotationY < -90);

            showFront = returnedToStart;
        }

        // Only a change of side touches the views, and frontView and backView must both be
        // non-null at this point.
        if ((showFront && visibilityState == 4) || (!showFront && visibilityState == 3)) {
            frontView.setVisibility(showFront ? View.VISIBLE : View.GONE);
            backView.setVisibility(showFront ? View.GONE : View.VISIBLE);
            visibilityState = showFront ? 3 : 4;
        }
    }

    /**
     * Copies the view's current rotation into the saved fields used by the side and drag-direction
     * logic.
     */
    static void syncRotationState(Rotatable obj){
        obj.savedRotationX = obj.rotatedView.getRotationX();
        obj.savedRotationY = obj.rotatedView.getRotationY();
    }
}
