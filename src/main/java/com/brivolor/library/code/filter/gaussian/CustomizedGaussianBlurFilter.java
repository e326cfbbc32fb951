package com.brivolor.library.code.filter.gaussian;

import android.opengl.GLES20;

import com.brivolor.library.code.filter.p208a.SimpleFragmentShaderFilter;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

/**
 * One pass of a separable Gaussian blur (9 taps). The pass runs along x by horizontalBlurSize
 * texels per tap and along y by verticalBlurSize texels per tap; a size of 0 leaves that axis
 * sharp, so a full blur is one filter with each size set.
 */
public class CustomizedGaussianBlurFilter extends SimpleFragmentShaderFilter {
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform vec2 uTexelStep;\n"
            + "void main() {\n"
            + "    vec4 sum = texture2D(sTexture, vTextureCoord) * 0.2270270270;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + uTexelStep * 1.0) * 0.1945945946;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - uTexelStep * 1.0) * 0.1945945946;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + uTexelStep * 2.0) * 0.1216216216;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - uTexelStep * 2.0) * 0.1216216216;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + uTexelStep * 3.0) * 0.0540540541;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - uTexelStep * 3.0) * 0.0540540541;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + uTexelStep * 4.0) * 0.0162162162;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - uTexelStep * 4.0) * 0.0162162162;\n"
            + "    gl_FragColor = sum;\n"
            + "}\n";

    public float horizontalBlurSize;
    public float verticalBlurSize;
    /**
     * Set for a blurred background behind a framed picture: the tap distance doubles.
     */
    public boolean frameMode;
    private int texelStepLocation;

    public CustomizedGaussianBlurFilter() {
        super(CameraApplication.getInstance(), FRAGMENT_SHADER);
    }

    /**
     * A filter with both sizes 0; set the size of the axis to blur.
     */
    public static CustomizedGaussianBlurFilter newInstance() {
        return new CustomizedGaussianBlurFilter();
    }

    @Override
    public void onInit() {
        super.onInit();
        this.texelStepLocation = GLES20.glGetUniformLocation(this.shaderProgram.programId, "uTexelStep");
    }

    @Override
    protected void onSetUniforms() {
        float spread = this.frameMode ? 2.0f : 1.0f;
        float stepX = this.surfaceWidth > 0 ? this.horizontalBlurSize * spread / this.surfaceWidth : 0.0f;
        float stepY = this.surfaceHeight > 0 ? this.verticalBlurSize * spread / this.surfaceHeight : 0.0f;
        GLES20.glUniform2f(this.texelStepLocation, stepX, stepY);
    }
}
