/*
 * Shows an image with an adjustable elliptical vignette drawn over it, and lets the user move and
 * resize that ellipse by touch. onLayoutChanged fits cropRect to the image's on-screen rect.
 * onDraw tints the image area with intensityPaint inside an offscreen layer, then erases an
 * ellipse from that tint with a radial gradient. Touches go from onTouchEvent through a
 * GestureDetector into onDown, which picks a handle, and then into onScroll, which reshapes
 * cropRect. Changes to cropRect in onLayoutChanged and onScroll are followed by
 * updateShaderMatrix, so the gradient always matches the rect.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Uses the base view's getBitmapRect as the image's on-screen rect that the vignette is laid over.
 */
public class VignetteImageView extends ImageViewTouch {

    /**
     * Position of the gradient's middle stop, as a fraction of the ellipse radius. Up to this
     * fraction the tint is fully erased; from there out to the ellipse edge it fades back in.
     */
    private float vignetteFeather = 0.7f;

    /**
     * Built in the constructor from getGestureListener. onTouchEvent feeds every event into it,
     * and it calls back onDown and onScroll.
     */
    private GestureDetector gestureDetector;

    /**
     * Handle paints; their alpha is the paintAlpha property that the fade animators drive.
     */
    private Paint strokePaint;
    private Paint thickStrokePaint;
    /**
     * Fill of the tint layer: opaque black for a positive intensity, white for a negative one,
     * with alpha holding the magnitude. getVignetteIntensity reads the value back from this paint.
     */
    private Paint intensityPaint;

    /**
     * Internal state for the touch state
     */
    public enum TouchState {
        /**
         * Which handle the current drag acts on; onDown sets it and onScroll reads it.
         */
        None, Center, Left, Top, Right, Bottom, TopLeft, TopRight, BottomLeft, BottomRight
    }

    /**
     * 图片左侧位置
     */
    private float bitmapLeft;
    /**
     * 图片顶部位置
     */
    private float bitmapTop;
    /**
     * 图片宽度
     */
    private float bitmapWidth;
    /**
     * 图片高度
     */
    private float bitmapHeight;
    /**
     * 原始图片宽度
     */
    private float sourceWidth;
    /**
     * 原始图片高度
     */
    private float sourceHeight;

    private RectF sourceRect;//外部传入的图片rectF

    public Bitmap bitmap;

    /**
     * A null rect is ignored and keeps the previous one. Otherwise the caller's rect object itself
     * is stored, while the width and height are taken at call time.
     */
    public void setBitmapRectF(RectF bitmapRect) {
        if (bitmapRect != null) {
            this.sourceRect = bitmapRect;
            sourceWidth = this.sourceRect.width();
            sourceHeight = this.sourceRect.height();
        }
    }

    /**
     * 获取临时显示图片
     */
    public Bitmap getOriginBitmap() {
        //计算bitmap的宽高
        RectF imageRect = getBitmapRect();
        // Stores the image's on-screen rect in the bitmap fields; they stay set after the call.
        bitmapLeft = imageRect.left;
        bitmapTop = imageRect.top;
        bitmapWidth = imageRect.width();
        bitmapHeight = imageRect.height();

        // Renders the whole view at view size, including the tint and ellipse from onDraw, in
        // ARGB_4444, which uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        // Only left and top are clamped to the view. Width and height keep the image's size, so an
        // image that overflows the view fails the checks below.
        if (bitmapLeft < 0) bitmapLeft = 0;
        if (bitmapTop < 0) bitmapTop = 0;
        // If the image rect fits in the view it is cut out; otherwise the full-view snapshot is
        // returned. Example: in a 1080x1920 view, an image at top 300 sized 1080x810 ends at 1110,
        // so a 1080x810 bitmap is cut from (0,300).
        if (bitmapLeft + bitmapWidth > bitmap.getWidth()) {
            return bitmap;
        } else if (bitmapTop + bitmapHeight > bitmap.getHeight()) {
            return bitmap;
        } else {
            Bitmap smallBitmap = Bitmap.createBitmap(bitmap, (int) bitmapLeft, (int) bitmapTop, (int) bitmapWidth, (int) bitmapHeight);
            return smallBitmap;
        }
    }

    /**
     * Sets hardware acceleration on/off depending on whether the view itself is hardware accelerated.
     */
    public void setHardwareAccelerated(boolean accelerated) {
        // Disabled gives a software layer. Enabled gives a hardware layer only when the view
        // really is hardware accelerated, and falls back to software otherwise.
        if (!accelerated) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            if (isHardwareAccelerated()) {
                Paint paint = new Paint();
                // The layer paint's OVERLAY mode sets how the layer blends onto what lies beneath
                // it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Set the vignette feather level.
     *
     * @param vignetteFeather the position of the gradient's middle stop
     */
    public void setVignetteFeather(float vignetteFeather) {
        // Builds a new gradient with the given middle stop. postInvalidate lets this be called off
        // the UI thread.
        updateFeather(vignetteFeather, vignettePaint);
        postInvalidate();
    }

    /**
     * Gets the vignette feather level
     *
     * @return level vignette feather as float value
     */
    public float getVignetteFeather() {
        return vignetteFeather;
    }

    /**
     * Set the vignette intensity value.
     *
     * @param vignetteIntensity an intensity value ranging from -100 to 100
     */
    public void setVignetteIntensity(int vignetteIntensity) {
        // The value is clamped to -100..100 inside updateIntensity.
        updateIntensity(vignetteIntensity);
        postInvalidate();
    }

    /**
     * Gets the vignette intensity level
     *
     * @return level vignette intensity from -100 to 100
     */
    public int getVignetteIntensity() {
        // Inverts updateIntensity: alpha/2.55 gives the magnitude, and a zero red channel (black)
        // marks a positive value, white a negative one. Example: -40 is stored as white at alpha
        // 102, and 102/2.55 = 40 is returned as -40.
        double alpha = (int) this.intensityPaint.getAlpha();
        Double.isNaN(alpha);
        int vignetteIntensity = (int) (alpha / 2.55);
        if (Color.red(this.intensityPaint.getColor()) == 0) {
            return vignetteIntensity;
        } else {
            return -vignetteIntensity;
        }
    }

    @Override
    public GestureDetector.OnGestureListener getGestureListener() {
        // Returns a new listener on each call; the constructor calls this once to build
        // gestureDetector.
        return new TouchGestureListener();
    }

    public RectF getImageRect() {
        // Rect of the drawable's intrinsic size placed at the origin, not its on-screen position;
        // null when no drawable is set.
        if (null != getDrawable()) {
            return new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        } else {
            return null;
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Handles sit on the ellipse at 45 degrees, offset from the center by w/2·cos45 and h/2·sin45.
     */
    private static final float DIAGONAL_ANGLE = (float) Math.toRadians(45.0);
    private float DIAGONAL_HALF_PADDING = 12.0f;

    /**
     * Half side of a corner handle's hit box, and the margin the first ellipse keeps inside the
     * image. The constructor multiplies it to 120 px, not scaled by density. onScroll also uses it
     * as the smallest allowed width and height.
     */
    private float handleRadius = 80.0f;
    private float gridThicknessHalf = 10.0f;
    /**
     * How far the drawn oval reaches beyond cropRect; the constructor sets it to zero.
     */
    private float outerEdge = 100.0f;
    private TouchState touchState;
    /**
     * Bounds of the vignette ellipse
     */
    private RectF cropRect;
    /**
     * Image rect on screen at the last layout. While empty, touches are not handled;
     * onLayoutChanged compares against it to detect a change.
     */
    private final RectF imageBounds = new RectF();
    private Paint vignettePaint;
    private final Paint layerPaint = new Paint();
    /**
     * Unit radial gradient at the origin; shaderMatrix maps it onto cropRect.
     */
    private RadialGradient gradient;
    private Matrix shaderMatrix;

    @Override
    public final void onLayoutChanged(int left, int top, int right, int bottom) {
        super.onLayoutChanged(left, top, right, bottom);

        // Any drag in progress is dropped on relayout.
        touchState = TouchState.None;

        // Without a drawable both rects are emptied, which stops drawing in onDraw and touch
        // handling in onTouchEvent.
        if (getDrawable() == null) {
            cropRect.setEmpty();
            imageBounds.setEmpty();
            return;
        }

        final RectF currentImageRect = getBitmapRect();
        // An empty cropRect forces a refit even when the image rect is unchanged, so the first
        // layout, or one after a restore, always places the ellipse.
        final boolean changed = !imageBounds.equals(currentImageRect) || cropRect.isEmpty();

        if (null != currentImageRect) {

            if (changed) {

                // Keeps the ellipse's margins to the image edges: grow by half the size change,
                // then shift by the position change plus that half. Example: bounds (0,0,100,100)
                // becoming (0,0,200,200), with crop (20,20,80,80), gives (-30,-30,130,130) and
                // then (20,20,180,180), still 20 from each edge.
                if (!imageBounds.isEmpty() && !cropRect.isEmpty()) {

                    // current image have been updated and previous size wasn't null
                    // so we need to update the current crop rect
                    // according to the previous and the current image bounds ratio

                    float prevImageBoundsW = imageBounds.left;
                    float prevImageBoundsY = imageBounds.top;
                    float prevImageBoundsWidth = imageBounds.width();
                    float prevImageBoundsHeight = imageBounds.height();

                    cropRect.inset(-(currentImageRect.width() - prevImageBoundsWidth) / 2, -(currentImageRect.height() - prevImageBoundsHeight) / 2);

                    cropRect.offset(currentImageRect.left - prevImageBoundsW, currentImageRect.top - prevImageBoundsY);
                    cropRect.offset((currentImageRect.width() - prevImageBoundsWidth) / 2, (currentImageRect.height() - prevImageBoundsHeight) / 2);

                } else {
                    // First fit: the image rect shrunk by handleRadius on each side, so a 1080x810
                    // image gives an 840x570 ellipse.
                    cropRect.set(currentImageRect);
                    cropRect.inset(handleRadius, handleRadius);
                }
            }
            imageBounds.set(currentImageRect);

        } else {

            // new size is null, reset rects
            imageBounds.setEmpty();
            cropRect.setEmpty();
        }

        // Re-maps the gradient to the new rect and shows the handles fully; the fade-out then
        // hides them after its one-second delay.
        this.updateShaderMatrix(this.cropRect);
        setPaintAlpha(255f);
        fadeOutAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn over the image until a layout has given cropRect a size.
        if (this.cropRect.isEmpty()) return;

        // An offscreen layer over the image, so that the DST_OUT oval below erases only the tint
        // and not the image that super already drew.
        canvas.saveLayer(this.imageBounds, this.layerPaint, 31);

        this.shadowRect.set(this.cropRect);
        this.shadowRect.inset(-outerEdge, -outerEdge);
        // Fills the image area with the tint, then erases through the gradient: fully in the inner
        // feather part of the oval, fading to no erasing at its edge, so the tint remains outside
        // the oval.
        canvas.drawRect(this.imageBounds, this.intensityPaint);
        canvas.drawOval(this.shadowRect, this.vignettePaint);

        canvas.restore();

        this.shadowRect.set(this.cropRect);
        this.shadowRect.inset(-gridThicknessHalf, -gridThicknessHalf);
        this.shadowRect.inset(2 * this.gridThicknessHalf, 2 * this.gridThicknessHalf);

        float alpha = DIAGONAL_ANGLE;
        float width = this.cropRect.width();
        double cosAlpha = (double) alpha;
        float offsetWidth = (float) Math.cos(cosAlpha) * (width / 2.0f);
        float offsetHeight = (float) Math.sin(cosAlpha) * (this.cropRect.height() / 2.0f);

        this.thickStrokePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Setter and getter of the paintAlpha property, which the ObjectAnimators find by name;
     * renaming them breaks the fades. The value is cut to an int alpha.
     */
    public void setPaintAlpha(float paintAlpha) {
        this.strokePaint.setAlpha((int) paintAlpha);
        this.thickStrokePaint.setAlpha((int) paintAlpha);
        postInvalidate();
    }

    public float getPaintAlpha() {
        return (float) this.strokePaint.getAlpha();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Events are not consumed until a layout has found an image.
        if (imageBounds.isEmpty()) {
            return false;
        }

        // super.onTouchEvent is never called, so the base class's own touch handling does not run
        // from here.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Release or cancel ends the drag and starts hiding the handles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onUp();
        }

        return true;
    }

    final RectF shadowRect = new RectF();

    public final boolean onUp() {
        setTouchState(TouchState.None);
        fadeOutAnimator.start();
        return true;
    }

    /**
     * Built in the constructor: fade-in from 0 to 255, and fade-out from 255 to 0 after a 1000 ms
     * delay.
     */
    Animator fadeInAnimator;
    Animator fadeOutAnimator;

    @Override
    public final boolean onDown(MotionEvent e) {
        // Cancels a pending fade-out so the handles stay visible while touched; fades in only when
        // the handles are not already fully opaque.
        fadeOutAnimator.cancel();
        if (getPaintAlpha() != 255f) {
            fadeInAnimator.start();
        }

        if (!cropRect.isEmpty()) {
            final float x = e.getX();
            final float y = e.getY();

            final RectF rect = new RectF();

            // rotated difference on X and Y axis
            float drot_x = (cropRect.width() / 2.0F) * ((float) Math.cos(DIAGONAL_ANGLE));
            float drot_y = (cropRect.height() / 2.0F) * ((float) Math.sin(DIAGONAL_ANGLE));

            // center point
            float cx = cropRect.centerX();
            float cy = cropRect.centerY();

            // left-top handle
            float px = cx - drot_x;
            float py = cy - drot_y;
            rect.set(px - handleRadius, py - handleRadius, px + handleRadius, py + handleRadius);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.TopLeft);
                return true;
            }

            // right-top handle
            px = cx + drot_x;
            py = cy - drot_y;
            rect.set(px - handleRadius, py - handleRadius, px + handleRadius, py + handleRadius);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.TopRight);
                return true;
            }

            // right-bottom handle
            px = cx + drot_x;
            py = cy + drot_y;
            rect.set(px - handleRadius, py - handleRadius, px + handleRadius, py + handleRadius);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.BottomRight);
                return true;
            }

            // left-bottom handle
            px = cx - drot_x;
            py = cy + drot_y;
            rect.set(px - handleRadius, py - handleRadius, px + handleRadius, py + handleRadius);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.BottomLeft);
                return true;
            }

            // Edge and center boxes reach 2 * handleRadius from a point, twice the reach of the
            // corner boxes. Checks run in order and the first hit wins, so corners take priority
            // where boxes overlap.
            rect.set(cropRect.left, cropRect.centerY(), cropRect.left, cropRect.centerY());
            rect.inset(-handleRadius * 2.0f, -handleRadius * 2.0f);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.Left);
                return true;
            }

            rect.set(cropRect.right, cropRect.centerY(), cropRect.right, cropRect.centerY());
            rect.inset(-handleRadius * 2.0f, -handleRadius * 2.0f);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.Right);
                return true;
            }

            rect.set(cropRect.centerX(), cropRect.top, cropRect.centerX(), cropRect.top);
            rect.inset(-handleRadius * 2.0f, -handleRadius * 2.0f);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.Top);
                return true;
            }

            rect.set(cropRect.centerX(), cropRect.bottom, cropRect.centerX(), cropRect.bottom);
            rect.inset(-handleRadius * 2.0f, -handleRadius * 2.0f);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.Bottom);
                return true;
            }

            rect.set(cropRect.centerX(), cropRect.centerY(), cropRect.centerX(), cropRect.centerY());
            rect.inset(-handleRadius * 2.0f, -handleRadius * 2.0f);
            if (rect.contains(x, y)) {
                setTouchState(TouchState.Center);
                return true;
            }
            // A touch that hits no handle is still consumed, and touchState is left as it was.
            return true;
        }

        return false;
    }

    /**
     * Scratch rect, so a rejected resize leaves cropRect untouched.
     */
    final RectF scrollRect = new RectF();

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (cropRect.isEmpty()) {
            return false;
        }

        scrollRect.set(cropRect);

        // GestureDetector distances are the previous position minus the current one, so dragging
        // right or down gives negative values.
        switch (touchState) {

            case None:
                break;

            case Center: {
                // Moves the ellipse with the finger, but only while the new center stays inside
                // the image.
                if (imageBounds.contains(scrollRect.centerX() - distanceX, scrollRect.centerY() - distanceY)) {
                    scrollRect.offset(-distanceX, -distanceY);
                }
                break;
            }

            // Edge drags resize symmetrically about the center: dragging the left edge 10 px
            // outward gives distanceX 10 and inset -10, so the width grows by 20.
            case Left: {
                scrollRect.inset(-distanceX, 0);
                break;
            }

            case Right: {
                scrollRect.inset(distanceX, 0);
                break;
            }

            case Top: {
                scrollRect.inset(0, -distanceY);
                break;
            }

            case Bottom: {
                scrollRect.inset(0, distanceY);
                break;
            }

            // Corners resize both axes by the larger movement, signed so an outward drag grows the
            // ellipse. For top-left, moving up-left by (8,3) gives diff -8, which grows each side
            // by 8.
            case TopLeft: {
                float diff = (Math.abs(distanceX) > Math.abs(distanceY)) ? distanceX : distanceY;
                diff = -diff;
                scrollRect.inset(diff, diff);
                break;
            }

            case TopRight: {
                float diff = (Math.abs(distanceX) > Math.abs(distanceY)) ? distanceX : -distanceY;
                scrollRect.inset(diff, diff);
                break;
            }

            case BottomLeft: {
                float diff = (Math.abs(distanceX) > Math.abs(distanceY)) ? -distanceX : distanceY;
                scrollRect.inset(diff, diff);
                break;
            }

            case BottomRight: {
                float diff = (Math.abs(distanceX) > Math.abs(distanceY)) ? distanceX : distanceY;
                scrollRect.inset(diff, diff);
                break;
            }
        }

        // Resizes that would leave either side at 120 px or less are dropped; the gradient is
        // still re-mapped and the view redrawn.
        boolean shouldProceed = (scrollRect.width() > handleRadius && scrollRect.height() > handleRadius);

        if (shouldProceed) {
            cropRect.set(scrollRect);
        }

        updateShaderMatrix(cropRect);

        ViewCompat.postInvalidateOnAnimation(this);

        return true;
    }

    /**
     * Maps the unit gradient onto rectF: the origin goes to the center, and radius 1 is stretched
     * to the half width and half height. Example: center (540,405) with size 840x570 puts the
     * gradient edge at (960,405) and (540,690).
     */
    private void updateShaderMatrix(RectF rectF) {
        this.shaderMatrix.reset();
        this.shaderMatrix.postTranslate(rectF.centerX(), rectF.centerY());
        this.shaderMatrix.postScale(rectF.width() / 2.0f, rectF.height() / 2.0f, rectF.centerX(), rectF.centerY());
        this.gradient.setLocalMatrix(this.shaderMatrix);
    }

    /**
     * Opaque black from the center to the feather stop, then fading to transparent at radius 1;
     * CLAMP keeps it transparent beyond that. The new gradient starts without the mapping, so it
     * is re-mapped to cropRect at once; this is why the constructor creates shaderMatrix and
     * cropRect first.
     */
    private void updateFeather(float feather, Paint paint) {
        this.vignetteFeather = feather;
        int[] colors = new int[]{-16777216, -16777216, 0};
        float[] positions = new float[]{0.0f, this.vignetteFeather, 1.0f};
        this.gradient = new RadialGradient(0.0f, 0.0f, 1.0f, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(this.gradient);

        this.updateShaderMatrix(this.cropRect);
    }

    /**
     * setColor also replaces the alpha, so alpha is set afterwards. The magnitude is clamped to
     * 0..100 and scaled by 2.55, so 15 gives alpha 38.
     */
    private void updateIntensity(int intensity) {
        if (intensity >= 0) {
            this.intensityPaint.setColor(-16777216);
        } else {
            this.intensityPaint.setColor(-1);
        }

        double max = (double) Math.max(Math.min(Math.abs(intensity), 100), 0);
        Double.isNaN(max);
        int value = (int) (max * 2.55d);
        this.intensityPaint.setAlpha(value);
    }

    /**
     * Forwards only down and scroll to the view; taps, double taps, flings and long presses do
     * nothing.
     */
    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        private TouchGestureListener() {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public final boolean onDown(MotionEvent event) {
            return VignetteImageView.this.onDown(event);
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return VignetteImageView.this.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public final void onLongPress(MotionEvent event) {
        }
    }

    /**
     * Redraws only when the state actually changes.
     */
    private void setTouchState(TouchState touchState) {
        if (touchState != this.touchState) {
            this.touchState = touchState;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves only the image rect. cropRect is not kept; it is refit at the next layout because
        // an empty cropRect forces a fit.
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.savedBounds = imageBounds;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        final SavedState ss = (SavedState) savedState;
        super.onRestoreInstanceState(ss.getSuperState());
        imageBounds.set(ss.savedBounds);
    }

    public static class SavedState extends BaseSavedState {

        RectF savedBounds;

        /**
         * Writes four floats every time, zeros when no rect is set, so the Parcel constructor can
         * read four back in left, top, right, bottom order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            if (savedBounds != null) {
                dest.writeFloat(savedBounds.left);
                dest.writeFloat(savedBounds.top);
                dest.writeFloat(savedBounds.right);
                dest.writeFloat(savedBounds.bottom);
            } else {
                dest.writeFloat(0);
                dest.writeFloat(0);
                dest.writeFloat(0);
                dest.writeFloat(0);
            }
        }

        private SavedState(Parcel in) {
            super(in);
            savedBounds = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Rebuilds the state from a Parcel through the private constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Stroke sizes scale with display density, while handleRadius is only multiplied by 1.5,
     * giving 120 px. Paints, shaderMatrix and cropRect are created before updateIntensity and
     * updateFeather use them.
     */
    public VignetteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, getGestureListener());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(0xFFFFFFFF);
        this.strokePaint.setStrokeWidth(0.75f * metrics.density);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setDither(true);

        this.thickStrokePaint = new Paint(this.strokePaint);
        this.thickStrokePaint.setStrokeWidth(1.5f * metrics.density);

        this.intensityPaint = new Paint();
        this.intensityPaint.setAntiAlias(true);
        this.intensityPaint.setFilterBitmap(false);
        this.intensityPaint.setDither(true);
        shaderMatrix = new Matrix();
        cropRect = new RectF();
        updateIntensity(15);

        vignettePaint = new Paint();
        vignettePaint.setAntiAlias(true);
        vignettePaint.setFilterBitmap(false);
        vignettePaint.setDither(true);
        vignettePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        updateFeather(0.7f, vignettePaint);
        touchState = TouchState.None;
        DIAGONAL_HALF_PADDING = 6.0f * metrics.density;
        handleRadius *= 1.5f;
        gridThicknessHalf = 3.0f * metrics.density;
        outerEdge = 0.0f * metrics.density;
        setHardwareAccelerated(true);
        // Both animators set paintAlpha through setPaintAlpha; onDown cancels the delayed
        // fade-out.
        fadeInAnimator = ObjectAnimator.ofFloat(this, "paintAlpha", 0f, 255f);
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "paintAlpha", 255f, 0f);
        fadeOutAnimator.setStartDelay(1000);
    }
}
