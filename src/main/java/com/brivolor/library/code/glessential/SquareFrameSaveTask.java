package com.brivolor.library.code.glessential;

/**
 * Square mode with the framed look: the picture is the frame as drawn (the picture on its
 * blurred copy), saved and opened in review.
 */
class SquareFrameSaveTask implements Runnable {
    final PictureTakenHandler handler;

    SquareFrameSaveTask(PictureTakenHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.render.saveDrawnFrame();
    }
}
