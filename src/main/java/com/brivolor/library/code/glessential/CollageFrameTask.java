package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

/**
 * Collage mode: the frame as drawn becomes the next picture of the collage; the collage saves
 * itself once it has all of them.
 */
class CollageFrameTask implements Runnable {
    final PictureTakenHandler handler;

    CollageFrameTask(PictureTakenHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        GLRender render = this.handler.render;
        render.renderFrame();
        Bitmap frame = render.frameToBitmap(render.getCurrentFrame());
        if (frame != null && render.activity != null && render.activity.collageUtils != null) {
            render.activity.collageUtils.addBitmap(frame);
        }
    }
}
