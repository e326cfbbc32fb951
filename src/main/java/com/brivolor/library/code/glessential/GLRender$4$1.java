package com.brivolor.library.code.glessential;

/**
 * Square mode with the framed look: the picture is the frame as drawn (the picture on its
 * blurred copy), saved and opened in review.
 */
class GLRender$4$1 implements Runnable {
    final GLRender$4 this$1;

    GLRender$4$1(GLRender$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.this$0.saveDrawnFrame();
    }
}
