/*
 * Pass-through filter whose quad is shrunk. applyScaling replaces the plane's vertex buffer with a
 * copy of its vertices scaled by 0.6. In indicator mode 2 outside save-to-gallery, the second
 * value of each three is also divided by 1.45. skipBinding turns off the base texture binding,
 * leaving only unit 0.
 */
package com.brivolor.library.code.filter.p216d;

import android.content.Context;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.filter.p208a.PassThroughFilter;
import com.brivolor.library.code.glessential.shape.Plane;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.util.BufferUtils;

public final class ScalingFilter extends PassThroughFilter {
    /**
     * When true, the onBindTextures call in onDraw does nothing. Only the input texture that
     * PassThroughFilter.onDraw binds on unit 0 stays bound.
     */
    boolean skipBinding = false;

    public ScalingFilter(Context context) {
        super(context);
    }

    @Override
    public final void onBindTextures() {
        if (!this.skipBinding) {
            super.onBindTextures();
        }
    }

    public final ScalingFilter applyScaling() {
        Plane plane = this.plane;
        // Works on a copy, so plane.vertices keeps its original values and only the uploaded
        // buffer changes.
        float[] vertices = new float[plane.vertices.length];
        System.arraycopy(plane.vertices, 0, vertices, 0, plane.vertices.length);
        // The mode is read once per call, so calling again after it changes rebuilds the buffer
        // for the new mode.
        if (IndicatorUtils.getIndicatorMode() != 2 || CameraApplication.isSaveToGallery) {
            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = vertices[i] * 0.6f;
            }
        } else {
            // the y coordinates are additionally shrunk in this mode
            for (int i2 = 0; i2 < vertices.length; i2++) {
                // Indices 1, 4, 7 and 10 get 0.6 / 1.45, so a value of 1.0 becomes about 0.414;
                // indices 0 to 11 otherwise get 0.6. Any index past 11 matches no case and stays
                // unscaled.
                switch (i2) {
                    case 0:
                        vertices[0] = vertices[0] * 0.6f;
                        break;
                    case 1:
                        vertices[1] = (vertices[1] * 0.6f) / 1.45f;
                        break;
                    case 2:
                        vertices[2] = vertices[2] * 0.6f;
                        break;
                    case 3:
                        vertices[3] = vertices[3] * 0.6f;
                        break;
                    case 4:
                        vertices[4] = (vertices[4] * 0.6f) / 1.45f;
                        break;
                    case 5:
                        vertices[5] = vertices[5] * 0.6f;
                        break;
                    case 6:
                        vertices[6] = vertices[6] * 0.6f;
                        break;
                    case 7:
                        vertices[7] = (vertices[7] * 0.6f) / 1.45f;
                        break;
                    case 8:
                        vertices[8] = vertices[8] * 0.6f;
                        break;
                    case 9:
                        vertices[9] = vertices[9] * 0.6f;
                        break;
                    case 10:
                        vertices[10] = (vertices[10] * 0.6f) / 1.45f;
                        break;
                    case 11:
                        vertices[11] = vertices[11] * 0.6f;
                        break;
                }
            }
        }
        // onDraw uploads this buffer, so the new shape shows from the next draw on.
        plane.vertexBuffer = BufferUtils.toFloatBuffer(vertices);
        return this;
    }
}
