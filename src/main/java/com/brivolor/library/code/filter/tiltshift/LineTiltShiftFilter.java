package com.brivolor.library.code.filter.tiltshift;

import android.content.Context;

/**
 * Linear tilt-shift: sharp in a horizontal band through the center, blurred above and below.
 * bandSize is the band's height as a share of the frame height; the blur fades in over half a
 * band past each edge.
 */
public class LineTiltShiftFilter extends TiltShiftFilter {
    private static final String WEIGHT = ""
            + "float blurWeight(vec2 p) {\n"
            + "    float edge = uSize * 0.5;\n"
            + "    return smoothstep(edge, edge + uSize * 0.5, abs(p.y - uCenter.y));\n"
            + "}\n";

    public float bandSize = 0.3f;

    public LineTiltShiftFilter(Context context) {
        super(context, WEIGHT);
    }

    @Override
    protected float getSize() {
        return this.bandSize;
    }

    @Override
    protected float blurWeight(float x, float y, float aspect) {
        float half = this.bandSize * 0.5f;
        return smoothstep(half, half + this.bandSize * 0.5f, Math.abs(y - this.centerY));
    }
}
