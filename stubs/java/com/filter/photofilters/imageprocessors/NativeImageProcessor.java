/* Stand-in for the native image-filter library's processor (library not served): the pixel loops it ran natively, done in Java. */
package com.filter.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    /** Whether the processor can run. The Java processor needs no native library, so it always can. */
    public static boolean m3507a() {
        return true;
    }

    /** Maps each channel of every pixel through its 256-entry table; alpha is kept. */
    public static void applyTables(Bitmap bitmap, int[] red, int[] green, int[] blue) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = red[(c >> 16) & 0xff];
            int g = green[(c >> 8) & 0xff];
            int b = blue[c & 0xff];
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
