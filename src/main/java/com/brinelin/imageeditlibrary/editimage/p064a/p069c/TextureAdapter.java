/*
 * Texture variant of BaseShapeAdapter: six built-in thumbnail drawables, with file paths named
 * shape_texture_NN.png under the texture directory from ShapeResourceUtils.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p069c;

import android.content.Context;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.util.resource.ShapeResourceUtils;

import java.io.File;

public final class TextureAdapter extends BaseShapeAdapter {
    @Override
    protected final String buildThumbPath(Context context, String numberStr) {
        // For numberStr "03" this gives the texture directory, a separator, then
        // "shape_texture_03.png".
        return ShapeResourceUtils.getTextureDir(context) + File.separator + "shape_texture_" + numberStr + ".png";
    }

    @Override
    protected final int getThumbResource(int position) {
        // Indexes the array directly, so the position must stay below its 6 entries.
        return textureResIds[position];
    }

    private int[] textureResIds = new int[]{R.drawable.shape_texture_01_thumb,
            R.drawable.shape_texture_02_thumb, R.drawable.shape_texture_03_thumb, R.drawable.shape_texture_04_thumb,
            R.drawable.shape_texture_05_thumb, R.drawable.shape_texture_06_thumb};

    @Override
    protected final int getCount() {
        // Must match the length of textureResIds, since each position up to getCount() - 1 is
        // looked up there.
        return 6;
    }

    public TextureAdapter(FrameFragment fragment) {
        super(fragment);
    }

}
