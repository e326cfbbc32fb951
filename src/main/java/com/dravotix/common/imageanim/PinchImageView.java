package com.dravotix.common.imageanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture view of the zoom viewer. The picture is first fitted into the view (fit center); on top
 * of that fit the view keeps an outer matrix, the user's zoom and pan: two fingers zoom around
 * their focus, one finger moves a zoomed picture, a double tap zooms in to 2x or back out, and a
 * single tap reaches the click listener. When the fingers lift, a picture smaller than the fit
 * grows back to it and a zoomed picture slides back so no gap shows at its edges.
 * <p>
 * The view can also be limited to a mask, the part of the view it draws, and both the mask and
 * the outer matrix can be animated (animateToRect, animateToMatrix); the viewer uses them to grow
 * the picture out of the thumbnail it was opened from and to shrink it back on close.
 */
public class PinchImageView extends ImageView {
    /** Largest zoom over the fitted picture. */
    private static final float MAX_SCALE = 4f;
    /** Smallest zoom while pinching; the picture grows back to the fit when the fingers lift. */
    private static final float MIN_PINCH_SCALE = 0.5f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final long SETTLE_DURATION = 200;

    private final Matrix outerMatrix = new Matrix();
    private RectF mask;
    private ValueAnimator matrixAnimator;
    private ValueAnimator maskAnimator;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress() || getDrawable() == null) {
                    return false;
                }
                outerMatrix.postTranslate(-distanceX, -distanceY);
                keepPictureInView();
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getDrawable() == null) {
                    return false;
                }
                Matrix target = new Matrix();
                // At the fit (or below) a double tap zooms in around the tap; zoomed in, it goes
                // back to the fit.
                if (getOuterScale() < DOUBLE_TAP_SCALE * 0.99f) {
                    float scale = DOUBLE_TAP_SCALE / getOuterScale();
                    target.set(outerMatrix);
                    target.postScale(scale, scale, e.getX(), e.getY());
                    target.postTranslate(keepInViewDx(target), keepInViewDy(target));
                }
                animateToMatrix(target, SETTLE_DURATION);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return false;
                }
                float current = getOuterScale();
                float wanted = current * detector.getScaleFactor();
                wanted = Math.max(MIN_PINCH_SCALE, Math.min(MAX_SCALE, wanted));
                float factor = wanted / current;
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * The view always draws through its own matrix; other scale types are not taken.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && matrixAnimator != null) {
            matrixAnimator.cancel();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null) {
            canvas.save();
            canvas.clipRect(mask);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Moves the outer matrix to target, over duration ms (0 sets it at once). A null target is
     * the plain fit.
     */
    public void animateToMatrix(Matrix target, long duration) {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }
        final float[] to = new float[9];
        (target != null ? target : new Matrix()).getValues(to);
        if (duration <= 0) {
            outerMatrix.setValues(to);
            applyMatrix();
            return;
        }
        final float[] from = new float[9];
        outerMatrix.getValues(from);
        final float[] step = new float[9];
        matrixAnimator = ValueAnimator.ofFloat(0f, 1f);
        matrixAnimator.setDuration(duration);
        matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    step[i] = from[i] + (to[i] - from[i]) * fraction;
                }
                outerMatrix.setValues(step);
                applyMatrix();
            }
        });
        matrixAnimator.start();
    }

    /**
     * Moves the mask to target, over duration ms (0 sets it at once). The mask starts from the
     * whole view when none is set; a null target removes the mask at the end.
     */
    public void animateToRect(final RectF target, long duration) {
        if (maskAnimator != null) {
            maskAnimator.removeAllListeners();
            maskAnimator.cancel();
            maskAnimator = null;
        }
        if (duration <= 0) {
            mask = target != null ? new RectF(target) : null;
            invalidate();
            return;
        }
        final RectF from = mask != null ? new RectF(mask) : new RectF(0, 0, getWidth(), getHeight());
        final RectF to = target != null ? new RectF(target) : new RectF(0, 0, getWidth(), getHeight());
        final RectF step = new RectF();
        maskAnimator = ValueAnimator.ofFloat(0f, 1f);
        maskAnimator.setDuration(duration);
        maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                step.set(from.left + (to.left - from.left) * fraction,
                        from.top + (to.top - from.top) * fraction,
                        from.right + (to.right - from.right) * fraction,
                        from.bottom + (to.bottom - from.bottom) * fraction);
                mask = step;
                invalidate();
            }
        });
        maskAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mask = target != null ? new RectF(target) : null;
                invalidate();
            }
        });
        maskAnimator.start();
    }

    /** The user's zoom over the fitted picture. */
    public float getOuterScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Where the picture is drawn in the view now, or null without a picture. */
    public RectF getImageBound() {
        return getImageBound(outerMatrix);
    }

    private RectF getImageBound(Matrix outer) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Matrix matrix = getFitMatrix();
        matrix.postConcat(outer);
        RectF bound = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /** Fits the picture's own size into the view's padded area, centered. */
    private Matrix getFitMatrix() {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF result = new RectF();
            MatrixUtils.getScaledRect(new RectF(0, 0, viewWidth, viewHeight),
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), ScaleType.FIT_CENTER, result);
            MatrixUtils.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    result, matrix);
        }
        return matrix;
    }

    private void applyMatrix() {
        // ImageView's constructor may set a picture before this view's own fields exist.
        if (outerMatrix == null) {
            return;
        }
        Matrix matrix = getFitMatrix();
        matrix.postConcat(outerMatrix);
        super.setImageMatrix(matrix);
        invalidate();
    }

    private void keepPictureInView() {
        outerMatrix.postTranslate(keepInViewDx(outerMatrix), keepInViewDy(outerMatrix));
    }

    /**
     * The move that keeps the picture drawn under outer from leaving a gap: a picture narrower
     * than the view is centered, a wider one may not pull its edges inside the view.
     */
    private float keepInViewDx(Matrix outer) {
        RectF bound = getImageBound(outer);
        if (bound == null) {
            return 0;
        }
        float width = getWidth();
        if (bound.width() <= width) {
            return (width - bound.width()) / 2f - bound.left;
        } else if (bound.left > 0) {
            return -bound.left;
        } else if (bound.right < width) {
            return width - bound.right;
        }
        return 0;
    }

    private float keepInViewDy(Matrix outer) {
        RectF bound = getImageBound(outer);
        if (bound == null) {
            return 0;
        }
        float height = getHeight();
        if (bound.height() <= height) {
            return (height - bound.height()) / 2f - bound.top;
        } else if (bound.top > 0) {
            return -bound.top;
        } else if (bound.bottom < height) {
            return height - bound.bottom;
        }
        return 0;
    }

    /** After the fingers lift: back to the fit when zoomed out, otherwise back inside the view. */
    private void settle() {
        if (getDrawable() == null || (matrixAnimator != null && matrixAnimator.isRunning())) {
            return;
        }
        if (getOuterScale() < 1f) {
            animateToMatrix(new Matrix(), SETTLE_DURATION);
            return;
        }
        Matrix target = new Matrix(outerMatrix);
        float dx = keepInViewDx(target);
        float dy = keepInViewDy(target);
        if (dx != 0 || dy != 0) {
            target.postTranslate(dx, dy);
            animateToMatrix(target, SETTLE_DURATION);
        }
    }

    /**
     * Rectangle arithmetic for placing a picture the way an ImageView scale type does.
     */
    public static class MatrixUtils {

        /**
         * Where a picture lands inside container under scaleType. The picture's size is taken
         * from result's own width and height when it comes in non-empty; otherwise the picture
         * is taken to have the container's size.
         */
        public static RectF getScaledRect(RectF container, ImageView.ScaleType scaleType, RectF result) {
            float sourceWidth = result.width();
            float sourceHeight = result.height();
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                sourceWidth = container.width();
                sourceHeight = container.height();
            }
            return getScaledRect(container, sourceWidth, sourceHeight, scaleType, result);
        }

        /**
         * Where a picture of sourceWidth x sourceHeight lands inside container under scaleType;
         * the result is written to result and returned.
         */
        public static RectF getScaledRect(RectF container, float sourceWidth, float sourceHeight,
                                          ImageView.ScaleType scaleType, RectF result) {
            if (container == null || result == null) {
                return result;
            }
            if (sourceWidth <= 0 || sourceHeight <= 0 || scaleType == ImageView.ScaleType.FIT_XY) {
                result.set(container);
                return result;
            }
            float widthRatio = container.width() / sourceWidth;
            float heightRatio = container.height() / sourceHeight;
            float scale;
            if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.MATRIX) {
                scale = 1f;
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                scale = Math.max(widthRatio, heightRatio);
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                scale = Math.min(1f, Math.min(widthRatio, heightRatio));
            } else {
                scale = Math.min(widthRatio, heightRatio);
            }
            float width = sourceWidth * scale;
            float height = sourceHeight * scale;
            float left;
            float top;
            if (scaleType == ImageView.ScaleType.MATRIX || scaleType == ImageView.ScaleType.FIT_START) {
                left = container.left;
                top = container.top;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                left = container.right - width;
                top = container.bottom - height;
            } else {
                left = container.left + (container.width() - width) / 2f;
                top = container.top + (container.height() - height) / 2f;
            }
            result.set(left, top, left + width, top + height);
            return result;
        }

        /** Sets matrix so that it maps src exactly onto dst. */
        public static Matrix setRectToRect(RectF src, RectF dst, Matrix matrix) {
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            return matrix;
        }
    }
}
