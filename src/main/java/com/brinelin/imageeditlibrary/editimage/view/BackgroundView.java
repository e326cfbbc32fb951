package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The background page's preview: the picture (sourceBitmap, already scaled to the size it is
 * shown at) set on a fill, a colour or an image, that shows around it. The composition has the
 * picture's size: the fill covers it and the picture is drawn centred at PHOTO_SCALE of that size.
 * The page sets bitmapRect and the rect fields to where the picture is on screen, and the preview
 * is drawn there.
 */
public class BackgroundView extends View {
    /**
     * Share of the composition's width and height the picture takes; the rest shows the fill.
     */
    public static final float PHOTO_SCALE = 0.8f;

    public RectF bitmapRect;
    public float rectLeft;
    public float rectTop;
    public float rectRight;
    public float rectBottom;
    public Bitmap sourceBitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public Bitmap fillBitmap;

    private boolean isFillColor = true;
    private int fillColor = Color.WHITE;
    /**
     * The list the current fill was picked from ("type_one" to "type_four").
     */
    private String fillBitmapType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF screenRect = new RectF();

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillBitmapType(String type) {
        this.fillBitmapType = type;
    }

    public String getFillBitmapType() {
        return fillBitmapType;
    }

    /**
     * true fills with the colour, false with fillBitmap.
     */
    public void setIsFillColor(boolean isFillColor) {
        this.isFillColor = isFillColor;
        invalidate();
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    /**
     * The previous fill image is recycled.
     */
    public void setFillBitmap(Bitmap bitmap) {
        if (fillBitmap != null && fillBitmap != bitmap && !fillBitmap.isRecycled()) {
            fillBitmap.recycle();
        }
        this.fillBitmap = bitmap;
        invalidate();
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        screenRect.set(rectLeft, rectTop, rectRight, rectBottom);
        canvas.save();
        canvas.translate(screenRect.left, screenRect.top);
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            canvas.scale(screenRect.width() / bitmapWidth, screenRect.height() / bitmapHeight);
        }
        // a colour fill covers the whole clip, so the clip is the picture's place
        canvas.clipRect(0, 0, bitmapWidth, bitmapHeight);
        drawComposition(canvas, bitmapWidth, bitmapHeight);
        canvas.restore();
    }

    /**
     * The fill and the picture as one bitmapWidth x bitmapHeight bitmap, or null when there is no
     * picture.
     */
    public Bitmap getCompoundBitmap() {
        if (sourceBitmap == null || sourceBitmap.isRecycled() || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        drawComposition(new Canvas(out), bitmapWidth, bitmapHeight);
        return out;
    }

    private void drawComposition(Canvas canvas, int width, int height) {
        if (!isFillColor && fillBitmap != null && !fillBitmap.isRecycled()) {
            canvas.drawBitmap(fillBitmap, centerCrop(fillBitmap.getWidth(), fillBitmap.getHeight(), width, height),
                    new Rect(0, 0, width, height), paint);
        } else {
            canvas.drawColor(fillColor);
        }
        float photoWidth = width * PHOTO_SCALE;
        float photoHeight = height * PHOTO_SCALE;
        float left = (width - photoWidth) / 2f;
        float top = (height - photoHeight) / 2f;
        canvas.drawBitmap(sourceBitmap, null, new RectF(left, top, left + photoWidth, top + photoHeight), paint);
    }

    /**
     * The part of a srcWidth x srcHeight image that fills a dstWidth x dstHeight area without
     * stretching, taken from the middle.
     */
    static Rect centerCrop(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float srcRatio = (float) srcWidth / srcHeight;
        float dstRatio = (float) dstWidth / dstHeight;
        if (srcRatio > dstRatio) {
            int w = Math.round(srcHeight * dstRatio);
            int left = (srcWidth - w) / 2;
            return new Rect(left, 0, left + w, srcHeight);
        }
        int h = Math.round(srcWidth / dstRatio);
        int top = (srcHeight - h) / 2;
        return new Rect(0, top, srcWidth, top + h);
    }
}
