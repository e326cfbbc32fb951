package com.brivolor.library.code.filter.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.p208a.SimpleFragmentShaderFilter;
import com.brivolor.library.code.util.FastBlur;

/**
 * Tilt-shift: the picture stays sharp around a focus and blurs away from it. Positions are in 0..1
 * of the frame with y pointing up (GL texture space). Subclasses give the shape of the sharp area
 * as a blur weight, in GLSL for the preview and in Java for a picture on the CPU.
 */
public abstract class TiltShiftFilter extends SimpleFragmentShaderFilter {
    static final String FRAGMENT_SHADER_HEAD = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform vec2 uTexelStep;\n"
            + "uniform vec2 uCenter;\n"
            + "uniform float uSize;\n"
            + "uniform float uAspect;\n";
    static final String FRAGMENT_SHADER_MAIN = ""
            + "void main() {\n"
            + "    vec4 sharp = texture2D(sTexture, vTextureCoord);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int x = -2; x <= 2; x++) {\n"
            + "        for (int y = -2; y <= 2; y++) {\n"
            + "            sum += texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * uTexelStep);\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = mix(sharp, sum / 25.0, blurWeight(vTextureCoord));\n"
            + "}\n";

    public float centerX = 0.5f;
    public float centerY = 0.5f;
    private int texelStepLocation;
    private int centerLocation;
    private int sizeLocation;
    private int aspectLocation;

    protected TiltShiftFilter(Context context, String weightFunction) {
        super(context, FRAGMENT_SHADER_HEAD + weightFunction + FRAGMENT_SHADER_MAIN);
    }

    public final void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * The size of the sharp area given to the shader as uSize.
     */
    protected abstract float getSize();

    /**
     * Blur weight at (x, y) of the frame, 0 sharp to 1 fully blurred; aspect is height / width.
     * Must match the GLSL blurWeight of the subclass.
     */
    protected abstract float blurWeight(float x, float y, float aspect);

    @Override
    public void onInit() {
        super.onInit();
        int program = this.shaderProgram.programId;
        this.texelStepLocation = GLES20.glGetUniformLocation(program, "uTexelStep");
        this.centerLocation = GLES20.glGetUniformLocation(program, "uCenter");
        this.sizeLocation = GLES20.glGetUniformLocation(program, "uSize");
        this.aspectLocation = GLES20.glGetUniformLocation(program, "uAspect");
    }

    @Override
    protected void onSetUniforms() {
        float stepX = this.surfaceWidth > 0 ? 3.0f / this.surfaceWidth : 0.0f;
        float stepY = this.surfaceHeight > 0 ? 3.0f / this.surfaceHeight : 0.0f;
        GLES20.glUniform2f(this.texelStepLocation, stepX, stepY);
        GLES20.glUniform2f(this.centerLocation, this.centerX, this.centerY);
        GLES20.glUniform1f(this.sizeLocation, getSize());
        GLES20.glUniform1f(this.aspectLocation, this.surfaceWidth > 0 ? (float) this.surfaceHeight / this.surfaceWidth : 1.0f);
    }

    /**
     * The same effect on a picture, on the CPU: a blurred copy is blended in by the weight of each
     * pixel. Returns a new bitmap; the source is left as is.
     */
    public final Bitmap applyTo(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The blur runs on a quarter-size copy and is scaled back up, which widens it as well.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / 4), Math.max(1, height / 4), true);
        Bitmap blurredSmall = FastBlur.blur(small.copy(Bitmap.Config.ARGB_8888, false), 3);
        Bitmap blurred = Bitmap.createScaledBitmap(blurredSmall != null ? blurredSmall : small, width, height, true);
        int[] sharp = new int[width * height];
        int[] soft = new int[width * height];
        source.getPixels(sharp, 0, width, 0, 0, width, height);
        blurred.getPixels(soft, 0, width, 0, 0, width, height);
        float aspect = (float) height / width;
        for (int py = 0; py < height; py++) {
            // Bitmap rows run top-down; GL texture y runs bottom-up.
            float y = 1.0f - (py + 0.5f) / height;
            for (int px = 0; px < width; px++) {
                float weight = blurWeight((px + 0.5f) / width, y, aspect);
                if (weight <= 0.0f) {
                    continue;
                }
                int i = py * width + px;
                sharp[i] = mix(sharp[i], soft[i], Math.min(1.0f, weight));
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(sharp, 0, width, 0, 0, width, height);
        return result;
    }

    private static int mix(int a, int b, float t) {
        int alpha = Math.round(((a >>> 24) * (1 - t)) + ((b >>> 24) * t));
        int red = Math.round((((a >> 16) & 0xFF) * (1 - t)) + (((b >> 16) & 0xFF) * t));
        int green = Math.round((((a >> 8) & 0xFF) * (1 - t)) + (((b >> 8) & 0xFF) * t));
        int blue = Math.round(((a & 0xFF) * (1 - t)) + ((b & 0xFF) * t));
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    static float smoothstep(float edge0, float edge1, float x) {
        float t = Math.max(0.0f, Math.min(1.0f, (x - edge0) / (edge1 - edge0)));
        return t * t * (3.0f - 2.0f * t);
    }
}
