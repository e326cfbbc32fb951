/*
 * Frame variant of BaseShapeAdapter: sixteen built-in thumbnail drawables, with file paths named
 * shape_frame_NN.png under the frame directory from ShapeResourceUtils.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p069c;

import android.content.Context;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.util.resource.ShapeResourceUtils;

import java.io.File;

public final class FrameAdapter extends BaseShapeAdapter {
    @Override
    protected final String buildThumbPath(Context context, String numberStr) {
        // For numberStr "07" this gives the frame directory, a separator, then
        // "shape_frame_07.png".
        return ShapeResourceUtils.getFrameDir(context) + File.separator + "shape_frame_" + numberStr+".png";
    }

    @Override
    protected final int getThumbResource(int position) {
        // Indexes the array directly, so the position must stay below its 16 entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        return frameResIds[position];
    }

    private int[] frameResIds = new int[]{R.drawable.shape_frame_01_thumb,
            R.drawable.shape_frame_02_thumb, R.drawable.shape_frame_03_thumb, R.drawable.shape_frame_04_thumb,
            R.drawable.shape_frame_05_thumb, R.drawable.shape_frame_06_thumb, R.drawable.shape_frame_07_thumb,
            R.drawable.shape_frame_08_thumb, R.drawable.shape_frame_09_thumb, R.drawable.shape_frame_10_thumb,
            R.drawable.shape_frame_11_thumb, R.drawable.shape_frame_12_thumb, R.drawable.shape_frame_13_thumb,
            R.drawable.shape_frame_14_thumb, R.drawable.shape_frame_15_thumb, R.drawable.shape_frame_16_thumb};

    @Override
    protected final int getCount() {
        // Must match the length of frameResIds, since each position up to getCount() - 1 is looked
        // up there.
        return 16;
    }

    public FrameAdapter(FrameFragment fragment) {
        super(fragment);
    }
}
