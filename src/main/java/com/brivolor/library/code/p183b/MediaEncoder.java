package com.brivolor.library.code.p183b;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: raw input goes into a MediaCodec encoder and the encoded samples into
 * the muxer. The encoder registers itself with the muxer when it is made. While paused, input is
 * dropped and the pause is left out of the timestamps, so the file plays on without a gap.
 */
public abstract class MediaEncoder {
    private static final long TIMEOUT_US = 10000L;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final MediaMuxerWrapper muxer;
    protected final MediaEncoderListener listener;
    protected final Object lock = new Object();
    protected MediaCodec codec;
    protected volatile boolean capturing;
    protected volatile boolean paused;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int trackIndex = -1;
    private boolean finished;
    private long pauseStartUs;
    private long pausedTotalUs;
    private long lastPtsUs;

    MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
    }

    public abstract void prepare() throws IOException;

    public final MediaMuxerWrapper getMuxer() {
        return this.muxer;
    }

    public void startRecording() {
        this.capturing = true;
        this.paused = false;
    }

    /**
     * Ends the track: the encoder is flushed, the muxer told, and the listener's onStopped runs.
     */
    public abstract void stopRecording();

    public void pauseRecording() {
        synchronized (this.lock) {
            if (this.capturing && !this.paused) {
                this.paused = true;
                this.pauseStartUs = System.nanoTime() / 1000L;
            }
        }
    }

    public void resumeRecording() {
        synchronized (this.lock) {
            if (this.paused) {
                this.pausedTotalUs += System.nanoTime() / 1000L - this.pauseStartUs;
                this.paused = false;
            }
        }
    }

    /**
     * Configures encoder with format for encoding and starts it. A codec that fails either step
     * is released before the error goes on, since the codec field never holds it.
     */
    protected static void configureAndStart(MediaCodec encoder, MediaFormat format) {
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (RuntimeException e) {
            encoder.release();
            throw e;
        }
    }

    /**
     * Presentation time of input arriving now, with the paused time taken out; never going back.
     */
    protected final long getPtsUs() {
        long pts = System.nanoTime() / 1000L - this.pausedTotalUs;
        if (pts < this.lastPtsUs) {
            pts = this.lastPtsUs;
        }
        this.lastPtsUs = pts;
        return pts;
    }

    /**
     * Queues one buffer of raw input (length 0 with endOfStream to end the stream), then writes
     * out what the encoder has ready. Call with lock held.
     */
    protected final void encode(byte[] data, int length, long ptsUs, boolean endOfStream) {
        if (this.codec == null) {
            return;
        }
        int inputIndex = this.codec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer input = this.codec.getInputBuffer(inputIndex);
            int size = 0;
            if (input != null && data != null && length > 0) {
                input.clear();
                size = Math.min(length, input.remaining());
                input.put(data, 0, size);
            }
            this.codec.queueInputBuffer(inputIndex, 0, size, ptsUs, endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
        drain(endOfStream);
    }

    /**
     * Writes the encoded samples to the muxer. With untilEnd it keeps going until the encoder
     * reports the end of the stream (or stops answering). Call with lock held.
     */
    protected final void drain(boolean untilEnd) {
        if (this.codec == null) {
            return;
        }
        int idle = 0;
        while (true) {
            int outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, TIMEOUT_US);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd || ++idle > 50) {
                    return;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = this.codec.getOutputFormat();
                this.trackIndex = this.muxer.addTrack(format);
                this.muxer.start();
            } else if (outputIndex >= 0) {
                ByteBuffer output = this.codec.getOutputBuffer(outputIndex);
                boolean config = (this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (output != null && !config && this.bufferInfo.size > 0 && this.trackIndex >= 0) {
                    output.position(this.bufferInfo.offset);
                    output.limit(this.bufferInfo.offset + this.bufferInfo.size);
                    this.muxer.writeSampleData(this.trackIndex, output, this.bufferInfo);
                }
                this.codec.releaseOutputBuffer(outputIndex, false);
                if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Sends the end of the stream, flushes, frees the encoder, tells the muxer and the listener.
     * Runs once; later calls do nothing.
     */
    protected final void finish() {
        synchronized (this.lock) {
            if (this.finished) {
                return;
            }
            this.finished = true;
            this.capturing = false;
            try {
                encode(null, 0, getPtsUs(), true);
            } catch (RuntimeException ignored) {
            }
            if (this.codec != null) {
                try {
                    this.codec.stop();
                } catch (RuntimeException ignored) {
                }
                this.codec.release();
                this.codec = null;
            }
        }
        this.muxer.encoderStopped(this);
        if (this.listener != null) {
            this.listener.onStopped(this);
        }
    }
}
