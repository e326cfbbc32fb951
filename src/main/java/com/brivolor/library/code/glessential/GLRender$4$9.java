package com.brivolor.library.code.glessential;

/**
 * A shot that ended without a JPEG (tilt-shift, effects, locked modes): the frame as
 * drawn, with its blur and effects, is the picture.
 */
class GLRender$4$9 implements Runnable {
    final GLRender$4 this$1;

    GLRender$4$9(GLRender$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.this$0.saveDrawnFrame();
    }
}
