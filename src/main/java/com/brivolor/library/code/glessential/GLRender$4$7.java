package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A filter or effect mode is active: the picture is drawn through it in GL, gets the time
 * stamp and watermarks, and is saved. The temporary JPEG file is removed.
 */
class GLRender$4$7 implements Runnable {
    final GLRender$4 this$1;
    final byte[] data;
    final Bitmap bitmap;
    final File file;

    GLRender$4$7(GLRender$4 this$1, byte[] data, Bitmap bitmap, File file) {
        this.this$1 = this$1;
        this.data = data;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public final void run() {
        this.this$1.this$0.processPicture(this.data, this.bitmap, this.file, true);
    }
}
