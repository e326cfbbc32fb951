/*
 * Draws the guide for the linear tilt-shift mode into its own square bitmap and shows it as the
 * view's image. drawLines clears the picture area and draws two parallel lines at the band edges,
 * rotated about the band centre. drawGradient then lays a translucent white veil over everything
 * outside the band. setBound supplies the picture area, which is centred in the bitmap on the
 * first draw and clips all drawing. Coordinates arrive in view pixels and are divided by scale
 * into bitmap units.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LineView extends AppCompatImageView {
    private boolean needsCenter = true;
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint clearPaint, linePaint, gradientPaint;
    private double scale;
    private int size;
    private RectF bound;

    /**
     * The size×size bitmap, canvas and paints are created only here. The two-argument constructor
     * leaves them null, so drawLines needs this constructor.
     */
    public LineView(Context context, int i, double d) {
        this(context, null);
        this.size = i;
        this.scale = d;
        bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_4444);
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setARGB(178, 255, 255, 255);
            linePaint.setStrokeWidth(3.0f);
            linePaint.setAntiAlias(true);
        }
        if (gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setARGB(178, 255, 255, 255);
        }
    }

    public LineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Copies the values into bound. If this is called after the first drawLines, the new rect is
     * used as given, because the centring step has already run.
     */
    public void setBound(RectF rectF) {
        if (bound == null) {
            bound = new RectF();
        }
        bound.set(rectF);
    }

    public RectF getBound() {
        return bound;
    }

    public final void drawLines(float f, float f2, float f3, float f4) {
        canvas.save();
        if (bound != null) {
            // Center the bound inside the canvas on the first draw
            if (needsCenter) {
                Rect clipBounds = canvas.getClipBounds();
                // Example: a (0, 0, 800, 600) bound in an 800 square shifts by (0, 100) to (0,
                // 100, 800, 700), which matches where LinearBlurView centres the picture.
                bound.offset(clipBounds.centerX() - bound.centerX(), clipBounds.centerY() - bound.centerY());
                needsCenter = false;
            }
            canvas.clipRect(bound);
        }
        // CLEAR erases only inside the clip, so the previous lines and veil vanish from the
        // picture area.
        canvas.drawPaint(clearPaint);
        float f5 = (float) (f / scale);
        float f6 = (float) (f2 / scale);
        float f7 = (float) (f4 / scale);
        // f7 becomes half the band width, and the lines sit at the centre plus and minus it. For
        // example, centre 400 and band 150 give lines at 325 and 475 before Utils.clamp.
        f7 /= 2.0f;
        float f8 = f6 - f7;
        f8 = Utils.clamp(f8, size);
        float f10 = Utils.clamp(f7 + f6, size);
        canvas.save();
        canvas.rotate(f3, f5, f6);
        for (float f9 : new float[]{f8, f10}) {
            // Each line runs from -size to 2*size so it still crosses the whole bitmap after
            // rotation.
            canvas.drawLine((float) (-size), f9, (float) (size * 2), f9, linePaint);
        }
        canvas.restore();
        drawGradient(f, f2, f3, f4);
        // Restores the clip saved at the top. The save and restore calls must stay paired, or
        // later draws inherit the clip or rotation.
        canvas.restore();
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Stops lie along the unrotated y axis over 0..size, as fractions of size. They are opaque
     * white (-1) outside the band and zero-alpha white (16777215) inside, with ramps a quarter of
     * the band wide. Paint alpha 178 dims the opaque parts to about 70%. Example: centre 400 and
     * band 150 give edges 325 and 475, ramps of 37.5, and stops 0.40625, 0.453125, 0.546875 and
     * 0.59375.
     */
    private void drawGradient(float f, float f2, float f3, float f4) {
        float f5 = (float) (f / scale);
        float f6 = (float) (f2 / scale);
        float f7 = (float) (f4 / scale);
        float f8 = f7 / 2.0f;
        float f9 = f6 - f8;
        f7 *= 0.25f;
        float f10 = f6 + f8;
        Paint paint = gradientPaint;
        int[] iArr = new int[]{-1, -1, 16777215, 16777215, -1, -1};
        float[] fArr = new float[6];
        fArr[0] = 0.0f;
        fArr[1] = Utils.clamp(f9, size) / ((float) size);
        fArr[2] = Utils.clamp(f9 + f7, size) / ((float) size);
        fArr[3] = Utils.clamp(f10 - f7, size) / ((float) size);
        fArr[4] = Utils.clamp(f10, size) / ((float) size);
        fArr[5] = 1.0f;

        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) size, iArr, fArr, tileMode));
        gradientPaint.setAntiAlias(true);
        canvas.save();
        canvas.rotate(f3, f5, f6);
        // The oversized rect keeps the rotated gradient covering the bitmap, while the clip set in
        // drawLines limits it to the picture area.
        canvas.drawRect((float) (-size), (float) (-size), (float) (size * 2), (float) (size * 2), gradientPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // After the bitmap is recycled and nulled, drawLines no longer calls setImageBitmap.
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception unused) {
        }
    }
}
