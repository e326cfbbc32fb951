package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Mirror setting on and no sticker overlay: the picture (mirrored already for the front
 * camera) gets the effects drawn in GL and the time stamp and watermarks, then it is saved.
 */
class MirroredPictureSaveTask implements Runnable {
    final PictureTakenHandler handler;
    final byte[] data;
    final Bitmap bitmap;
    final File file;

    MirroredPictureSaveTask(PictureTakenHandler handler, byte[] data, Bitmap bitmap, File file) {
        this.handler = handler;
        this.data = data;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public final void run() {
        this.handler.render.processPicture(this.data, this.bitmap, this.file, true);
    }
}
