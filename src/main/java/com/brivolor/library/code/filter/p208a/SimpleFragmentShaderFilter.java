package com.brivolor.library.code.filter.p208a;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.util.ShaderUtils;
import com.brivolor.library.code.util.TextureUtils;

/**
 * Filter made of a fixed vertex shader and the given fragment shader. The fragment shader reads
 * the input as "sTexture" at "vTextureCoord".
 */
public class SimpleFragmentShaderFilter extends AbsFilter {
    static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";

    protected final String fragmentShader;
    protected ShaderProgram shaderProgram;

    /**
     * The linked program and the locations the filter uses.
     */
    public static class ShaderProgram {
        public int programId;
        public int positionHandle;
        public int texCoordHandle;
        public int textureUniform;
    }

    public SimpleFragmentShaderFilter(Context context, String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    @Override
    public void onInit() {
        ShaderProgram program = new ShaderProgram();
        program.programId = ShaderUtils.createProgram(VERTEX_SHADER, this.fragmentShader);
        program.positionHandle = GLES20.glGetAttribLocation(program.programId, "aPosition");
        program.texCoordHandle = GLES20.glGetAttribLocation(program.programId, "aTextureCoord");
        program.textureUniform = GLES20.glGetUniformLocation(program.programId, "sTexture");
        this.shaderProgram = program;
    }

    @Override
    public void onDestroy() {
        GLES20.glDeleteProgram(this.shaderProgram.programId);
    }

    /**
     * Clears the target, selects the program, feeds the quad and sets the filter's uniforms.
     */
    @Override
    public void onBindTextures() {
        super.onBindTextures();
        GLES20.glUseProgram(this.shaderProgram.programId);
        this.plane.uploadVertexBuffer(this.shaderProgram.positionHandle);
        this.plane.uploadTexCoordBuffer(this.shaderProgram.texCoordHandle);
        onSetUniforms();
    }

    /**
     * Sets the filter's own uniforms; the program is in use when this runs.
     */
    protected void onSetUniforms() {
    }

    @Override
    public void onDraw(int textureId) {
        onBindTextures();
        TextureUtils.bindTextureUnit(textureId, GLES20.GL_TEXTURE0, this.shaderProgram.textureUniform, 0);
        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
