package com.dravotix.common.easylut;

import android.graphics.Bitmap;

/**
 * Colour lookup through a 3D LUT stored in an image. Two layouts are read:
 * <ul>
 * <li>a square of n by n tiles, each tile n*n pixels wide (512 x 512 holds a 64-level cube in
 * 8 x 8 tiles; 64 x 64 holds a 16-level cube in 4 x 4 tiles). Blue picks the tile, counted left
 * to right and then top to bottom; inside a tile red runs along x and green along y;</li>
 * <li>a strip of size slices, size*size wide and size high (or the same turned upright). Blue
 * picks the slice; inside a slice red runs along x and green along y.</li>
 * </ul>
 * Each output colour is interpolated between the eight nearest cube entries; alpha is kept.
 */
public final class LutFilterFromBitmap implements Filter {
    /** Cube entries as 0xRRGGBB, indexed r + g * size + b * size * size. */
    private int[] cube;
    private final int size;

    LutFilterFromBitmap(int[] cube, int size) {
        this.cube = cube;
        this.size = size;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int[] lut = cube;
        if (lut == null) {
            throw new IllegalStateException("filter released");
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int n = size;
        int plane = n * n;
        float scale = (n - 1) / 255.0f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float rf = ((c >> 16) & 0xff) * scale;
            float gf = ((c >> 8) & 0xff) * scale;
            float bf = (c & 0xff) * scale;
            int r0 = (int) rf;
            int g0 = (int) gf;
            int b0 = (int) bf;
            int r1 = Math.min(r0 + 1, n - 1);
            int g1 = Math.min(g0 + 1, n - 1);
            int b1 = Math.min(b0 + 1, n - 1);
            float dr = rf - r0;
            float dg = gf - g0;
            float db = bf - b0;
            int c000 = lut[r0 + g0 * n + b0 * plane];
            int c100 = lut[r1 + g0 * n + b0 * plane];
            int c010 = lut[r0 + g1 * n + b0 * plane];
            int c110 = lut[r1 + g1 * n + b0 * plane];
            int c001 = lut[r0 + g0 * n + b1 * plane];
            int c101 = lut[r1 + g0 * n + b1 * plane];
            int c011 = lut[r0 + g1 * n + b1 * plane];
            int c111 = lut[r1 + g1 * n + b1 * plane];
            int outR = trilinear(c000, c100, c010, c110, c001, c101, c011, c111, 16, dr, dg, db);
            int outG = trilinear(c000, c100, c010, c110, c001, c101, c011, c111, 8, dr, dg, db);
            int outB = trilinear(c000, c100, c010, c110, c001, c101, c011, c111, 0, dr, dg, db);
            pixels[i] = (c & 0xff000000) | (outR << 16) | (outG << 8) | outB;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int trilinear(int c000, int c100, int c010, int c110, int c001, int c101, int c011, int c111,
                                 int shift, float dr, float dg, float db) {
        float v000 = (c000 >> shift) & 0xff;
        float v100 = (c100 >> shift) & 0xff;
        float v010 = (c010 >> shift) & 0xff;
        float v110 = (c110 >> shift) & 0xff;
        float v001 = (c001 >> shift) & 0xff;
        float v101 = (c101 >> shift) & 0xff;
        float v011 = (c011 >> shift) & 0xff;
        float v111 = (c111 >> shift) & 0xff;
        float v00 = v000 + (v100 - v000) * dr;
        float v10 = v010 + (v110 - v010) * dr;
        float v01 = v001 + (v101 - v001) * dr;
        float v11 = v011 + (v111 - v011) * dr;
        float v0 = v00 + (v10 - v00) * dg;
        float v1 = v01 + (v11 - v01) * dg;
        int v = Math.round(v0 + (v1 - v0) * db);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    @Override
    public void release() {
        cube = null;
    }

    /**
     * Set bitmap, then build. The bitmap is read once and not kept; build throws
     * IllegalArgumentException for a null bitmap or one in neither layout.
     */
    public static final class LutFilterBuilder {
        public Bitmap bitmap;

        public Filter build() {
            if (bitmap == null) {
                throw new IllegalArgumentException("no LUT bitmap");
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int size;
            int[] cube;
            if (width == height) {
                int tiles = Math.round((float) Math.cbrt(width));
                if (tiles * tiles * tiles != width) {
                    throw new IllegalArgumentException("unsupported LUT size " + width + "x" + height);
                }
                size = tiles * tiles;
                cube = new int[size * size * size];
                for (int b = 0; b < size; b++) {
                    int tileX = (b % tiles) * size;
                    int tileY = (b / tiles) * size;
                    for (int g = 0; g < size; g++) {
                        for (int r = 0; r < size; r++) {
                            cube[r + g * size + b * size * size] = pixels[(tileY + g) * width + tileX + r] & 0xffffff;
                        }
                    }
                }
            } else if (width == height * height) {
                size = height;
                cube = new int[size * size * size];
                for (int b = 0; b < size; b++) {
                    for (int g = 0; g < size; g++) {
                        for (int r = 0; r < size; r++) {
                            cube[r + g * size + b * size * size] = pixels[g * width + b * size + r] & 0xffffff;
                        }
                    }
                }
            } else if (height == width * width) {
                size = width;
                cube = new int[size * size * size];
                for (int b = 0; b < size; b++) {
                    for (int g = 0; g < size; g++) {
                        for (int r = 0; r < size; r++) {
                            cube[r + g * size + b * size * size] = pixels[(b * size + g) * width + r] & 0xffffff;
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("unsupported LUT size " + width + "x" + height);
            }
            return new LutFilterFromBitmap(cube, size);
        }
    }
}
