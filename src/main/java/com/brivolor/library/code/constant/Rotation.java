package com.brivolor.library.code.constant;

/**
 * Rotation of a camera frame in degrees, clockwise.
 */
public enum Rotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return this.degrees;
    }

    /**
     * The rotation for an angle in degrees; angles are taken modulo 360 and rounded down to a
     * quarter turn, so 450 gives ROTATION_90.
     */
    public static Rotation fromInt(int degrees) {
        switch (((degrees % 360) + 360) % 360 / 90) {
            case 1:
                return ROTATION_90;
            case 2:
                return ROTATION_180;
            case 3:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
