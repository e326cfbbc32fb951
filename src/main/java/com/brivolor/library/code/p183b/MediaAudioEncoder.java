/*
 * prepare() sets up and starts an AAC encoder, then tells the listener. startRecording() starts a
 * thread running record(), which opens the microphone and feeds 16-bit PCM chunks to encode()
 * while capturing is set. stopRecording() only clears capturing; the thread then stops and
 * releases the microphone and calls finish(). If the microphone cannot be opened, the codec is
 * released and this encoder is removed from the muxer.
 */
package com.brivolor.library.code.p183b;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * AAC track from the microphone (44.1 kHz mono). Sound is read on its own thread while
 * recording; while paused it is read and dropped.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    private static final int SAMPLES_PER_FRAME = 1024;

    private Thread audioThread;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    public void prepare() throws IOException {
        // Mono at 44100 Hz. The channel count and the mono channel mask are also set explicitly.
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        MediaCodec encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        configureAndStart(encoder, format);
        this.codec = encoder;
        if (this.listener != null) {
            this.listener.onPrepared(this);
        }
    }

    @Override
    public void startRecording() {
        super.startRecording();
        // Each start creates a new thread; record() owns the AudioRecord for that whole run.
        this.audioThread = new Thread(this::record, "AudioEncoder");
        this.audioThread.start();
    }

    /**
     * The audio thread ends the track once it sees capturing cleared.
     */
    @Override
    public void stopRecording() {
        this.capturing = false;
    }

    private void record() {
        AudioRecord audioRecord = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The floor is 1024 samples × 2 bytes × 4 = 8192 bytes, room for four read chunks,
            // used when the platform minimum is smaller.
            int bufferSize = Math.max(minSize, SAMPLES_PER_FRAME * 2 * 4);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A failed AudioRecord may be returned without an exception, so its state is checked
            // and turned into a RuntimeException for the cleanup below.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // Without a microphone the recording goes on as video only.
            if (audioRecord != null) {
                audioRecord.release();
            }
            synchronized (this.lock) {
                if (this.codec != null) {
                    this.codec.release();
                    this.codec = null;
                }
            }
            this.muxer.removeEncoder(this);
            return;
        }
        // 2048 bytes hold 1024 16-bit samples, about 23 ms of sound at 44.1 kHz.
        byte[] buffer = new byte[SAMPLES_PER_FRAME * 2];
        try {
            while (this.capturing) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Reads continue while paused so the microphone keeps being drained; those samples
                // are dropped.
                if (read > 0 && !this.paused) {
                    synchronized (this.lock) {
                        // Both flags are checked again under the lock, so a chunk read just before
                        // a stop or pause is not encoded.
                        if (this.capturing && !this.paused) {
                            encode(buffer, read, getPtsUs(), false);
                        }
                    }
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            try {
                audioRecord.stop();
            } catch (RuntimeException ignored) {
            }
            audioRecord.release();
        }
        // Reached after the microphone is released, whether the loop ended on a stop or on an
        // exception; the early return above skips it.
        finish();
    }
}
