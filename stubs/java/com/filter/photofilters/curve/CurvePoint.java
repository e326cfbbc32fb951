/* Stand-in for the native image-filter library's curve point (library not served): a control point of a tone curve, input x to output y, both 0..255. */
package com.filter.photofilters.curve;

public class CurvePoint {
    public final float x;
    public final float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
