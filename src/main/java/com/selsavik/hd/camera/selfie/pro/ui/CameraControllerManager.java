/*
 * Declares an empty final class with no members or behavior.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

public final class CameraControllerManager {
}
