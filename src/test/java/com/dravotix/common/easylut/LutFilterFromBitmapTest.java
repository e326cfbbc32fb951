package com.dravotix.common.easylut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LUT lookup the LUT filter groups rest on. */
@RunWith(RobolectricTestRunner.class)
public class LutFilterFromBitmapTest {

    /** A 4-level cube whose entry (r, g, b) holds the colour (g, b, r) scaled to 0..255. */
    private static int rotated(int r, int g, int b) {
        return Color.rgb(g * 85, b * 85, r * 85);
    }

    private static int apply(Filter filter, int color) {
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.setPixel(0, 0, color);
        return filter.apply(one).getPixel(0, 0);
    }

    private static Filter build(Bitmap lut) {
        LutFilterFromBitmap.LutFilterBuilder builder = new LutFilterFromBitmap.LutFilterBuilder();
        builder.bitmap = lut;
        return builder.build();
    }

    @Test
    public void squareAndStripLayoutsLookUpTheSameCube() {
        // 8x8 square of 2x2 tiles of 4x4 (blue picks the tile left to right, then top to bottom;
        // red runs along x, green along y) and a 16x4 strip of 4 slices.
        Bitmap square = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap strip = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        for (int b = 0; b < 4; b++) {
            for (int g = 0; g < 4; g++) {
                for (int r = 0; r < 4; r++) {
                    square.setPixel((b % 2) * 4 + r, (b / 2) * 4 + g, rotated(r, g, b));
                    strip.setPixel(b * 4 + r, g, rotated(r, g, b));
                }
            }
        }
        for (Filter filter : new Filter[]{build(square), build(strip)}) {
            // grid points come back exactly
            assertEquals(Color.rgb(85, 170, 255), apply(filter, Color.rgb(255, 85, 170)));
            // alpha is kept (a half transparent pixel is stored premultiplied, so within 2)
            int translucent = apply(filter, Color.argb(0x80, 255, 85, 170));
            assertEquals(0x80, Color.alpha(translucent));
            assertEquals(255, Color.blue(translucent), 2);
            // between grid points the cube is interpolated: this cube is linear, so the lookup is
            // the channel rotation itself
            assertEquals(Color.rgb(40, 200, 120), apply(filter, Color.rgb(120, 40, 200)));
        }

        Filter released = build(square);
        released.release();
        try {
            apply(released, Color.RED);
            fail("a released filter was applied");
        } catch (IllegalStateException expected) {
        }
        try {
            build(Bitmap.createBitmap(10, 7, Bitmap.Config.ARGB_8888));
            fail("a bitmap in no LUT layout was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void shippedLutWarmsThePicture() {
        // the LUT the local server hands the filter shop's groups
        Filter warm = build(BitmapFactory.decodeFile("stubs/server/files/filter_shop/lut_1.png"));
        int out = apply(warm, Color.rgb(100, 150, 200));
        assertEquals(100 + Math.round(155 * 0.15f), Color.red(out), 1);
        assertEquals(150, Color.green(out), 1);
        assertEquals(Math.round(200 * 0.85f), Color.blue(out), 1);
        assertNotEquals(Color.rgb(100, 150, 200), out);
    }
}
