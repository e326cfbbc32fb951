package com.brivolor.library.code.engine.render.face;

import android.graphics.PointF;

/**
 * The faces a filter draws on: how many were found and their landmark points, one row per face,
 * in the pixel space of the preview frame.
 */
public class FaceData {
    public int faceCount;
    public PointF[][] facePoints;
}
