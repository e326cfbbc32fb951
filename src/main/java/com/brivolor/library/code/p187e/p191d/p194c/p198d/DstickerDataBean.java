package com.brivolor.library.code.p187e.p191d.p194c.p198d;

/**
 * One animated sticker of an effect package: its frame images are name_000.png, name_001.png ...
 * (or the entries of the package's packed index), shown frameDuration ms each.
 */
public class DstickerDataBean {
    /**
     * Prefix of the frame file names.
     */
    public String name;
    /**
     * Sound or video file in the package directory played with the animation; empty for none.
     */
    public String mediaFile;
    public boolean looping;
    public int frameCount;
    /**
     * Number of frames the animation runs through before it ends or loops.
     */
    public int animationFrames;
    /**
     * Milliseconds per frame.
     */
    public int frameDuration;
    /**
     * 0 plays as soon as a face is there, 1 waits for a trigger.
     */
    public int playMode;
    /**
     * Keeps the media playing while the animation is idle.
     */
    public boolean playWhenIdle;
    /**
     * Rewinds the media each time the animation wraps to frame 0.
     */
    public boolean restartMedia;
}
