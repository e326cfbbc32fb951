package com.brinelin.imageeditlibrary.editimage.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selsavik.hd.camera.selfie.pro.R;

/**
 * The handle icon drawn on stickers and tags to rotate and scale them.
 */
public final class IconChooseHelper {
    private IconChooseHelper() {
    }

    public static Bitmap getIconBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
    }
}
