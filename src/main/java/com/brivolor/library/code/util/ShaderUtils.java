/*
 * Turns shader text into linked GL programs. loadShaderSource reads the text from the assets.
 * createProgram compiles each stage through compileShader and then links them. Any failure is
 * logged and freed, and the result is 0, so callers only need to check for 0. All GL calls here
 * need a current GL context on the calling thread.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds GL programs from shader sources. A program that fails to compile or link gives 0.
 */
public final class ShaderUtils {
    private static final String TAG = "ShaderUtils";

    private ShaderUtils() {
    }

    /**
     * The text of a shader file in the assets, e.g. "filter/fsh/fu/MakeUpFilter.glsl"; null when it
     * cannot be read.
     */
    public static String loadShaderSource(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Reads until end of stream (-1), because one read may return fewer bytes than the
            // file holds.
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            // Decodes the whole file as UTF-8 in one step, so a multi-byte character split across
            // two chunks stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "cannot read shader " + assetPath, e);
            return null;
        }
    }

    /**
     * Same as createProgram under a second name.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        return createProgram(vertexSource, fragmentSource);
    }

    /**
     * Compiles both shaders and links them into a program.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // A null source, for example from a failed loadShaderSource, gives 0 without any GL call.
        if (vertexSource == null || fragmentSource == null) {
            return 0;
        }
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader is already compiled, so it is freed here to avoid leaking it.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure; that 0 then falls through as the result.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // On every path past compilation both shaders are deleted. After a link GL only marks
        // them, and the program stays usable.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // 0 is GL_FALSE, meaning compilation failed.
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
