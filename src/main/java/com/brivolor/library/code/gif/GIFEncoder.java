package com.brivolor.library.code.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a, looping forever). start takes the first frame and fixes the
 * picture size, setOutput names the file, addFrame appends frames and finish closes the file.
 * Every frame gets its own 256-colour palette (median cut) and is LZW-compressed; frames of
 * another size are scaled to the first one. Frames show for 250 ms each, matching the four
 * frames per second they are taken at.
 */
public class GIFEncoder {
    private static final int FRAME_DELAY_CS = 25;

    private int width;
    private int height;
    private Bitmap firstFrame;
    private OutputStream out;
    private boolean headerWritten;

    public void start(Bitmap frame) {
        this.width = frame.getWidth();
        this.height = frame.getHeight();
        this.firstFrame = frame;
        this.headerWritten = false;
    }

    public void setOutput(String path) throws IOException {
        this.out = new BufferedOutputStream(new FileOutputStream(path));
    }

    public void addFrame(Bitmap frame) throws IOException {
        try {
            writePendingStart();
            writeFrame(frame);
        } catch (IOException e) {
            closeQuietly();
            throw e;
        }
    }

    public void finish() throws IOException {
        try {
            writePendingStart();
            this.out.write(0x3B);
            this.out.flush();
            this.out.close();
            this.out = null;
        } catch (IOException e) {
            closeQuietly();
            throw e;
        }
    }

    private void closeQuietly() {
        if (this.out != null) {
            try {
                this.out.close();
            } catch (IOException ignored) {
            }
            this.out = null;
        }
    }

    /**
     * The header and the first frame go out once the output is known.
     */
    private void writePendingStart() throws IOException {
        if (this.out == null) {
            throw new IOException("no output set");
        }
        if (this.headerWritten) {
            return;
        }
        this.headerWritten = true;
        writeString("GIF89a");
        // Logical screen: size, no global colour table, background 0, square pixels.
        writeShort(this.width);
        writeShort(this.height);
        this.out.write(0x00);
        this.out.write(0);
        this.out.write(0);
        // NETSCAPE2.0 extension: loop count 0 means forever.
        this.out.write(0x21);
        this.out.write(0xFF);
        this.out.write(11);
        writeString("NETSCAPE2.0");
        this.out.write(3);
        this.out.write(1);
        writeShort(0);
        this.out.write(0);
        writeFrame(this.firstFrame);
        this.firstFrame = null;
    }

    private void writeFrame(Bitmap frame) throws IOException {
        Bitmap source = frame;
        if (frame.getWidth() != this.width || frame.getHeight() != this.height) {
            source = Bitmap.createScaledBitmap(frame, this.width, this.height, true);
        }
        int[] pixels = new int[this.width * this.height];
        source.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
        int[] palette = new int[256];
        byte[] indices = new byte[pixels.length];
        quantize(pixels, palette, indices);

        // Graphic control extension: no disposal, no transparency, the frame delay.
        this.out.write(0x21);
        this.out.write(0xF9);
        this.out.write(4);
        this.out.write(0x04);
        writeShort(FRAME_DELAY_CS);
        this.out.write(0);
        this.out.write(0);
        // Image descriptor with a local colour table of 256 entries (size field 7).
        this.out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(this.width);
        writeShort(this.height);
        this.out.write(0x80 | 7);
        for (int color : palette) {
            this.out.write((color >> 16) & 0xFF);
            this.out.write((color >> 8) & 0xFF);
            this.out.write(color & 0xFF);
        }
        new LzwEncoder(indices, 8).encode(this.out);
    }

    /**
     * Median cut over colours reduced to 5 bits per channel: boxes of the colour cube are split at
     * the median of their longest side until there are 256 (or no box can be split); each box's
     * average colour goes into the palette, and every pixel gets the index of its box.
     */
    static void quantize(int[] pixels, int[] palette, byte[] indices) {
        int[] histogram = new int[32768];
        for (int pixel : pixels) {
            histogram[key(pixel)]++;
        }
        int distinct = 0;
        for (int count : histogram) {
            if (count > 0) {
                distinct++;
            }
        }
        int[] colors = new int[distinct];
        int n = 0;
        for (int k = 0; k < histogram.length; k++) {
            if (histogram[k] > 0) {
                colors[n++] = k;
            }
        }
        // Each box is a slice [start, end) of colors.
        int[] starts = new int[256];
        int[] ends = new int[256];
        int boxes = 1;
        starts[0] = 0;
        ends[0] = distinct;
        while (boxes < 256) {
            int best = -1;
            int bestRange = 0;
            int bestChannel = 0;
            for (int b = 0; b < boxes; b++) {
                if (ends[b] - starts[b] < 2) {
                    continue;
                }
                for (int channel = 0; channel < 3; channel++) {
                    int min = 31;
                    int max = 0;
                    for (int i = starts[b]; i < ends[b]; i++) {
                        int v = component(colors[i], channel);
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                    if (max - min > bestRange) {
                        bestRange = max - min;
                        best = b;
                        bestChannel = channel;
                    }
                }
            }
            if (best < 0) {
                break;
            }
            sortByComponent(colors, starts[best], ends[best], bestChannel);
            long total = 0;
            for (int i = starts[best]; i < ends[best]; i++) {
                total += histogram[colors[i]];
            }
            long half = 0;
            int split = starts[best] + 1;
            for (int i = starts[best]; i < ends[best] - 1; i++) {
                half += histogram[colors[i]];
                split = i + 1;
                if (half * 2 >= total) {
                    break;
                }
            }
            starts[boxes] = split;
            ends[boxes] = ends[best];
            ends[best] = split;
            boxes++;
        }
        int[] lookup = new int[32768];
        for (int b = 0; b < boxes; b++) {
            long r = 0;
            long g = 0;
            long bl = 0;
            long weight = 0;
            for (int i = starts[b]; i < ends[b]; i++) {
                int c = colors[i];
                int count = histogram[c];
                r += (long) component(c, 0) * count;
                g += (long) component(c, 1) * count;
                bl += (long) component(c, 2) * count;
                weight += count;
                lookup[c] = b;
            }
            if (weight > 0) {
                int red = (int) (r * 255 / (31 * weight));
                int green = (int) (g * 255 / (31 * weight));
                int blue = (int) (bl * 255 / (31 * weight));
                palette[b] = (red << 16) | (green << 8) | blue;
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            indices[i] = (byte) lookup[key(pixels[i])];
        }
    }

    private static int key(int argb) {
        return (((argb >> 19) & 0x1F) << 10) | (((argb >> 11) & 0x1F) << 5) | ((argb >> 3) & 0x1F);
    }

    private static int component(int key, int channel) {
        return (key >> (10 - channel * 5)) & 0x1F;
    }

    private static void sortByComponent(int[] colors, int start, int end, int channel) {
        // Counting sort on the 5-bit component keeps the split cheap.
        int[] counts = new int[33];
        for (int i = start; i < end; i++) {
            counts[component(colors[i], channel) + 1]++;
        }
        for (int i = 1; i < 33; i++) {
            counts[i] += counts[i - 1];
        }
        int[] sorted = new int[end - start];
        for (int i = start; i < end; i++) {
            sorted[counts[component(colors[i], channel)]++] = colors[i];
        }
        System.arraycopy(sorted, 0, colors, start, sorted.length);
    }

    private void writeShort(int value) throws IOException {
        this.out.write(value & 0xFF);
        this.out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            this.out.write((byte) s.charAt(i));
        }
    }

    /**
     * GIF's variable-length-code LZW: codes start one bit wider than the colour depth, grow up to
     * 12 bits, and the table is cleared when it is full. Output goes in sub-blocks of up to 255
     * bytes, ended by an empty one.
     */
    static final class LzwEncoder {
        private static final int MAX_BITS = 12;
        private static final int TABLE_SIZE = 5003;

        private final byte[] pixels;
        private final int initCodeSize;
        private final int[] hashCodes = new int[TABLE_SIZE];
        private final int[] hashValues = new int[TABLE_SIZE];
        private final byte[] block = new byte[256];
        private int blockLength;
        private int bitBuffer;
        private int bitCount;
        private int codeSize;
        private int nextCode;
        private int clearCode;
        private int endCode;
        private boolean clearPending;

        LzwEncoder(byte[] pixels, int colorDepth) {
            this.pixels = pixels;
            this.initCodeSize = Math.max(2, colorDepth);
        }

        void encode(OutputStream out) throws IOException {
            out.write(this.initCodeSize);
            this.clearCode = 1 << this.initCodeSize;
            this.endCode = this.clearCode + 1;
            this.codeSize = this.initCodeSize + 1;
            resetTable();
            writeCode(this.clearCode, out);
            if (this.pixels.length > 0) {
                int prefix = this.pixels[0] & 0xFF;
                for (int i = 1; i < this.pixels.length; i++) {
                    int c = this.pixels[i] & 0xFF;
                    int fullCode = (c << MAX_BITS) + prefix;
                    int slot = ((c << 4) ^ prefix) % TABLE_SIZE;
                    int step = slot == 0 ? 1 : TABLE_SIZE - slot;
                    boolean found = false;
                    while (this.hashCodes[slot] >= 0) {
                        if (this.hashCodes[slot] == fullCode) {
                            prefix = this.hashValues[slot];
                            found = true;
                            break;
                        }
                        slot -= step;
                        if (slot < 0) {
                            slot += TABLE_SIZE;
                        }
                    }
                    if (found) {
                        continue;
                    }
                    writeCode(prefix, out);
                    prefix = c;
                    if (this.nextCode < (1 << MAX_BITS)) {
                        this.hashCodes[slot] = fullCode;
                        this.hashValues[slot] = this.nextCode++;
                    } else {
                        // Table full: start over, and go back to the narrowest codes after the
                        // clear code.
                        resetTable();
                        this.clearPending = true;
                        writeCode(this.clearCode, out);
                    }
                }
                writeCode(prefix, out);
            }
            writeCode(this.endCode, out);
            if (this.bitCount > 0) {
                addByte(this.bitBuffer & 0xFF, out);
            }
            flushBlock(out);
            out.write(0);
        }

        private void resetTable() {
            for (int i = 0; i < TABLE_SIZE; i++) {
                this.hashCodes[i] = -1;
            }
            this.nextCode = this.clearCode + 2;
        }

        /**
         * Writes code at the current width, then widens the codes once the table holds a code
         * that no longer fits (up to 12 bits), or narrows them again after a clear code.
         */
        private void writeCode(int code, OutputStream out) throws IOException {
            this.bitBuffer |= code << this.bitCount;
            this.bitCount += this.codeSize;
            while (this.bitCount >= 8) {
                addByte(this.bitBuffer & 0xFF, out);
                this.bitBuffer >>>= 8;
                this.bitCount -= 8;
            }
            if (this.clearPending) {
                this.codeSize = this.initCodeSize + 1;
                this.clearPending = false;
            } else if (this.codeSize < MAX_BITS && this.nextCode > (1 << this.codeSize) - 1) {
                this.codeSize++;
            }
        }

        private void addByte(int value, OutputStream out) throws IOException {
            this.block[this.blockLength++] = (byte) value;
            if (this.blockLength == 255) {
                flushBlock(out);
            }
        }

        private void flushBlock(OutputStream out) throws IOException {
            if (this.blockLength > 0) {
                out.write(this.blockLength);
                out.write(this.block, 0, this.blockLength);
                this.blockLength = 0;
            }
        }
    }
}
