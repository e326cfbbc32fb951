package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * After overlay, time stamp and watermarks were drawn on the CPU: effects drawn in GL go over
 * the picture, then it is saved.
 */
class GLRender$4$5 implements Runnable {
    final GLRender$4 this$1;
    final byte[] data;
    final Bitmap bitmap;
    final File file;

    GLRender$4$5(GLRender$4 this$1, byte[] data, Bitmap bitmap, File file) {
        this.this$1 = this$1;
        this.data = data;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public final void run() {
        this.this$1.this$0.processPicture(this.data, this.bitmap, this.file, false);
    }
}
