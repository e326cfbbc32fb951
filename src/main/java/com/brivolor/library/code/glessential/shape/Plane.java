package com.brivolor.library.code.glessential.shape;

import android.opengl.GLES20;

import com.brivolor.library.code.util.BufferUtils;

import java.nio.FloatBuffer;

/**
 * A full-screen quad drawn as a triangle strip of four vertices (x, y, z each), with texture
 * coordinates covering the whole texture.
 */
public class Plane {
    public final float[] vertices = {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
    };
    public float[] texCoords = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public Plane() {
        this.vertexBuffer = BufferUtils.toFloatBuffer(this.vertices);
        this.texCoordBuffer = BufferUtils.toFloatBuffer(this.texCoords);
    }

    /**
     * Replaces the texture coordinates (four x, y pairs in strip order).
     */
    public final void setTexCoords(float[] coords) {
        this.texCoords = coords;
        this.texCoordBuffer = BufferUtils.toFloatBuffer(coords);
    }

    public final void uploadVertexBuffer(int positionHandle) {
        this.vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, this.vertexBuffer);
    }

    public final void uploadTexCoordBuffer(int texCoordHandle) {
        this.texCoordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
    }
}
