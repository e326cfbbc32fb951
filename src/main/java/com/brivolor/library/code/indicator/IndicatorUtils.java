package com.brivolor.library.code.indicator;

/**
 * State of the camera screen's mode strip (the indicator under the preview). The strip's positions
 * are 0 short video, 1 video, 2 square (1:1), 3 photo (full screen or 4:3) and 4 manual (pro
 * mode); the photo position is selected at start. The camera code reads the selected position as
 * an index (ratio choice, overlay type) or as a capture mode number (square 2, photo 4).
 */
public final class IndicatorUtils {
    public static final int INDEX_SHORT_VIDEO = 0;
    public static final int INDEX_VIDEO = 1;
    public static final int INDEX_SQUARE = 2;
    public static final int INDEX_PHOTO = 3;
    public static final int INDEX_MANUAL = 4;
    public static final int INDEX_COUNT = 5;

    public static final int MODE_SHORT_VIDEO = 0;
    public static final int MODE_VIDEO = 1;
    public static final int MODE_SQUARE = 2;
    public static final int MODE_MANUAL = 3;
    /**
     * The photo mode: collage shots and the long-press recording that keeps the shutter usable
     * belong to it.
     */
    public static final int MODE_PHOTO = 4;

    private static final int[] MODES = {MODE_SHORT_VIDEO, MODE_VIDEO, MODE_SQUARE, MODE_PHOTO, MODE_MANUAL};

    /**
     * Time of the last swipe that moved the strip; swipes closer together than the camera view's
     * thresholds are treated as quick swipes or ignored.
     */
    public static long lastSwipeTime = 0L;

    private static int currentIndex = INDEX_PHOTO;

    private IndicatorUtils() {
    }

    /**
     * Selects a position. Values outside the strip are clamped to its ends.
     */
    public static void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, INDEX_COUNT - 1));
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The capture mode of the selected position (MODE_*).
     */
    public static int getCurrentMode() {
        return MODES[currentIndex];
    }

    public static int getIndicatorMode() {
        return getCurrentMode();
    }

    /**
     * The selected position read as a ratio choice: 3 photo (full screen or 4:3), 2 square, any
     * other 4:3.
     */
    public static int getRatioMode() {
        return currentIndex;
    }

    /**
     * The selected position read as an overlay type (2 draws the square grid).
     */
    public static int getIndicatorType() {
        return currentIndex;
    }

    /**
     * True for the two video positions.
     */
    public static boolean isVideoIndex(int index) {
        return index == INDEX_SHORT_VIDEO || index == INDEX_VIDEO;
    }
}
