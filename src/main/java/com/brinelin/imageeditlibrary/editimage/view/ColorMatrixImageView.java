package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the adjust tool: draws bitmap's bounds into bitmapRect (where the main image shows
 * it) through the current colour matrix filter.
 */
public class ColorMatrixImageView extends View {
    public Bitmap bitmap;
    /** The part of bitmap that is drawn, in bitmap pixels. */
    public Rect bounds = new Rect();
    /** Where the picture is drawn, in view coordinates. */
    public RectF bitmapRect;
    /** The adjustment applied while drawing, or null for none. */
    public ColorMatrixColorFilter matrixFilter;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public ColorMatrixImageView(Context context) {
        super(context);
    }

    public ColorMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorMatrixColorFilter(ColorMatrixColorFilter filter) {
        this.matrixFilter = filter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || bitmapRect == null) {
            return;
        }
        paint.setColorFilter(matrixFilter);
        canvas.drawBitmap(bitmap, bounds, bitmapRect, paint);
    }
}
