package com.brivolor.library.code.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Settings and result of taking frames out of a video: frameRate frames per second between
 * startTime and endTime (seconds), each scaled to width x height (0 keeps the frame's own size).
 * The frames are sampled with MediaMetadataRetriever and collected in frames, in time order.
 */
public class BitmapExtractor {
    public int frameRate;
    public int startTime;
    public int endTime;
    public int width;
    public int height;
    public final ArrayList<Bitmap> frames = new ArrayList<>();
}
