/* Stand-in for the native image-filter library's tone-curve step (library not served): builds each curve as a natural cubic spline through its points and maps the pixels in Java. */
package com.filter.photofilters.imageprocessors.subfilter;

import android.graphics.Bitmap;

import com.filter.photofilters.curve.CurvePoint;
import com.filter.photofilters.imageprocessors.NativeImageProcessor;
import com.filter.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {
    private final int[] rgbCurve;
    private final int[] redCurve;
    private final int[] greenCurve;
    private final int[] blueCurve;

    /**
     * The first curve applies to all three channels, then each channel goes through its own curve.
     * A null curve leaves values unchanged.
     */
    public ToneCurveSubFilter(CurvePoint[] rgbKnots, CurvePoint[] redKnots, CurvePoint[] greenKnots, CurvePoint[] blueKnots) {
        rgbCurve = buildTable(rgbKnots);
        redCurve = buildTable(redKnots);
        greenCurve = buildTable(greenKnots);
        blueCurve = buildTable(blueKnots);
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] r = new int[256];
        int[] g = new int[256];
        int[] b = new int[256];
        for (int i = 0; i < 256; i++) {
            int v = rgbCurve[i];
            r[i] = redCurve[v];
            g[i] = greenCurve[v];
            b[i] = blueCurve[v];
        }
        NativeImageProcessor.applyTables(bitmap, r, g, b);
        return bitmap;
    }

    static int[] buildTable(CurvePoint[] knots) {
        int[] table = new int[256];
        if (knots == null || knots.length < 2) {
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            return table;
        }
        int n = knots.length;
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = knots[i].x;
            y[i] = knots[i].y;
        }
        // Second derivatives of a natural cubic spline (zero at both ends).
        double[] m = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
            double p = sig * m[i - 1] + 2.0;
            m[i] = (sig - 1.0) / p;
            double d = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            u[i] = (6.0 * d / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
        }
        m[n - 1] = 0.0;
        for (int k = n - 2; k >= 0; k--) {
            m[k] = m[k] * m[k + 1] + u[k];
        }
        int seg = 0;
        for (int i = 0; i < 256; i++) {
            double v;
            if (i <= x[0]) {
                v = y[0];
            } else if (i >= x[n - 1]) {
                v = y[n - 1];
            } else {
                while (seg < n - 2 && i > x[seg + 1]) {
                    seg++;
                }
                double h = x[seg + 1] - x[seg];
                double a = (x[seg + 1] - i) / h;
                double b = (i - x[seg]) / h;
                v = a * y[seg] + b * y[seg + 1] + ((a * a * a - a) * m[seg] + (b * b * b - b) * m[seg + 1]) * (h * h) / 6.0;
            }
            table[i] = NativeImageProcessor.clamp((int) Math.round(v));
        }
        return table;
    }
}
