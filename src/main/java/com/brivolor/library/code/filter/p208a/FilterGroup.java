/*
 * Chains filters through offscreen framebuffers. onSizeChanged creates the framebuffers and
 * textures and onDraw uses them, so the order of calls is addFilter, onInit, onSizeChanged and
 * then onDraw; onDestroy frees the filters and the buffers.
 */
package com.brivolor.library.code.filter.p208a;

import android.opengl.GLES20;

import com.brivolor.library.code.util.TextureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters in order: each one draws into a framebuffer that the next one reads, and the
 * last one draws into whatever target was bound when the group was drawn.
 */
public class FilterGroup extends AbsFilter {
    protected final List<AbsFilter> filters = new ArrayList<>();
    private int[] frameBuffers;
    private int[] frameTextures;

    public FilterGroup() {
    }

    /**
     * A filter added after onSizeChanged gets no framebuffer until the next size change.
     */
    public final void addFilter(AbsFilter filter) {
        this.filters.add(filter);
    }

    @Override
    public void onInit() {
        for (AbsFilter filter : this.filters) {
            filter.onInit();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        for (AbsFilter filter : this.filters) {
            filter.onSizeChanged(width, height);
        }
        // Buffers from the previous size are freed first, because their textures no longer match
        // the new size.
        deleteFrameBuffers();
        // A group of n filters needs n-1 buffers. For 3 filters there are 2: filter 0 draws into
        // buffer 0, filter 1 reads texture 0 and draws into buffer 1, and filter 2 reads texture
        // 1. A group of one filter needs no buffers.
        int count = Math.max(0, this.filters.size() - 1);
        this.frameBuffers = new int[count];
        this.frameTextures = new int[count];
        if (count > 0) {
            GLES20.glGenFramebuffers(count, this.frameBuffers, 0);
        }
        for (int i = 0; i < count; i++) {
            this.frameTextures[i] = TextureUtils.createTexture(width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.frameTextures[i], 0);
        }
        // Binding 0 again means later drawing does not go into the last buffer created here.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDraw(int textureId) {
        if (this.filters.isEmpty()) {
            return;
        }
        int[] bound = new int[1];
        // The caller's framebuffer is saved so the last filter draws into it, which may be the
        // screen or another group's buffer.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        int input = textureId;
        int last = this.filters.size() - 1;
        // These checks skip the middle filters if no buffers exist yet, so before the first
        // onSizeChanged only the last filter draws, straight from the input texture.
        for (int i = 0; i < last && this.frameBuffers != null && i < this.frameBuffers.length; i++) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[i]);
            this.filters.get(i).onDraw(input);
            input = this.frameTextures[i];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bound[0]);
        this.filters.get(last).onDraw(input);
    }

    @Override
    public void onDestroy() {
        for (AbsFilter filter : this.filters) {
            filter.onDestroy();
        }
        deleteFrameBuffers();
    }

    private void deleteFrameBuffers() {
        if (this.frameBuffers != null && this.frameBuffers.length > 0) {
            GLES20.glDeleteFramebuffers(this.frameBuffers.length, this.frameBuffers, 0);
            GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
        }
        this.frameBuffers = null;
        this.frameTextures = null;
    }
}
