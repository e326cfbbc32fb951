/*
 * Models one sticker on the sticker canvas: its bitmap, the matrix that maps it onto the view, its
 * unrotated on-screen bounds, and the rects for its border, control icons, corner circles and
 * touch areas. The creating view fills in the bitmap, matrix and every rect. Only after that may
 * rotateBy or scaleFromHandle run. Both change the matrix and then rebuild every control rect from
 * dstRect in the same order: set the border, expand it, move each rect to its corner, then turn
 * the touch rects by the total rotation.
 */
package com.brivolor.library.code.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.veldara.singleselector.utils.DensityUtil;
import com.brivolor.library.code.util.ScreenUtils2;

public final class StickerItem2 {
    /**
     * Shared by every item. Only the first constructor call decodes them; later calls reuse them.
     * onDraw draws both through the one iconSrcRect, which is sized from deleteIcon.
     */
    static Bitmap deleteIcon;
    static Bitmap rotateIcon;
    public Bitmap bitmap;
    public Rect srcRect;
    /**
     * Axis-aligned bounds of the scaled bitmap in view coordinates. It never turns; the angle
     * lives only in matrix and rotation. All control rects are derived from it.
     */
    public RectF dstRect;
    Rect iconSrcRect;
    public RectF deleteIconRect;
    public RectF rotateIconRect;
    public RectF topLeftCircleRect;
    public RectF bottomRightCircleRect;
    /**
     * dstRect grown by 25 px on each side. onDraw draws it and the icons under a canvas rotation,
     * so it stays axis-aligned here.
     */
    RectF borderRect;
    /**
     * Takes translate, scale and rotate steps through post-calls, so each new step applies on top
     * of the earlier ones.
     */
    public Matrix matrix;
    /**
     * Width of dstRect when the sticker was added. Scaling stops once the width would fall below
     * 15% of this.
     */
    float initialWidth;
    final float density;
    
    /**
     * Total degrees turned so far. The touch rects are rebuilt unrotated before each turn, so they
     * are rotated by this total, not by the latest step.
     */
    float rotation = 0.0f;
    
    boolean showControls = false;
    
    Paint borderPaint = new Paint();
    
    Paint circlePaint;
    int circleRadius;
    private Paint greenPaint;
    
    public RectF rotateTouchRect;
    
    public RectF deleteTouchRect;
    
    public RectF topLeftScaleRect;
    
    public RectF bottomRightScaleRect;
    
    int touchRadius;
    
    int iconHalfSize;
    private Paint redPaint;

    private CameraMainSelfie15Activity activity;
    /**
     * The context must be a CameraMainSelfie15Activity, or the cast below throws.
     */
    public StickerItem2(final Context context) {
        this.redPaint = new Paint();
        this.greenPaint = new Paint();
        this.density = context.getResources().getDisplayMetrics().density;
        this.borderPaint.setColor(context.getResources().getColor(R.color.sticker_line_color));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(DensityUtil.dpToPx(context,0.35f));

        this.activity = (CameraMainSelfie15Activity) context;
        this.circlePaint = new Paint(1);
        // Sizes scale with density and round to the nearest pixel. At density 3: iconHalfSize =
        // (int)33.5 = 33, circleRadius = (int)24.5 = 24, touchRadius = 48.
        this.iconHalfSize = (int)(this.density * 11.0 + 0.5);
        this.circleRadius = (int)(8.0f * this.density + 0.5f);
        this.touchRadius = this.circleRadius * 2;
        (this.redPaint = new Paint()).setColor(-65536);
        this.redPaint.setAlpha(120);
        (this.greenPaint = new Paint()).setColor(-16711936);
        this.greenPaint.setAlpha(120);
        
        if (StickerItem2.deleteIcon == null) {
            StickerItem2.deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        }
        if (StickerItem2.rotateIcon == null) {
            StickerItem2.rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        }
    }
    
    /**
     * Grows the border by a fixed 25 px per side, not by dp. It is only correct right after
     * borderRect.set(dstRect); a second call adds another 25 px.
     */
    public final void expandBorder() {
        this.borderRect.left -= 25.0f;
        this.borderRect.right += 25.0f;
        this.borderRect.top -= 25.0f;
        this.borderRect.bottom += 25.0f;
    }
    
    /**
     * Re-lays out every control rect around the current dstRect first. The matrix then turns by
     * just this step, about dstRect's center, while the touch rects get the new total angle.
     */
    public final void rotateBy(final int degrees) {
        this.borderRect.set(this.dstRect);
        this.expandBorder();
        this.rotateIconRect.offsetTo(this.borderRect.left - this.iconHalfSize, this.borderRect.bottom - this.iconHalfSize);
        this.deleteIconRect.offsetTo(this.borderRect.right - this.iconHalfSize, this.borderRect.top - this.iconHalfSize);
        this.rotateTouchRect.offsetTo(this.borderRect.left - this.iconHalfSize, this.borderRect.bottom - this.iconHalfSize);
        this.deleteTouchRect.offsetTo(this.borderRect.right - this.iconHalfSize, this.borderRect.top - this.iconHalfSize);
        this.topLeftCircleRect.offsetTo(this.borderRect.left - this.circleRadius, this.borderRect.top - this.circleRadius);
        this.bottomRightCircleRect.offsetTo(this.borderRect.right - this.circleRadius, this.borderRect.bottom - this.circleRadius);
        this.topLeftScaleRect.offsetTo(this.borderRect.left - this.touchRadius, this.borderRect.top - this.touchRadius);
        this.bottomRightScaleRect.offsetTo(this.borderRect.right - this.touchRadius, this.borderRect.bottom - this.touchRadius);
        this.rotation += degrees;
        this.matrix.postRotate(degrees, this.dstRect.centerX(), this.dstRect.centerY());
        StickerGeometry.rotateRectAround(this.rotateTouchRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
        StickerGeometry.rotateRectAround(this.deleteTouchRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
        StickerGeometry.rotateRectAround(this.topLeftScaleRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
        StickerGeometry.rotateRectAround(this.bottomRightScaleRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
    }
    


    /**
     * handleType 0 picks the top-left scale area; any other value picks the bottom-right one.
     * Scale is the ratio of the handle's distance from the center after and before the drag.
     */
    public final void scaleFromHandle(final float deltaX, final float deltaY, final int handleType) {
        final float centerX = this.dstRect.centerX();
        final float centerY = this.dstRect.centerY();
        final RectF rectF = (handleType == 0) ? this.topLeftScaleRect : this.bottomRightScaleRect;
        final float scaledHalfDiagonalX = rectF.centerX() - centerX;
        final float scaledHalfDiagonalY = rectF.centerY() - centerY;
        final float newdX = deltaX + rectF.centerX() - centerX;
        final float newdY = deltaY + rectF.centerY() - centerY;
        // Example: handle 100 px right of center, drag 50 px further right, so the factor is 150 /
        // 100 = 1.5.
        float scaleFactor = (float)Math.sqrt(newdX * newdX + newdY * newdY) / (float)Math.sqrt(scaledHalfDiagonalX * scaledHalfDiagonalX + scaledHalfDiagonalY * scaledHalfDiagonalY);
        final float neww = this.dstRect.width() * scaleFactor;
        // Once the projected width reaches half the screen width, the factor is reset to 1, so
        // this step changes nothing.
        if (neww >= ScreenUtils2.getScreenWidth()/2) {
            scaleFactor = 1.0f;
        }
        // Example: initialWidth 400, width 80, factor 0.7 gives 56 / 400 = 0.14, so the call
        // returns with nothing changed.
        if (neww / this.initialWidth < 0.15f) {
            return;
        }
        // Matrix and dstRect are scaled about the same center, so the bitmap and its bounds stay
        // in step before the controls are rebuilt.
        this.matrix.postScale(scaleFactor, scaleFactor, this.dstRect.centerX(), this.dstRect.centerY());
        StickerGeometry.scaleRect(this.dstRect, scaleFactor);
        this.borderRect.set(this.dstRect);
        this.expandBorder();
        this.rotateIconRect.offsetTo(this.borderRect.left - this.iconHalfSize, this.borderRect.bottom - this.iconHalfSize);
        this.deleteIconRect.offsetTo(this.borderRect.right - this.iconHalfSize, this.borderRect.top - this.iconHalfSize);
        this.rotateTouchRect.offsetTo(this.borderRect.left - this.iconHalfSize, this.borderRect.bottom - this.iconHalfSize);
        this.deleteTouchRect.offsetTo(this.borderRect.right - this.iconHalfSize, this.borderRect.top - this.iconHalfSize);
        this.topLeftCircleRect.offsetTo(this.borderRect.left - this.circleRadius, this.borderRect.top - this.circleRadius);
        this.bottomRightCircleRect.offsetTo(this.borderRect.right - this.circleRadius, this.borderRect.bottom - this.circleRadius);
        this.topLeftScaleRect.offsetTo(this.borderRect.left - this.touchRadius, this.borderRect.top - this.touchRadius);
        this.bottomRightScaleRect.offsetTo(this.borderRect.right - this.touchRadius, this.borderRect.bottom - this.touchRadius);
        StickerGeometry.rotateRectAround(this.rotateTouchRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
        StickerGeometry.rotateRectAround(this.deleteTouchRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
        StickerGeometry.rotateRectAround(this.topLeftScaleRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
        StickerGeometry.rotateRectAround(this.bottomRightScaleRect, this.dstRect.centerX(), this.dstRect.centerY(), this.rotation);
    }
}
