package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the border tool. The picture fills the outer rect (where the main image showed it);
 * a band of borderWidth around its edge is painted with the fill colour and the picture is drawn
 * inside, with rounded corners of the chosen radius.
 */
public class BorderView extends View {
    /** Where the main image displayed the picture, in view coordinates. */
    public RectF bitmapRect;
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public float outerLeft, outerTop, outerRight, outerBottom;
    public float innerLeft, innerTop, innerRight, innerBottom;
    /** Width of the band in view pixels. */
    public float borderWidth;
    /** Corner radius of the picture in view pixels. */
    private float radius;
    private boolean isFillColor = true;
    private int fillColor = Color.WHITE;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BorderView(Context context) {
        super(context);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True paints the band with the fill colour; false leaves it clear.
     */
    public void setIsFillColor(boolean isFillColor) {
        this.isFillColor = isFillColor;
        invalidate();
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Sets the band from the seek bar: 0 is none, 100 a quarter of the picture's shorter side.
     */
    public void setSize(int progress) {
        float shorter = Math.min(outerRight - outerLeft, outerBottom - outerTop);
        borderWidth = Math.max(0, shorter) * progress / 400f;
        innerLeft = outerLeft + borderWidth;
        innerTop = outerTop + borderWidth;
        innerRight = outerRight - borderWidth;
        innerBottom = outerBottom - borderWidth;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Back to no band, square corners and a white fill, without a picture.
     */
    public void clear() {
        bitmap = null;
        borderWidth = 0;
        radius = 0;
        isFillColor = true;
        fillColor = Color.WHITE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        drawBorder(canvas, new RectF(outerLeft, outerTop, outerRight, outerBottom),
                new RectF(innerLeft, innerTop, innerRight, innerBottom), radius);
    }

    private void drawBorder(Canvas canvas, RectF outer, RectF inner, float cornerRadius) {
        if (isFillColor) {
            fillPaint.setColor(fillColor);
            canvas.drawRect(outer, fillPaint);
        }
        if (inner.width() <= 0 || inner.height() <= 0) {
            return;
        }
        canvas.save();
        if (cornerRadius > 0) {
            Path clip = new Path();
            clip.addRoundRect(inner, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        canvas.drawBitmap(bitmap, null, inner, bitmapPaint);
        canvas.restore();
    }

    /**
     * The picture with its border at the picture's own size. Null without a picture.
     */
    public Bitmap getCompoundBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        float outerWidth = outerRight - outerLeft;
        float scale = outerWidth > 0 ? bitmapWidth / outerWidth : 1f;
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float band = borderWidth * scale;
        drawBorder(canvas, new RectF(0, 0, bitmapWidth, bitmapHeight),
                new RectF(band, band, bitmapWidth - band, bitmapHeight - band), radius * scale);
        return result;
    }
}
