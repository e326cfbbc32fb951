package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Sizes and coordinate helpers shared by the tilt-shift overlays of the camera and the editor.
 */
public final class Utils {

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The overlays draw on a square canvas as wide as the screen.
     */
    public static int getCanvasSize(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Side of the icon drawn at the centre of the round focus frame: 30 dp.
     */
    public static int getCenterBitmapSize(Context context) {
        return (int) (30.0f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getRoundCenterSize(Context context) {
        return getCenterBitmapSize(context);
    }

    /**
     * Converts a view coordinate into the overlay bitmap's coordinate by dividing by its scale.
     */
    public static float convertY(float y, double scale) {
        return (float) (y / scale);
    }

    /**
     * Keeps a value inside 0..size.
     */
    public static float clamp(float value, int size) {
        if (value < 0.0f) {
            return 0.0f;
        }
        return value > size ? size : value;
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two.
     */
    public static float getDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0.0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
