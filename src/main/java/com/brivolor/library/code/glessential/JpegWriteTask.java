package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.worker.IWorkerCallback;

import java.io.FileOutputStream;

/**
 * Writes the camera's JPEG bytes unchanged to the prepared file, then tells the callback. When
 * the camera handed over no bytes, the last preview frame is saved instead.
 */
class JpegWriteTask implements Runnable {
    final PictureTakenHandler handler;
    final String path;
    final byte[] data;
    final IWorkerCallback callback;

    JpegWriteTask(PictureTakenHandler handler, String path, byte[] data, IWorkerCallback callback) {
        this.handler = handler;
        this.path = path;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Exception failure = null;
        try {
            if (this.data == null || this.data.length == 0) {
                Bitmap frame = this.handler.render.previewFrameBitmap(false);
                BitmapSaver.writeBitmap(frame, this.path);
            } else {
                try (FileOutputStream stream = new FileOutputStream(this.path)) {
                    stream.write(this.data);
                    stream.flush();
                }
            }
        } catch (Exception e) {
            failure = e;
        }
        this.callback.onComplete(failure);
    }
}
