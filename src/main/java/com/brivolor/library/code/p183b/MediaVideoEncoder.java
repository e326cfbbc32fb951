package com.brivolor.library.code.p183b;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * H.264 track made from the camera's preview frames (NV21). The encoder is set up at the size of
 * the first frame that arrives; with mirrored set every frame is flipped left to right first.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 1;

    private final boolean mirrored;
    private boolean prepared;
    private int width;
    private int height;
    private int colorFormat;
    private byte[] frame;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, boolean mirrored) {
        super(muxer, listener);
        this.mirrored = mirrored;
    }

    /**
     * The encoder itself is made when the first frame gives the size.
     */
    @Override
    public void prepare() throws IOException {
        this.prepared = true;
        if (this.listener != null) {
            this.listener.onPrepared(this);
        }
    }

    /**
     * Encodes one NV21 preview frame of width x height. Frames arriving before startRecording,
     * while paused, after stopRecording, or of another size than the first are dropped.
     */
    public void encodeFrame(byte[] nv21, int width, int height) {
        if (!this.prepared || !this.capturing || this.paused || nv21 == null || width <= 0 || height <= 0
                || nv21.length < width * height * 3 / 2) {
            return;
        }
        synchronized (this.lock) {
            if (!this.capturing) {
                return;
            }
            try {
                if (this.codec == null) {
                    setUp(width, height);
                }
                if (width != this.width || height != this.height) {
                    return;
                }
                convert(nv21);
                encode(this.frame, this.frame.length, getPtsUs(), false);
            } catch (IOException | RuntimeException e) {
                this.capturing = false;
            }
        }
    }

    private void setUp(int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        MediaCodec encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        this.colorFormat = chooseColorFormat(encoder);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, this.colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * FRAME_RATE / 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        configureAndStart(encoder, format);
        this.codec = encoder;
        this.frame = new byte[width * height * 3 / 2];
    }

    /**
     * Semi-planar (NV12) when the encoder takes it, else planar (I420).
     */
    private static int chooseColorFormat(MediaCodec encoder) {
        try {
            int[] formats = encoder.getCodecInfo().getCapabilitiesForType(MIME_TYPE).colorFormats;
            for (int format : formats) {
                if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    return format;
                }
            }
            for (int format : formats) {
                if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    return format;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    /**
     * NV21 (Y, then V/U pairs) into the encoder's layout, flipped when mirrored.
     */
    private void convert(byte[] nv21) {
        int w = this.width;
        int h = this.height;
        int frameSize = w * h;
        byte[] out = this.frame;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                out[row + x] = nv21[row + (this.mirrored ? w - 1 - x : x)];
            }
        }
        int chromaWidth = w / 2;
        int quarter = frameSize / 4;
        boolean planar = this.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < chromaWidth; x++) {
                int sx = this.mirrored ? chromaWidth - 1 - x : x;
                int src = frameSize + y * w + sx * 2;
                byte v = nv21[src];
                byte u = nv21[src + 1];
                int i = y * chromaWidth + x;
                if (planar) {
                    out[frameSize + i] = u;
                    out[frameSize + quarter + i] = v;
                } else {
                    out[frameSize + i * 2] = u;
                    out[frameSize + i * 2 + 1] = v;
                }
            }
        }
    }

    /**
     * Flushes and closes the track on its own thread, so the caller does not wait for the encoder.
     */
    @Override
    public void stopRecording() {
        this.capturing = false;
        new Thread(this::finish, "VideoEncoderStop").start();
    }
}
