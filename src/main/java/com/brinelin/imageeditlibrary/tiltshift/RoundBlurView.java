package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds the composited round tilt-shift layer: a picture drawn into a size x size bitmap, then
 * masked so that it is clear inside the focus circle and keeps its alpha outside it.
 */
public class RoundBlurView extends AppCompatImageView {
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private double scale;
    private int size;

    public RoundBlurView(Context context, int size, double scale) {
        this(context, null);
        this.size = size;
        this.scale = scale;
        bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        paint = new Paint();
    }

    public RoundBlurView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * When mode is 0 it draws the first bitmap with a 3px edge ramp at the circle; any other mode
     * draws the second bitmap clear out to half the radius and ramping up to full at the radius.
     * The centre (x, y) and the radius are in view pixels and get divided by scale.
     */
    public final void drawBlur(int mode, float x, float y, float radius, Bitmap first, Bitmap second) {
        float cx = (float) (x / scale);
        float cy = (float) (y / scale);
        float r = (float) (radius / scale);
        if (r <= 0) {
            return;
        }
        drawCenteredBitmap(mode == 0 ? first : second);
        float clearStop;
        float fullStop;
        if (mode == 0) {
            clearStop = Math.max(r - 3.0f, 0.0f) / r;
            fullStop = 1.0f;
        } else {
            clearStop = 0.5f;
            fullStop = 1.0f;
        }
        // 16777215 is transparent white and -1 opaque white: DST_IN keeps the picture outside the
        // circle and removes it inside.
        paint.setShader(new RadialGradient(cx, cy, r, new int[]{16777215, 16777215, -1, -1},
                new float[]{0.0f, clearStop, fullStop, 1.0f}, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0.0f, 0.0f, size, size, paint);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            setImageBitmap(this.bitmap);
        }
    }

    /**
     * Fits the longer side to size and centres the picture, as LinearBlurView does.
     */
    private void drawCenteredBitmap(Bitmap picture) {
        if (picture != null && !picture.isRecycled()) {
            int width, height;
            if (picture.getWidth() > picture.getHeight()) {
                width = size;
                height = (picture.getHeight() * width) / picture.getWidth();
            } else {
                height = size;
                width = (height * picture.getWidth()) / picture.getHeight();
            }
            canvas.drawBitmap(BitmapScaler.scaleBitmap(picture, width, height), (float) ((size - width) / 2), (float) ((size - height) / 2), null);
        }
    }

    /**
     * Returns the live canvas bitmap. It is null once the view has been detached.
     */
    public Bitmap getRoundShiftBitmap() {
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception unused) {
        }
    }
}
