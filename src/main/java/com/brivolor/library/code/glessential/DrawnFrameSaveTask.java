package com.brivolor.library.code.glessential;

/**
 * A shot that ended without a JPEG (tilt-shift, effects, locked modes): the frame as
 * drawn, with its blur and effects, is the picture.
 */
class DrawnFrameSaveTask implements Runnable {
    final PictureTakenHandler handler;

    DrawnFrameSaveTask(PictureTakenHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.render.saveDrawnFrame();
    }
}
