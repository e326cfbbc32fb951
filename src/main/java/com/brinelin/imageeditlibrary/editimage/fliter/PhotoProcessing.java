package com.brinelin.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The vintage filters of the filter page, by list position (0 is the unchanged picture). Each
 * filter is a colour matrix applied to the whole picture; filterPhoto returns a new bitmap.
 */
public final class PhotoProcessing {
    public static final int FILTER_COUNT = 12;

    private PhotoProcessing() {
    }

    /**
     * The filters need no native library, so they are always available.
     */
    public static boolean isLibraryLoaded() {
        return true;
    }

    /**
     * The picture with filter position applied, or null for a null picture. A position with no
     * filter returns an unchanged copy.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix matrix = getColorMatrix(position);
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * The matrix of filter position, or null for position 0 and unknown positions.
     */
    static ColorMatrix getColorMatrix(int position) {
        ColorMatrix m = new ColorMatrix();
        switch (position) {
            case 1: // instafix: a little more contrast and colour
                m.set(contrast(1.15f));
                m.postConcat(saturation(1.2f));
                return m;
            case 2: // ansel: strong black and white
                m.set(saturation(0f));
                m.postConcat(contrast(1.4f));
                return m;
            case 3: // testino: contrast with warm highlights
                m.set(contrast(1.3f));
                m.postConcat(scale(1.08f, 1.0f, 0.9f));
                return m;
            case 4: // xpro: cross processed, green-yellow cast with deep blues
                m.set(contrast(1.2f));
                m.postConcat(new ColorMatrix(new float[]{
                        1.1f, 0, 0, 0, 0,
                        0, 1.1f, 0, 0, 10,
                        0, 0, 0.8f, 0, 25,
                        0, 0, 0, 1, 0}));
                return m;
            case 5: // retro: faded and warm
                m.set(saturation(0.7f));
                m.postConcat(new ColorMatrix(new float[]{
                        0.85f, 0, 0, 0, 40,
                        0, 0.8f, 0, 0, 30,
                        0, 0, 0.7f, 0, 20,
                        0, 0, 0, 1, 0}));
                return m;
            case 6: // black and white
                m.setSaturation(0f);
                return m;
            case 7: // sepia
                m.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                return m;
            case 8: // cyano: cyanotype blue
                m.set(saturation(0f));
                m.postConcat(scale(0.6f, 0.85f, 1.1f));
                return m;
            case 9: // georgia: bright and warm
                m.set(new ColorMatrix(new float[]{
                        1.0f, 0, 0, 0, 25,
                        0, 1.0f, 0, 0, 15,
                        0, 0, 0.95f, 0, 0,
                        0, 0, 0, 1, 0}));
                return m;
            case 10: // sahara: pale, warm and washed out
                m.set(saturation(0.55f));
                m.postConcat(new ColorMatrix(new float[]{
                        1.0f, 0, 0, 0, 30,
                        0, 0.95f, 0, 0, 20,
                        0, 0, 0.8f, 0, 10,
                        0, 0, 0, 1, 0}));
                return m;
            case 11: // hdr look: punchy contrast and colour
                m.set(contrast(1.5f));
                m.postConcat(saturation(1.4f));
                return m;
            default:
                return null;
        }
    }

    private static ColorMatrix saturation(float value) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(value);
        return m;
    }

    private static ColorMatrix contrast(float value) {
        float t = 127.5f * (1f - value);
        return new ColorMatrix(new float[]{
                value, 0, 0, 0, t,
                0, value, 0, 0, t,
                0, 0, value, 0, t,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1f);
        return m;
    }
}
