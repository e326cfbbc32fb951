package com.brinelin.imageeditlibrary.tiltshift;

/**
 * A mutable float point for the tilt-shift overlays; callers read and write x and y directly.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
