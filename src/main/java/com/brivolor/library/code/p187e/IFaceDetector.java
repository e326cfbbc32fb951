package com.brivolor.library.code.p187e;

import android.graphics.PointF;

import com.brivolor.library.code.constant.Rotation;

/**
 * A face detector fed with preview frames. detect() hands it one frame; fillContourPoints() copies
 * the latest result into the caller's face point rows.
 */
public interface IFaceDetector {
    void start();

    void stop();

    void reset();

    void detect(int width, int height, Rotation rotation, boolean frontCamera, byte[] data);

    void setOrientation(int orientation);

    int fillContourPoints(PointF[][] outPoints, int screenHeightPx, int surfaceWidth, int surfaceHeight);

    /**
     * Told each time a frame has been handed to the detector.
     */
    interface FrameCallback {
        void onFrameProcessed();
    }
}
