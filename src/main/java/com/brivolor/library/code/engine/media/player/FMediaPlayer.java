package com.brivolor.library.code.engine.media.player;

import android.media.MediaPlayer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A MediaPlayer that knows the other FMediaPlayers of the process. When one of them starts,
 * every other live one hears onPlayingChanged(true); when it pauses, stops or is released, they
 * hear onPlayingChanged(false). An effect's sound can so give way to another one.
 */
public class FMediaPlayer extends MediaPlayer {
    private static final Set<FMediaPlayer> players = Collections.newSetFromMap(new WeakHashMap<FMediaPlayer, Boolean>());

    public FMediaPlayer() {
        synchronized (players) {
            players.add(this);
        }
    }

    /**
     * Called on this player when another FMediaPlayer starts (true) or ends its playback (false).
     */
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        notifyOthers(true);
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        notifyOthers(false);
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        notifyOthers(false);
    }

    @Override
    public void release() {
        synchronized (players) {
            players.remove(this);
        }
        super.release();
        notifyOthers(false);
    }

    private void notifyOthers(boolean playing) {
        FMediaPlayer[] others;
        synchronized (players) {
            others = players.toArray(new FMediaPlayer[0]);
        }
        for (FMediaPlayer other : others) {
            if (other != this) {
                other.onPlayingChanged(playing);
            }
        }
    }
}
