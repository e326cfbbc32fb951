package com.brivolor.library.code.filter.p208a;

import android.opengl.GLES20;

import com.brivolor.library.code.glessential.shape.Plane;

/**
 * One step of the GL drawing chain: it draws an input texture into the current target (the screen
 * or a framebuffer) at surfaceWidth x surfaceHeight. All methods run on the GL thread.
 */
public abstract class AbsFilter {
    protected Plane plane = new Plane();
    protected int surfaceWidth;
    protected int surfaceHeight;

    public abstract void onInit();

    public abstract void onDestroy();

    public abstract void onDraw(int textureId);

    public void onSizeChanged(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * Prepares the target before drawing: clears it to opaque black.
     */
    public void onBindTextures() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
