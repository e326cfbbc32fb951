package com.brivolor.library.code.glessential;

/**
 * Front camera: the picture is the frame as drawn, which is mirrored like the preview;
 * saveDrawnFrame flips it back unless the mirror setting is on.
 */
class GLRender$4$8 implements Runnable {
    final GLRender$4 this$1;

    GLRender$4$8(GLRender$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.this$0.saveDrawnFrame();
    }
}
