package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A filter or effect mode is active: the picture is drawn through it in GL, gets the time
 * stamp and watermarks, and is saved. The temporary JPEG file is removed.
 */
class FilteredPictureSaveTask implements Runnable {
    final PictureTakenHandler handler;
    final byte[] data;
    final Bitmap bitmap;
    final File file;

    FilteredPictureSaveTask(PictureTakenHandler handler, byte[] data, Bitmap bitmap, File file) {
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
