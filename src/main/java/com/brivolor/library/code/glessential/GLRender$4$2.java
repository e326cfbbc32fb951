package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

/**
 * Collage mode: the frame as drawn becomes the next picture of the collage; the collage saves
 * itself once it has all of them.
 */
class GLRender$4$2 implements Runnable {
    final GLRender$4 this$1;

    GLRender$4$2(GLRender$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        GLRender render = this.this$1.this$0;
        render.renderFrame();
        Bitmap frame = render.frameToBitmap(render.getCurrentFrame());
        if (frame != null && render.activity != null && render.activity.collageUtils != null) {
            render.activity.collageUtils.addBitmap(frame);
        }
    }
}
