/*
 * Blurs a bitmap with a two-pass stack blur and returns a blurred mutable copy, leaving the input
 * untouched. A horizontal pass slides a triangle-weighted window along each row and writes
 * per-channel results into the r, g and b arrays. A vertical pass then runs the same window down
 * each column of those arrays and writes the final pixels back. Both passes share the circular
 * stack, the running sums and the division table, and the vertical pass must come second because
 * it reads the horizontal pass's output.
 */
package com.brivolor.library.code.util;

import android.graphics.Bitmap;

public final class FastBlur {

	// 快速模糊（堆栈模糊）算法
    public static Bitmap blur(Bitmap bm,int range) {

        // 复制一份可修改的位图
        Bitmap bitmap = bm.copy(bm.getConfig(), true);

		// A non-positive radius yields null instead of a bitmap, so callers must handle a null
		// result.
		if (range <= 0) {
			return null;
		}

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        // div is the window width; range 2 gives a five-entry window.
        int div = range + range + 1;

        int r[] = new int[w * h];
        int g[] = new int[w * h];
        int b[] = new int[w * h];

        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;

        // vmin is reused: it holds column indexes during the horizontal pass, then row offsets
        // during the vertical pass, so it is sized for the longer side.
        int vmin[] = new int[Math.max(w, h)];
        // The weights run 1..range+1..1 and sum to (range+1) squared, which this computes: with
        // range 2, (5+2)>>1 is 3, and 3*3 = 9 = 1+2+3+2+1.
        int divsum = (div + 2) >> 1;
        divsum *= divsum;

        // dv maps every possible weighted sum of one channel to its average, replacing a division
        // per pixel; with range 2 the largest sum is 255*9 = 2295, below the 2304 table entries.
        int temp = 256 * divsum;
        int dv[] = new int[temp];
        for (i = 0; i < temp; i++)
            dv[i] = (i / divsum);

        yw = yi = 0;

        int[][] stack = new int[div][3];
        int stackpointer, stackstart, rbs;
        int r1 = range + 1;
		int ir, ip;

        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            // Fills the window for the row's first pixel; positions left of the image repeat
            // column 0, and positions past the right edge repeat column wm.
            for (i = -range; i <= range; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];

				stack[i + range][0] = (p & 0xff0000) >> 16;
				stack[i + range][1] = (p & 0xff00) >> 8;
				stack[i + range][2] = (p & 0xff);

				rbs = r1 - Math.abs(i);
                rsum += stack[i + range][0] * rbs;
                gsum += stack[i + range][1] * rbs;
                bsum += stack[i + range][2] * rbs;

                // outsum holds the left half including the centre, and insum holds the right half;
                // each step subtracts outsum and adds insum to shift the triangle one pixel right.
                if (i > 0) {
                    rinsum += stack[i + range][0];
                    ginsum += stack[i + range][1];
                    binsum += stack[i + range][2];
                } else {
                    routsum += stack[i + range][0];
                    goutsum += stack[i + range][1];
                    boutsum += stack[i + range][2];
                }

            }
            stackpointer = range;

            for (x = 0; x < w; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // Adding div keeps the index non-negative; with range 2 and stackpointer 2 the
                // slot is 0, the oldest entry, which leaves the window and is reused for the
                // incoming pixel.
                stackstart = stackpointer - range + div;
				ir = stackstart % div;

				routsum -= stack[ir][0];
				goutsum -= stack[ir][1];
				boutsum -= stack[ir][2];

				// The incoming column depends only on x, so it is computed on the first row and
				// reused for every later row.
				if (y == 0) {
                    vmin[x] = Math.min(x + range + 1, wm);
                }
                p = pix[yw + vmin[x]];

				stack[ir][0] = (p & 0xff0000) >> 16;
				stack[ir][1] = (p & 0xff00) >> 8;
				stack[ir][2] = (p & 0xff);

				rinsum += stack[ir][0];
                ginsum += stack[ir][1];
                binsum += stack[ir][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // After advancing, the pointer names the new centre entry, which moves from the
                // right-half sum to the left-half sum.
                stackpointer = (stackpointer + 1) % div;
				ip = stackpointer % div;

				routsum += stack[ip][0];
				goutsum += stack[ip][1];
				boutsum += stack[ip][2];

				rinsum -= stack[ip][0];
				ginsum -= stack[ip][1];
				binsum -= stack[ip][2];

				yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts range rows above the top, and max(0, yp) repeats row 0 for those
            // positions; yp stops advancing once i reaches hm, so positions past the bottom repeat
            // the last row.
            yp = -range * w;
            for (i = -range; i <= range; i++) {
                yi = Math.max(0, yp) + x;

				stack[i + range][0] = r[yi];
				stack[i + range][1] = g[yi];
				stack[i + range][2] = b[yi];

				rbs = r1 - Math.abs(i);

				rsum += r[yi] * rbs;
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;

				if (i > 0) {
                    rinsum += stack[i + range][0];
                    ginsum += stack[i + range][1];
                    binsum += stack[i + range][2];
                } else {
                    routsum += stack[i + range][0];
                    goutsum += stack[i + range][1];
                    boutsum += stack[i + range][2];
                }

				if (i < hm) {
					yp += w;
				}
            }

			yi = x;
			stackpointer = range;

			for (y = 0; y < h; y++) {
                // Keeps the original alpha and replaces only the colour channels with the column
                // result.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - range + div;
				ir = stackstart % div;

				routsum -= stack[ir][0];
				goutsum -= stack[ir][1];
				boutsum -= stack[ir][2];

				if (x == 0) {
                    // Stored as a row offset (row times w) for the incoming row, computed for the
                    // first column and reused for the others.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

				stack[ir][0] = r[p];
				stack[ir][1] = g[p];
				stack[ir][2] = b[p];

				rinsum += stack[ir][0];
                ginsum += stack[ir][1];
                binsum += stack[ir][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
				ip = stackpointer;

				routsum += stack[ip][0];
				goutsum += stack[ip][1];
				boutsum += stack[ip][2];

				rinsum -= stack[ip][0];
				ginsum -= stack[ip][1];
				binsum -= stack[ip][2];

				yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return (bitmap);
    }
}
