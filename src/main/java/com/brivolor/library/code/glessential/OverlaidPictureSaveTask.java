package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * After overlay, time stamp and watermarks were drawn on the CPU: effects drawn in GL go over
 * the picture, then it is saved.
 */
class OverlaidPictureSaveTask implements Runnable {
    final PictureTakenHandler handler;
    final byte[] data;
    final Bitmap bitmap;
    final File file;

    OverlaidPictureSaveTask(PictureTakenHandler handler, byte[] data, Bitmap bitmap, File file) {
        this.handler = handler;
        this.data = data;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public final void run() {
        this.handler.render.processPicture(this.data, this.bitmap, this.file, false);
    }
}
