/*
 * Draws an input texture unchanged with a GLPassThroughProgram. onInit must create the program
 * before the first onDraw. Each draw uploads the plane's vertex and texture-coordinate buffers, an
 * identity MVP matrix and the texture on unit 0, then draws a four-vertex triangle strip over the
 * surface viewport.
 */
package com.brivolor.library.code.filter.p208a;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.glessential.program.GLPassThroughProgram;
import com.brivolor.library.code.util.TextureUtils;

public class PassThroughFilter extends AbsFilter {
    /**
     * Taken from the application instance, not from the constructor argument; the argument only
     * reaches the program.
     */
    protected Context context = CameraApplication.getInstance();
    protected GLPassThroughProgram passThroughProgram;
    protected float[] mvpMatrix = new float[16];

    public PassThroughFilter(Context context2) {
        this.passThroughProgram = new GLPassThroughProgram(context2);
    }

    @Override
    public final void onInit() {
        this.passThroughProgram.create();
    }

    @Override
    public void onBindTextures() {
        super.onBindTextures();
    }

    @Override
    public final void onDestroy() {
        GLES20.glDeleteProgram(this.passThroughProgram.programId);
    }

    @Override
    public void onDraw(int i) {
        onBindTextures();
        this.passThroughProgram.use();
        // Reset on every draw, so the quad keeps the plane's own coordinates. ScalingFilter
        // changes the size by replacing the plane's vertex buffer instead.
        Matrix.setIdentityM(this.mvpMatrix, 0);
        this.plane.uploadTexCoordBuffer(this.passThroughProgram.texCoordHandle);
        this.plane.uploadVertexBuffer(this.passThroughProgram.positionHandle);
        GLES20.glUniformMatrix4fv(this.passThroughProgram.mvpMatrixHandle, 1, false, this.mvpMatrix, 0);
        TextureUtils.bindTextureUnit(i, 33984, this.passThroughProgram.textureHandle, 0);
        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        GLES20.glDrawArrays(5, 0, 4);
    }

    @Override
    public final void onSizeChanged(int i, int i2) {
        super.onSizeChanged(i, i2);
    }
}
