package com.brivolor.library.code.filter.special.blur;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.p208a.SimpleFragmentShaderFilter;

/**
 * One-pass blur: every pixel becomes the average of a 5 x 5 grid of samples around it.
 */
public class FastBlurFilter extends SimpleFragmentShaderFilter {
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform vec2 uTexelStep;\n"
            + "void main() {\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int x = -2; x <= 2; x++) {\n"
            + "        for (int y = -2; y <= 2; y++) {\n"
            + "            sum += texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * uTexelStep);\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sum / 25.0;\n"
            + "}\n";

    /**
     * Set for a blurred background behind a framed picture: the samples are spread four times as
     * far, for a much stronger blur.
     */
    public boolean frameMode;
    private int texelStepLocation;

    public FastBlurFilter(Context context) {
        super(context, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.texelStepLocation = GLES20.glGetUniformLocation(this.shaderProgram.programId, "uTexelStep");
    }

    @Override
    protected void onSetUniforms() {
        float spread = this.frameMode ? 4.0f : 1.0f;
        float stepX = this.surfaceWidth > 0 ? spread / this.surfaceWidth : 0.0f;
        float stepY = this.surfaceHeight > 0 ? spread / this.surfaceHeight : 0.0f;
        GLES20.glUniform2f(this.texelStepLocation, stepX, stepY);
    }
}
