package com.brivolor.library.code.glessential.texture;

import android.graphics.Bitmap;

import com.brivolor.library.code.engine.graphics.filter.gl.OpenGlUtils;

/**
 * A 2D texture filled from a bitmap. textureId is 0 until a bitmap is loaded.
 */
public class BitmapTexture {
    public int textureId;
    public int width;
    public int height;

    /**
     * Uploads bitmap, into the texture already held or a new one. Needs a current GL context.
     */
    public final void load(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.textureId = OpenGlUtils.loadTexture(bitmap, this.textureId == 0 ? OpenGlUtils.NO_TEXTURE : this.textureId, false);
    }
}
