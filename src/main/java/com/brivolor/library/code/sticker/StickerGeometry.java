package com.brivolor.library.code.sticker;

import android.graphics.RectF;

/**
 * Rect arithmetic for the sticker controls. A RectF cannot turn, so a rect "rotated" about a
 * point keeps its size and only its centre moves along the turn.
 */
public final class StickerGeometry {
    private StickerGeometry() {
    }

    /**
     * Moves rect so its centre turns by degrees about (centerX, centerY); positive degrees turn
     * clockwise on screen (y down), as Matrix.postRotate does.
     */
    public static void rotateRectAround(RectF rect, float centerX, float centerY, float degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        float dx = rect.centerX() - centerX;
        float dy = rect.centerY() - centerY;
        float newCenterX = (float) (centerX + dx * cos - dy * sin);
        float newCenterY = (float) (centerY + dx * sin + dy * cos);
        rect.offset(newCenterX - rect.centerX(), newCenterY - rect.centerY());
    }

    /**
     * Scales rect by factor about its own centre.
     */
    public static void scaleRect(RectF rect, float factor) {
        float halfWidth = rect.width() * factor / 2.0f;
        float halfHeight = rect.height() * factor / 2.0f;
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }
}
