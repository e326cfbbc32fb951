package com.brivolor.library.code.filter.tiltshift;

import android.content.Context;

/**
 * Round tilt-shift: sharp inside a circle around the center, blurred outside. radius is a share of
 * the frame width; the blur fades in over half a radius past the edge.
 */
public class RoundTiltShiftFilter extends TiltShiftFilter {
    private static final String WEIGHT = ""
            + "float blurWeight(vec2 p) {\n"
            + "    float d = length(vec2(p.x - uCenter.x, (p.y - uCenter.y) * uAspect));\n"
            + "    return smoothstep(uSize, uSize * 1.5, d);\n"
            + "}\n";

    public float radius = 0.4f;

    public RoundTiltShiftFilter(Context context) {
        super(context, WEIGHT);
    }

    @Override
    protected float getSize() {
        return this.radius;
    }

    @Override
    protected float blurWeight(float x, float y, float aspect) {
        float dx = x - this.centerX;
        float dy = (y - this.centerY) * aspect;
        return smoothstep(this.radius, this.radius * 1.5f, (float) Math.sqrt(dx * dx + dy * dy));
    }
}
