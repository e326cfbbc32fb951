/*
 * Adds extra bitmap textures to a single-fragment-shader filter. A subclass sets textureCount
 * before onInit. onInit allocates that many BitmapTexture objects and looks up their sampler
 * uniforms. Each draw then binds those textures to units 1 and up, while the input texture goes to
 * unit 0.
 */
package com.brivolor.library.code.filter.p208a;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.glessential.texture.BitmapTexture;
import com.brivolor.library.code.util.TextureUtils;

public abstract class MultipleTextureFilter extends SimpleFragmentShaderFilter {
    protected Context context;
    /**
     * Starts at zero from the constructor. A subclass must raise it before onInit, because both
     * arrays are sized from it there and never resized.
     */
    protected int textureCount;
    protected int[] textureLocations;
    protected BitmapTexture[] textures;

    public MultipleTextureFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
        this.context = context;
        this.textureCount = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        this.textures = new BitmapTexture[this.textureCount];
        for (int i = 0; i < this.textureCount; i++) {
            this.textures[i] = new BitmapTexture();
        }
        this.textureLocations = new int[this.textureCount];
        for (int i2 = 0; i2 < this.textureCount; i2++) {
            // Sampler names start at sTexture2, so extra texture 0 maps to sTexture2 and extra
            // texture 1 to sTexture3.
            this.textureLocations[i2] = GLES20.glGetUniformLocation(this.shaderProgram.programId, "sTexture" + (i2 + 2));
        }
    }

    @Override
    public final void onDestroy() {
        GLES20.glDeleteProgram(this.shaderProgram.programId);
        BitmapTexture[] bitmapTextures = this.textures;
        for (BitmapTexture bitmapTexture : bitmapTextures) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTexture.textureId}, 0);
        }
    }

    @Override
    public void onBindTextures() {
        super.onBindTextures();
        // extra textures start at texture unit 1, unit 0 holds the input texture
        for (int i = 0; i < this.textureCount; i++) {
            // 33985 is GL_TEXTURE1, so texture i goes to unit GL_TEXTURE1 + i and its sampler is
            // set to i + 1. With two textures they use units 1 and 2.
            TextureUtils.bindTextureUnit(this.textures[i].textureId, 33985 + i, this.textureLocations[i], i + 1);
        }
    }

    @Override
    public void onDraw(int i) {
        onBindTextures();
        // The extra textures are bound first, then the input texture i goes on GL_TEXTURE0 (33984)
        // with sampler value 0.
        TextureUtils.bindTextureUnit(i, 33984, this.shaderProgram.textureUniform, 0);
        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        // Mode 5 is GL_TRIANGLE_STRIP, and its four vertices make the full quad.
        GLES20.glDrawArrays(5, 0, 4);
    }
}
