/*
 * Renders a circular focus frame into an offscreen ARGB_4444 bitmap and shows that bitmap as this
 * view's image. The (context, w, h) constructor creates the bitmap, its canvas, the paints and a
 * scaled centre icon. drawFocusFrame clears the canvas inside an optional clip rectangle, then
 * draws the circle, four corner brackets, the icon and a white radial vignette, and passes the
 * bitmap to setImageBitmap. resetBitmap swaps in a bitmap and canvas of a new size and keeps the
 * paints.
 */
package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import com.brinelin.imageeditlibrary.tiltshift.BitmapScaler;
import com.brinelin.imageeditlibrary.tiltshift.Utils;

public class RoundView extends AppCompatImageView {

    public Bitmap bitmap;
    public Canvas canvas;
    public Paint  clearPaint;
    public Paint borderPaint;
    private Paint gradientPaint;
    public  Paint  dashPaint;
    private Bitmap centerBitmap;
    public  RectF  bound;
    private Context context;

    public boolean centerPending = true;
    /**
     * Read during field initialisation, after the superclass constructor has run, so getResources
     * is available. For example, 1.5 dp at density 3 plus the 0.5 gives a 5 px stroke.
     */
    private final float density = getResources().getDisplayMetrics().density;

    /**
     * Only this constructor builds the canvas and paints that drawFocusFrame uses; the
     * two-argument constructor leaves them null.
     */
    public RoundView(Context context, int w, int h) {
        this(context, null);
        this.context = context;
        // context must be set before this call because getCenterBitmap reads it.
        centerBitmap = getCenterBitmap();
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        if(canvas == null) {
            if(bitmap != null)
                canvas = new Canvas(bitmap);
        }
        if(clearPaint == null) {
            clearPaint = new Paint();
            // CLEAR mode makes drawPaint wipe pixels to transparent, erasing the previous frame.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if(borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            // White at alpha 178 of 255, about 70 % opaque.
            borderPaint.setARGB(178, 255, 255, 255);
            borderPaint.setStrokeWidth(1.5f * density + 0.5f);
        }
        if(gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setARGB(127, 255, 255, 255);
        }
        if(dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setAntiAlias(true);
            dashPaint.setColor(Color.parseColor("#66ffffff"));
            dashPaint.setStrokeWidth(1.5f * density + 0.5f);
            // The dash pattern is 50 px dashes with 30 px gaps.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{50, 30}, 0));
        }
    }

    /**
     * Decodes the icon resource and scales it to a square whose side comes from
     * Utils.getCenterBitmapSize.
     */
    private Bitmap getCenterBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_blur_round_center);
        int centerSize = Utils.getCenterBitmapSize(context);
        bitmap = BitmapScaler.scaleBitmap(bitmap, centerSize, centerSize);
        return bitmap;
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Copies into its own RectF, so later offsets to bound do not touch the caller's rectangle.
     */
    public void setBound(RectF rectF) {
        if(bound == null)
            bound = new RectF();
        bound.set(rectF);
    }

    public RectF getBound(){
        return bound;
    }

    /**
     * 画一个圆圈框
     */
    public final void drawFocusFrame(float cx, float cy, float radius) {
        canvas.save();
        if(bound != null) {
            // Only the first draw while centerPending is true moves bound, so its centre lands on
            // the clip centre. For example, a 200×100 bound at the origin on a 1080×1920 bitmap is
            // offset by (440, 910).
            if (centerPending) {
                Rect clipBounds = canvas.getClipBounds();
                int centerX = clipBounds.centerX();
                int centerY = clipBounds.centerY();
                bound.offset(centerX - bound.centerX(), centerY - bound.centerY());
                centerPending = false;
            }
            // Clearing and drawing below are confined to bound, so pixels outside it keep their
            // earlier content.
            canvas.clipRect(bound);
        }
        canvas.drawPaint(clearPaint);
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // Each bracket arm is 20 dp plus 0.5 px long, drawn from a corner of the square that
        // encloses the circle.
        float halfLineWidth = 20 * density;
        float halfEdgeWidth = 0.5f;
        //左上
        canvas.drawLine(cx - radius, cy - radius, cx - radius, cy - radius + halfLineWidth + halfEdgeWidth, borderPaint);
        canvas.drawLine(cx - radius, cy - radius, cx - radius + halfLineWidth + halfEdgeWidth, cy - radius, borderPaint);
        //右上
        canvas.drawLine(cx + radius, cy - radius, cx + radius, cy - radius + halfLineWidth + halfEdgeWidth, borderPaint);
        canvas.drawLine(cx + radius, cy - radius, cx + radius - (halfLineWidth + halfEdgeWidth), cy - radius, borderPaint);
        //左下
        canvas.drawLine(cx - radius, cy + radius, cx - radius, cy + radius - (halfLineWidth + halfEdgeWidth), borderPaint);
        canvas.drawLine(cx - radius, cy + radius, cx - radius + halfLineWidth + halfEdgeWidth, cy + radius, borderPaint);
        //右下
        canvas.drawLine(cx + radius, cy + radius, cx + radius, cy + radius - (halfLineWidth + halfEdgeWidth), borderPaint);
        canvas.drawLine(cx + radius, cy + radius, cx + radius - (halfLineWidth + halfEdgeWidth), cy + radius, borderPaint);



        // The icon is centred on (cx, cy); integer division of its size can shift it by half a
        // pixel.
        if(centerBitmap != null && !centerBitmap.isRecycled()) {
            canvas.drawBitmap(centerBitmap, cx - centerBitmap.getWidth()/2, cy - centerBitmap.getHeight()/2, null);
        }
        drawVignette(cx, cy, radius);
        // Restoring drops the clip, so the next call starts unclipped.
        canvas.restore();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Handing over the same bitmap again is what makes the new pixels appear in the view.
            setImageBitmap(bitmap);
        }
    }

    private void drawVignette(float cx, float cy, float radius) {
        float vignetteRatio = radius / 2;

        int imageWidth = 0;
        int imageHeight = 0;
        if (bitmap != null && !bitmap.isRecycled()) {
            imageHeight = bitmap.getHeight();
            imageWidth = bitmap.getWidth();
        }

        Math.max(Math.min(radius - vignetteRatio, imageWidth), 0);
        // The vignette's focus radius is the circle radius clamped to the range 0 to bitmap width.
        float focusRadius = radius;

        if (focusRadius > imageWidth) {
            focusRadius = imageWidth;
        }
        if (focusRadius < 0) {
            focusRadius = 0;
        }

        // The stops are transparent out to 90 % of the radius, then white from focusRadius/radius
        // outward, and CLAMP keeps white past the radius. With radius 300 on a 1080-wide bitmap
        // the stops are 0, 0.9, 1, 1, so the fade runs from 270 to 300 px.
        int[] colors = {0x00FFFFFF, 0x00FFFFFF, Color.WHITE ,Color.WHITE};
        float[] locations = new float[]{0, 0.9f, focusRadius / radius, 1};
        gradientPaint.setShader(new RadialGradient(cx,cy, radius, colors, locations, Shader.TileMode.CLAMP));
        // Fills the whole bitmap; the paint's alpha of 127 makes the white outside the circle half
        // transparent.
        canvas.drawRect(0, 0, imageWidth, imageHeight, gradientPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the bitmap reference is dropped; canvas still points at the old pixels.
        if(bitmap != null) {
            bitmap = null;
        }
    }

    public final void resetBitmap(int w, int h) {
        if(bitmap != null) {
            bitmap = null;
        }
        if(canvas != null) {
            canvas = null;
        }
        // Paints, the centre icon and bound are left as they are. centerPending is not reset, so
        // bound is not recentred for the new size.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
    }
}
