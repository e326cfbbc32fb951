package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the nine-patch chunk that Bitmap.getNinePatchChunk returns for a compiled nine-patch PNG:
 * four counts (a "deserialized" flag, x divs, y divs, colours), two offsets, the four padding
 * values (left, right, top, bottom), one more offset, then the x divs, y divs and colours.
 */
public final class NinePatchChunk {
    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    private NinePatchChunk() {
    }

    /**
     * Throws IllegalArgumentException for a null or short chunk.
     */
    public static NinePatchChunk deserialize(byte[] data) {
        if (data == null || data.length < 32) {
            throw new IllegalArgumentException("not a nine-patch chunk");
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        buffer.get(); // wasDeserialized
        int numXDivs = buffer.get() & 0xff;
        int numYDivs = buffer.get() & 0xff;
        int numColors = buffer.get() & 0xff;
        if (data.length < 32 + 4 * (numXDivs + numYDivs + numColors)) {
            throw new IllegalArgumentException("short nine-patch chunk");
        }
        buffer.getInt(); // xDivs offset
        buffer.getInt(); // yDivs offset
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        buffer.getInt(); // colors offset
        chunk.xDivs = new int[numXDivs];
        for (int i = 0; i < numXDivs; i++) {
            chunk.xDivs[i] = buffer.getInt();
        }
        chunk.yDivs = new int[numYDivs];
        for (int i = 0; i < numYDivs; i++) {
            chunk.yDivs[i] = buffer.getInt();
        }
        chunk.colors = new int[numColors];
        for (int i = 0; i < numColors; i++) {
            chunk.colors[i] = buffer.getInt();
        }
        return chunk;
    }
}
