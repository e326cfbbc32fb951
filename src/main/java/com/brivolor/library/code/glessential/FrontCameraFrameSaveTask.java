package com.brivolor.library.code.glessential;

/**
 * Front camera: the picture is the frame as drawn, which is mirrored like the preview;
 * saveDrawnFrame flips it back unless the mirror setting is on.
 */
class FrontCameraFrameSaveTask implements Runnable {
    final PictureTakenHandler handler;

    FrontCameraFrameSaveTask(PictureTakenHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.render.saveDrawnFrame();
    }
}
