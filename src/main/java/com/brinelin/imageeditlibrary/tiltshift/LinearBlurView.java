/*
 * Builds the linear tilt-shift layer in a square bitmap. drawBlur paints one of the two given
 * pictures, fitted and centred in the square. It then masks the picture with a rotated vertical
 * gradient, so the layer keeps its pixels outside a band and fades them out inside it. The result
 * is shown as the view's image and can be read back with getLinearShiftBitmap.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LinearBlurView extends AppCompatImageView {
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private double scale;
    private int size;

    public LinearBlurView(Context context, int i, double d) {
        this(context, null);
        this.size = i;
        this.scale = d;
        bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_4444);
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        if (paint == null) {
            paint = new Paint();
        }
    }

    public LinearBlurView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * i selects the picture and the ramp shape: 0 draws bitmap with 3-unit ramps, and any other
     * value draws bitmap2 with ramps that end a quarter band from the centre. f and f2 give the
     * band centre, f4 the band width in view pixels, and f3 the rotation in degrees.
     */
    public final void drawBlur(int i, float f, float f2, float f3, float f4, Bitmap bitmap, Bitmap bitmap2) {
        float f5 = (float) (f / scale);
        float f6 = (float) (f2 / scale);
        float f7 = (float) (f4 / scale);
        if (i == 0) {
            drawCenteredBitmap(bitmap);
        } else {
            drawCenteredBitmap(bitmap2);
        }
        // -1 is opaque white and 16777215 has zero alpha. With DST_IN only the source alpha
        // counts, so existing pixels survive where the gradient is opaque and are cleared where it
        // is transparent.
        int[] iArr = new int[]{-1, -1, 16777215, 16777215, -1, -1};
        float f8 = f7 / 2.0f;
        float f9 = f6 - f8;
        float a = Utils.clamp(f9, size);
        float a2;
        float a3;
        if (i == 0) {
            a2 = Utils.clamp(f9 + 3.0f, size);
            a3 = Utils.clamp(f6 + f8 - 3.0f, size);
        } else {
            float f11 = f7 / 4.0f;
            a2 = Utils.clamp(f6 - f11, size);
            a3 = Utils.clamp(f11 + f6, size);
        }
        // Example with i = 1: centre 400 and band 150 give unclamped stops 0, 0.40625, 0.453125,
        // 0.546875, 0.59375 and 1 of size 800.
        float[] fArr = new float[]{0.0f, a / ((float) size), a2 / ((float) size), a3 / ((float) size), Utils.clamp(f8 + f6, size) / ((float) size), 1.0f};
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) size, iArr, fArr, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.save();
        // Rotating about the band centre tilts the gradient along with the canvas. The rect spans
        // -size..2*size so the tilted mask still covers every pixel.
        canvas.rotate(f3, f5, f6);
        canvas.drawRect((float) (-size), (float) (-size), (float) (size * 2), (float) (size * 2), paint);
        canvas.restore();
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            setImageBitmap(this.bitmap);
        }
    }

    private void drawCenteredBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int width, height;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // Fits the longer side to size and centres the picture: 4000×3000 becomes 800×600,
                // drawn at (0, 100) with no paint over the current contents.
                width = size;
                height = (bitmap.getHeight() * width) / bitmap.getWidth();
            } else {
                height = size;
                width = (height * bitmap.getWidth()) / bitmap.getHeight();
            }
            canvas.drawBitmap(BitmapScaler.scaleBitmap(bitmap, width, height), (float) ((size - width) / 2), (float) ((size - height) / 2), null);
        }
    }

    /**
     * Returns the internal bitmap itself, not a copy. Once the view is detached, that bitmap has
     * been recycled and this returns null.
     */
    public Bitmap getLinearShiftBitmap() {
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
