/*
 * Draws the guide for the round tilt-shift mode into a square bitmap shown as the view's image.
 * drawRing clears the picture area, strokes a circle at the given centre and radius, and stamps a
 * scaled centre icon on it. drawGradient then adds a radial veil that is clear near the centre and
 * translucent white from the ring outward. setBound supplies the picture area, centred on the
 * first draw and then used as a clip. Positions and radius arrive in view pixels and are divided
 * by scale.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selsavik.hd.camera.selfie.pro.R;

public class RoundView extends AppCompatImageView {
    private boolean needsCenter = true;
    private Canvas canvas;
    private Bitmap bitmap, centerBitmap;
    private Context context;
    private Paint clearPaint, ringPaint, gradientPaint;
    private double scale;
    private RectF bound;

    public RoundView(Context context, int i, double d) {
        this(context, null);
        this.context = context;
        this.scale = d;
        // scale must be set before this call, because the icon size is divided by it. The canvas
        // bitmap is created afterwards and does not depend on the icon.
        this.centerBitmap = getCenterBitmap();
        this.bitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_4444);
        if (this.canvas == null) {
            this.canvas = new Canvas(this.bitmap);
        }
        if (this.clearPaint == null) {
            this.clearPaint = new Paint();
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (this.ringPaint == null) {
            this.ringPaint = new Paint();
            this.ringPaint.setAntiAlias(true);
            this.ringPaint.setStyle(Paint.Style.STROKE);
            this.ringPaint.setARGB(178, 255, 255, 255);
            this.ringPaint.setStrokeWidth(3.0f);
        }
        if (this.gradientPaint == null) {
            this.gradientPaint = new Paint();
            this.gradientPaint.setARGB(178, 255, 255, 255);
        }
    }

    private Bitmap getCenterBitmap() {
        Bitmap centerIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.photo_blur_round_center);
        double a = (double) Utils.getRoundCenterSize(this.context);
        double d = this.scale;
        // Icon side in bitmap units: Utils.getRoundCenterSize divided by scale, truncated to int,
        // so the icon is square.
        int i = (int) (a / d);
        return BitmapScaler.scaleBitmap(centerIcon, i, i);
    }

    public RoundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public void setBound(RectF rectF) {
        if (this.bound == null) {
            this.bound = new RectF();
        }
        this.bound.set(rectF);
    }

    public RectF getBound() {
        return this.bound;
    }

    public final void drawRing(float f, float f2, float f3) {
        this.canvas.save();
        if (this.bound != null) {
            // Center the bound inside the canvas on the first draw
            if (this.needsCenter) {
                Rect clipBounds = this.canvas.getClipBounds();
                // Uses the same centring as the linear guide: an 800×600 bound in an 800 square
                // ends up at (0, 100, 800, 700).
                this.bound.offset(clipBounds.centerX() - this.bound.centerX(), clipBounds.centerY() - this.bound.centerY());
                this.needsCenter = false;
            }
            this.canvas.clipRect(this.bound);
        }
        this.canvas.drawPaint(this.clearPaint);
        float f4 = (float) (f / this.scale);
        float f5 = (float) (f2 / this.scale);
        this.canvas.drawCircle(f4, f5, (float) (f3 / this.scale), this.ringPaint);
        // Shifts by half the icon size so the icon's centre lands on the ring centre; the
        // half-sizes use integer division.
        this.canvas.drawBitmap(this.centerBitmap, f4 - ((float) (this.centerBitmap.getWidth() / 2)), f5 - ((float) (this.centerBitmap.getHeight() / 2)), null);
        drawGradient(f, f2, f3);
        this.canvas.restore();
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            setImageBitmap(this.bitmap);
        }
    }

    /**
     * Stops run from the centre out to the radius: zero-alpha white up to the first stop, a ramp
     * to opaque white (-1) at the second, and CLAMP keeps it opaque beyond. Paint alpha 178 makes
     * that about 70% white. f3 is in view pixels and must be positive, since it is a divisor and
     * RadialGradient needs a positive radius. Example: f3 = 202.5 and width 800 give stops 0, 0.5,
     * 1, 1 and radius 150, so the inner 75 units stay clear.
     */
    private void drawGradient(float f, float f2, float f3) {
        float width = (float) this.bitmap.getWidth();
        float max = Math.max(Math.min(f3 - (f3 / 2.0f), width), 0.0f) / f3;
        float max2 = Math.max(Math.min(f3, width), 0.0f) / f3;
        float f4 = (float) (f / this.scale);
        float f5 = (float) (f2 / this.scale);
        float radius = (float) (f3 / this.scale);
        this.gradientPaint.setShader(new RadialGradient(f4, f5, radius, new int[]{16777215, 16777215, -1, -1}, new float[]{0.0f, max, max2, 1.0f}, Shader.TileMode.CLAMP));
        // Covers the whole square bitmap; the clip set in drawRing keeps the veil inside the
        // picture area.
        this.canvas.drawRect(0.0f, 0.0f, width, width, this.gradientPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // After the bitmap is recycled and nulled, drawRing no longer pushes it to the view.
            if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        } catch (Exception unused) {
        }
    }
}
