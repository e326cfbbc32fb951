/*
 * Use it in order: construct, call create() on the GL thread once a context is current, then call
 * use() before each draw. After create(), the public handles locate the shader's inputs:
 * positionHandle and texCoordHandle for vertex attribute arrays, mvpMatrixHandle for the matrix,
 * and textureHandle for the sampler unit.
 */
package com.brivolor.library.code.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.util.ShaderUtils;

/**
 * Program that draws a 2D texture through an MVP matrix, unchanged.
 */
public class GLPassThroughProgram {
    /**
     * aPosition is multiplied by uMVPMatrix, and aTextureCoord is passed to the fragment stage
     * unchanged. These names must match the strings looked up in create().
     */
    static final String VERTEX_SHADER = ""
            + "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    protected final Context context;
    public int programId;
    public int positionHandle;
    public int texCoordHandle;
    public int mvpMatrixHandle;
    public int textureHandle;

    public GLPassThroughProgram(Context context) {
        this.context = context;
    }

    /**
     * Compiles and links the program and looks up its handles. Needs a current GL context.
     */
    public void create() {
        // Each lookup returns -1 for a name the linked program does not use, so renaming a shader
        // variable without changing its lookup string silently breaks the draw.
        this.programId = ShaderUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "aPosition");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "aTextureCoord");
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
        this.textureHandle = GLES20.glGetUniformLocation(this.programId, "sTexture");
    }

    public void use() {
        GLES20.glUseProgram(this.programId);
    }
}
