/*
 * Chains a list of filters into one pass. Calls to init, output-size changes, face data, pause,
 * resume and destroy are handed on to each filter in list order. onOutputSizeChanged creates one
 * frame buffer texture per filter except the last. onDraw then sends each filter's output into the
 * next filter's input, and the last filter draws into whatever frame buffer the caller had bound.
 * onOutputSizeChanged must run before onDraw, or no frame buffers exist.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs several filters one after the other as one filter: each but the last draws into a frame
 * buffer whose texture is the next one's input. The first filter gets the caller's buffers; the
 * later ones draw the whole frame buffer texture unchanged in place.
 */
public class GPUImageFilterGroupBase extends GPUImageFilter {
    /**
     * Corners of the whole clip space: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Maps each corner of CUBE to the same corner of the texture, so the image is neither flipped
     * nor cropped.
     */
    private static final float[] TEXTURE = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    protected final List<GPUImageFilter> filters = new ArrayList<>();
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
    /**
     * frameBuffers[i] and frameBufferTextures[i] belong to filter i; both arrays stay null until
     * the first size change and after deleteFrameBuffers.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;

    public final void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Drops the buffers made for the old size, so a resize does not keep extra GL objects
        // alive.
        deleteFrameBuffers();
        // Three filters give two frame buffers; an empty list gives 0 rather than -1.
        int count = Math.max(0, filters.size() - 1);
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // A null data pointer only reserves the texture storage at the new size.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // Unbinds both objects so that later GL calls do not change the new frame buffer by
            // accident.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public PointF[][] updateFaceData(int count, PointF[][] points, int width, int height) {
        super.updateFaceData(count, points, width, height);
        for (GPUImageFilter filter : filters) {
            filter.updateFaceData(count, points, width, height);
        }
        // Returns the same array it was given; any values the filters return are ignored.
        return points;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // Queued tasks run even when nothing is drawn, so they are not held back while the group
        // is uninitialised or empty.
        runPendingOnDrawTasks();
        if (!initialized || filters.isEmpty()) {
            return;
        }
        int[] boundFrameBuffer = new int[1];
        // Remembers the caller's frame buffer, which the last filter draws into and which is bound
        // again at the end.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFrameBuffer, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            // With three filters and two buffers, filters 0 and 1 draw off-screen and filter 2
            // draws to the caller's target; with no buffers, every filter draws to the caller's
            // target.
            boolean toFrameBuffer = !last && frameBuffers != null && i < frameBuffers.length;
            if (toFrameBuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                // Clears to transparent so nothing from the previous frame shows through.
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFrameBuffer[0]);
            }
            if (i == 0) {
                // Only the first filter uses the caller's geometry, because it samples the source
                // texture.
                filters.get(i).onDraw(input, vertexBuffer, texCoordBuffer);
            } else {
                // Later filters read a texture that is already in output orientation, so they draw
                // it over the full quad.
                filters.get(i).onDraw(input, cubeBuffer, textureBuffer);
            }
            if (toFrameBuffer) {
                // This filter's output becomes the next filter's input.
                input = frameBufferTextures[i];
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFrameBuffer[0]);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (GPUImageFilter filter : filters) {
            filter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (GPUImageFilter filter : filters) {
            filter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the group's own buffers first, then the filters, then the base.
        deleteFrameBuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    private void deleteFrameBuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, in native byte order, as GL expects for client vertex arrays.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
