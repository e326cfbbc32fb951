/*
 * Adds a sound track to a GL filter. startAudio creates a player for audioUri and prepares it
 * asynchronously. When preparation finishes, the handling is queued with runOnDraw, so playback
 * actually begins only when the filter next drains its draw queue in onDraw or destroy. playState
 * moves through 0 (no player), 1 (preparing), 2 (prepared but not playing) and 3 (playing).
 * startPending records a start request made during preparation, and pauseAudio clears it.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import android.media.MediaPlayer;
import android.net.Uri;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.engine.media.player.FMediaPlayer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GPUImageAudioFilter extends GPUImageFilter {
    public Uri audioUri;
    public MediaPlayer mediaPlayer;
    /**
     * 0 means no player, 1 preparing, 2 prepared but stopped or paused, 3 playing.
     */
    public int playState;
    /**
     * Set when a start is requested before preparation has finished; PlaybackRunnable reads it to
     * decide whether to start.
     */
    boolean startPending;
    /**
     * Holds each player that was sent prepareAsync; PlaybackRunnable uses it to find and release a
     * player that has since been replaced.
     */
    Set<Object> activePlayers;
    /**
     * Copied into each new player when it is created.
     */
    public boolean looping;

    public GPUImageAudioFilter() {
        this.looping = false;
        this.startPending = false;
        this.playState = 0;
        this.mediaPlayer = null;
        this.activePlayers = new HashSet();
    }

    public GPUImageAudioFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.looping = false;
        this.startPending = false;
        this.playState = 0;
        this.mediaPlayer = null;
        this.activePlayers = new HashSet();
    }

    public final void startAudio() {
        // Does nothing when there is no URI or when the filter is paused through onPause.
        if (this.audioUri != null && !this.paused) {
            if (0 == this.playState) {
                this.mediaPlayer = new AudioPlayerCallback(this);

                try {
                    this.mediaPlayer.setDataSource(CameraApplication.getInstance(), this.audioUri);
                    this.mediaPlayer.setOnPreparedListener(new PreparedListener());
                    this.activePlayers.add(this.mediaPlayer);
                    // Preparation finishes later on the player's own callback; the state becomes 1
                    // only after setDataSource has succeeded.
                    this.mediaPlayer.prepareAsync();
                    this.mediaPlayer.setLooping(this.looping);
                    this.playState = 1;
                    this.startPending = true;
                } catch (IOException e) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            } else if (2 == this.playState) {
                // Restarting from state 2 always plays from the beginning, because of the
                // seekTo(0) that follows start.
                this.mediaPlayer.start();
                this.mediaPlayer.seekTo(0);
                this.playState = 3;
            } else if (1 == this.playState) {
                // Still preparing, so the start is only recorded; PlaybackRunnable starts playback
                // once the player is ready.
                this.startPending = true;
            }
        }

    }

    /**
     * Pauses only a playing player; it always clears startPending so that a player still preparing
     * does not start on its own.
     */
    public final void pauseAudio() {
        if (this.mediaPlayer != null && 3 == this.playState) {
            this.mediaPlayer.pause();
            this.playState = 2;
        }

        this.startPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releasePlayer();
    }

    /**
     * The pauseAudio call first moves a playing player to state 2, so both playing and paused
     * players are stopped and released here.
     */
    private void releasePlayer() {
        this.pauseAudio();
        if (this.mediaPlayer != null && 2 == this.playState) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.activePlayers.remove(this.mediaPlayer);
        }

        // A player still preparing is dropped here without being released; its PlaybackRunnable
        // later finds it replaced and releases it.
        this.mediaPlayer = null;
        this.playState = 0;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        this.releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // playState stays 3, so onResume can tell that playback should resume.
        if (this.mediaPlayer != null && 3 == this.playState) {
            this.mediaPlayer.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mediaPlayer != null && 3 == this.playState) {
            this.mediaPlayer.start();
        }

    }

    class PlaybackRunnable implements Runnable {
        MediaPlayer player;

        PlaybackRunnable(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public final void run() {
            // Starts only if the player is still the current one, still preparing, and a start was
            // requested.
            if (GPUImageAudioFilter.this.startPending && 1 == GPUImageAudioFilter.this.playState && this.player == GPUImageAudioFilter.this.mediaPlayer) {
                GPUImageAudioFilter.this.mediaPlayer.start();
                GPUImageAudioFilter.this.playState = 3;
            } else if (this.player == GPUImageAudioFilter.this.mediaPlayer && 1 == GPUImageAudioFilter.this.playState) {
                // No start was requested, so the player stays prepared and a later startAudio call
                // starts it from state 2.
                GPUImageAudioFilter.this.playState = 2;
            }

            // A player replaced while it was still preparing is released here
            if (this.player != GPUImageAudioFilter.this.mediaPlayer && GPUImageAudioFilter.this.activePlayers.contains(this.player)) {
                this.player.stop();
                this.player.release();
            }

        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        @Override
        public final void onPrepared(MediaPlayer mediaPlayer) {
            // The callback thread does not touch filter state; the work is queued to run at the
            // next draw-queue drain.
            GPUImageAudioFilter.this.runOnDraw(new PlaybackRunnable(mediaPlayer));
        }
    }

    class AudioPlayerCallback extends FMediaPlayer {
        private GPUImageAudioFilter owner;

        AudioPlayerCallback(GPUImageAudioFilter filter) {
            this.owner = filter;
        }

        @Override
        public final void onPlayingChanged(boolean playing) {
            if (playing) {
                this.owner.pauseAudio();
            }

        }
    }
}
