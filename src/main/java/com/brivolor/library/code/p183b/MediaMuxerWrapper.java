package com.brivolor.library.code.p183b;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the video and audio tracks of one recording into an MP4 file. The muxer starts once every
 * encoder has added its track, and stops once every encoder has stopped.
 */
public class MediaMuxerWrapper {
    public int orientation;
    public MediaMuxer mediaMuxer;
    public MediaVideoEncoder videoEncoder;
    public MediaAudioEncoder audioEncoder;
    private final String outputPath;
    private int encoderCount;
    private int trackCount;
    private int stoppedCount;
    private boolean started;
    private boolean finished;
    private long firstPtsUs = -1L;
    private long lastPtsUs;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        this.outputPath = outputPath;
        this.mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public final String getOutputPath() {
        return this.outputPath;
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            this.videoEncoder = (MediaVideoEncoder) encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            this.audioEncoder = (MediaAudioEncoder) encoder;
        }
        this.encoderCount = (this.videoEncoder != null ? 1 : 0) + (this.audioEncoder != null ? 1 : 0);
    }

    /**
     * An encoder that could not start leaves the recording; the other tracks go on without it.
     */
    synchronized void removeEncoder(MediaEncoder encoder) {
        if (encoder == this.videoEncoder) {
            this.videoEncoder = null;
        } else if (encoder == this.audioEncoder) {
            this.audioEncoder = null;
        }
        this.encoderCount--;
        start();
    }

    synchronized int addTrack(MediaFormat format) {
        if (this.started) {
            throw new IllegalStateException("muxer already started");
        }
        this.trackCount++;
        return this.mediaMuxer.addTrack(format);
    }

    /**
     * Starts the muxer when every encoder has its track. Returns whether it runs.
     */
    synchronized boolean start() {
        if (!this.started && this.encoderCount > 0 && this.trackCount >= this.encoderCount) {
            this.mediaMuxer.start();
            this.started = true;
            notifyAll();
        }
        return this.started;
    }

    public synchronized boolean isStarted() {
        return this.started;
    }

    /**
     * Samples written before the muxer starts are dropped.
     */
    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!this.started) {
            return;
        }
        this.mediaMuxer.writeSampleData(trackIndex, data, info);
        if (this.firstPtsUs < 0) {
            this.firstPtsUs = info.presentationTimeUs;
        }
        this.lastPtsUs = Math.max(this.lastPtsUs, info.presentationTimeUs);
    }

    /**
     * Stops every encoder of the recording; the file is complete once they have all stopped.
     */
    public void stopRecording() {
        MediaVideoEncoder video = this.videoEncoder;
        MediaAudioEncoder audio = this.audioEncoder;
        if (video != null) {
            video.stopRecording();
        }
        if (audio != null) {
            audio.stopRecording();
        }
    }

    synchronized void encoderStopped(MediaEncoder encoder) {
        this.stoppedCount++;
        if (this.stoppedCount >= this.encoderCount && !this.finished) {
            this.finished = true;
            if (this.started) {
                try {
                    this.mediaMuxer.stop();
                } catch (RuntimeException ignored) {
                }
            }
            this.mediaMuxer.release();
        }
    }

    /**
     * True once every encoder has stopped and the file is closed.
     */
    public synchronized boolean isFinished() {
        return this.finished;
    }

    /**
     * Time between the first and the last sample written, in microseconds.
     */
    public synchronized long getDurationUs() {
        return this.firstPtsUs < 0 ? 0L : this.lastPtsUs - this.firstPtsUs;
    }
}
