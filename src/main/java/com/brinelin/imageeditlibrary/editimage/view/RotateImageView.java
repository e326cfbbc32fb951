package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the rotate tool. It draws imageBitmap into the rect where the main image showed the
 * picture, straightened by degreeOffset about the rect's centre and enlarged just enough to fill
 * the rect. Quarter turns are the view's own rotation, animated by the rotate page. While saving,
 * the guide grid is left out so the view can be drawn into the result.
 */
public class RotateImageView extends View {
    /** The picture shown, already scaled to targetWidth x targetHeight. */
    public Bitmap imageBitmap;
    /** Size of the displayed picture rect. */
    public float targetWidth;
    public float targetHeight;
    /** Fine rotation in degrees, -45 to 45. */
    public int degreeOffset;
    private RectF bitmapRect;
    private boolean isToSaveBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * The rect, in this view's coordinates, where the picture is drawn.
     */
    public void setBitmapRectF(RectF rect) {
        this.bitmapRect = new RectF(rect);
        this.targetWidth = rect.width();
        this.targetHeight = rect.height();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.imageBitmap = bitmap;
        invalidate();
    }

    public void setIsToSaveBitmap(boolean isToSaveBitmap) {
        this.isToSaveBitmap = isToSaveBitmap;
        invalidate();
    }

    /**
     * Back to no fine rotation, without a picture.
     */
    public void resetState() {
        degreeOffset = 0;
        imageBitmap = null;
        isToSaveBitmap = false;
        invalidate();
    }

    /**
     * The factor that lets the picture, turned by degrees, still cover the whole w x h rect.
     */
    static float coverScale(float w, float h, float degrees) {
        double radians = Math.toRadians(Math.abs(degrees));
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return (float) Math.max((w * cos + h * sin) / w, (w * sin + h * cos) / h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBitmap == null || imageBitmap.isRecycled() || bitmapRect == null
                || bitmapRect.width() <= 0 || bitmapRect.height() <= 0) {
            return;
        }
        float cx = bitmapRect.centerX();
        float cy = bitmapRect.centerY();
        canvas.save();
        canvas.clipRect(bitmapRect);
        if (degreeOffset != 0) {
            float scale = coverScale(bitmapRect.width(), bitmapRect.height(), degreeOffset);
            canvas.rotate(degreeOffset, cx, cy);
            canvas.scale(scale, scale, cx, cy);
        }
        canvas.drawBitmap(imageBitmap, null, bitmapRect, paint);
        canvas.restore();
        if (!isToSaveBitmap && degreeOffset != 0) {
            float thirdW = bitmapRect.width() / 3;
            float thirdH = bitmapRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(bitmapRect.left + thirdW * i, bitmapRect.top, bitmapRect.left + thirdW * i, bitmapRect.bottom, gridPaint);
                canvas.drawLine(bitmapRect.left, bitmapRect.top + thirdH * i, bitmapRect.right, bitmapRect.top + thirdH * i, gridPaint);
            }
        }
    }
}
