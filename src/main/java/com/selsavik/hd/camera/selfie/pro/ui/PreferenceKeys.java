/*
 * Supplies the fixed preference key strings for the rear and front camera video sizes.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

public final class PreferenceKeys {

    public static String getRearCameraVideoSizeKey() {
        return "rear_camera_video_size";
    }

    public static String getFrontCameraVideoSizeKey() {
        return "front_camera_video_size";
    }

}
