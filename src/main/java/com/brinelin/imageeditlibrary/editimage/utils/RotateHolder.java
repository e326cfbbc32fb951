package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * The quarter turns applied to the picture in this editing session, so that save sizes follow the
 * picture's orientation.
 */
public final class RotateHolder {
    /**
     * Net clockwise quarter turns since the picture was opened, 0 to 3.
     */
    private static int quarterTurns;
    /**
     * Whether the last committed rotation turned the picture sideways.
     */
    private static boolean orientationChanged;

    private RotateHolder() {
    }

    /**
     * Records a committed rotation of turns clockwise quarter turns (negative for
     * counter-clockwise).
     */
    public static void rotate(int turns) {
        quarterTurns = ((quarterTurns + turns) % 4 + 4) % 4;
        orientationChanged = turns % 2 != 0;
    }

    /**
     * True while the picture lies sideways compared with the source file, so its width and height
     * are the file's height and width.
     */
    public static boolean isRotated() {
        return quarterTurns % 2 != 0;
    }

    public static boolean hasOrientationChange() {
        return orientationChanged;
    }

    public static void clear() {
        quarterTurns = 0;
        orientationChanged = false;
    }
}
