package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Linear tilt-shift guide over the camera preview. It draws into its own bitmap and shows it
 * through setImageBitmap: setBand draws the two band edges with a translucent veil outside the
 * band, and LineBlurUtil later redraws the bare edges on canvas.
 */
public class LineView extends AppCompatImageView {

    public Bitmap bitmap;
    public Canvas canvas;
    /**
     * Clears the previous guide before each draw.
     */
    public Paint backgroundPaint;
    public Paint linePaint;
    public Paint bandPaint;
    /**
     * Optional clip for the drawing; centred on the canvas on the first draw while centerClip is
     * true.
     */
    public RectF clipArea;
    public boolean centerClip = true;
    /**
     * View coordinates are divided by scale to get bitmap coordinates; the bitmap has the view's
     * size, so it stays 1.
     */
    public float scale = 1.0f;
    public int viewWidth;
    public int viewHeight;
    private final float density = getResources().getDisplayMetrics().density;

    public LineView(Context context, int width, int height) {
        this(context, (AttributeSet) null);
        backgroundPaint = new Paint();
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setARGB(178, 255, 255, 255);
        linePaint.setStrokeWidth(1.5f * density + 0.5f);
        bandPaint = new Paint();
        bandPaint.setAntiAlias(true);
        bandPaint.setARGB(127, 255, 255, 255);
        setCanvasSize(width, height);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the drawing buffer with one of the given size. createBitmap throws for a size of 0
     * or less.
     */
    public final void setCanvasSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
    }

    /**
     * Places the band for the first time; the same drawing as setBand.
     */
    public final void setLine(float centerY, float bandHeight) {
        setBand(centerY, bandHeight);
    }

    /**
     * Draws the band of bandHeight centred on centerY: a line at each edge and a veil that fades
     * in over a quarter of the band outside each edge.
     */
    public final void setBand(float centerY, float bandHeight) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        if (clipArea != null) {
            if (centerClip) {
                android.graphics.Rect clipBounds = canvas.getClipBounds();
                clipArea.offset(clipBounds.centerX() - clipArea.centerX(), clipBounds.centerY() - clipArea.centerY());
                centerClip = false;
            }
            canvas.clipRect(clipArea);
        }
        canvas.drawPaint(backgroundPaint);
        float y = centerY / scale;
        float half = bandHeight / scale / 2.0f;
        float top = y - half;
        float bottom = y + half;
        float fade = half * 0.5f;
        if (viewHeight > 0) {
            float[] stops = new float[]{0.0f, clamp(top - fade), clamp(top), clamp(bottom), clamp(bottom + fade), 1.0f};
            int opaque = 0xFFFFFFFF;
            int clear = 0x00FFFFFF;
            bandPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, viewHeight,
                    new int[]{opaque, opaque, clear, clear, opaque, opaque}, stops, Shader.TileMode.CLAMP));
            canvas.drawRect(0.0f, 0.0f, viewWidth, viewHeight, bandPaint);
        }
        canvas.drawLine(-viewWidth, top, viewWidth * 2, top, linePaint);
        canvas.drawLine(-viewWidth, bottom, viewWidth * 2, bottom, linePaint);
        canvas.restore();
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    private float clamp(float y) {
        return Math.max(0.0f, Math.min(y / viewHeight, 1.0f));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap = null;
        }
    }
}
