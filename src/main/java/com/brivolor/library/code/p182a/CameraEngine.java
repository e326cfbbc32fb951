/*
 * Runs one legacy android.hardware.Camera for live preview, single photos and exposure-bracketed
 * bursts, and passes preview frames on to a GLRender. openCamera opens the device and picks
 * picture and preview sizes from preferences and the current aspect mode. It then sizes one
 * callback buffer and two FakeMat frame buffers, and pushes scene, colour, white balance, ISO,
 * focus and face-detection settings into the activity's CameraView. startCapture binds the
 * SurfaceTexture, starts preview and launches a PreviewLoopRunnable thread. onPreviewFrame writes
 * into the FakeMat picked by bufferIndex under the engine's monitor and notifies that thread,
 * which flips the index. Capture runs prepareCapture, then an optional autofocus, then
 * prepareShutter and takePicture; in burst mode each JPEG callback sets the next exposure and
 * shoots again until burstTarget frames exist.
 */
package com.brivolor.library.code.p182a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.AutoFocusMoveCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Face;
import android.hardware.Camera.FaceDetectionListener;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.MyPreferenceFragment;
import com.blankj.utilcode.util.ScreenUtils;
import com.dravotix.common.p062c.ToastCompat;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.glessential.GLRender;
import com.brivolor.library.code.glessential.GLRootView;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.util.ScreenUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as both the texture frame listener and the buffered preview callback. openCamera registers
 * it with setPreviewCallbackWithBuffer, so preview frames only arrive while a buffer is queued
 * with the camera.
 */
public final class CameraEngine implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    /**
     * startCapture binds this texture as the preview target, and updateTextureTimestamp latches
     * frames from it.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Set by prepareCapture from the activity's HDR state; it decides whether takePicture collects
     * bracketed frames or delivers a single JPEG.
     */
    public boolean burstEnabled;
    /**
     * Static, so every engine instance shares the last picture size that openCamera chose.
     */
    public static int pictureHeight;
    public static int pictureWidth;
    /**
     * Filled in openCamera for the opened camera; updateOrientation reads its sensor orientation
     * on every orientation event.
     */
    private final CameraInfo cameraInfo = new CameraInfo();
    public Camera camera;
    public CameraMainSelfie15Activity activity;
    /**
     * Holds the id found by findCameraId, which falls back to 0 when no camera matches the
     * requested facing.
     */
    private int cameraId = 0;
    public GLRootView glRootView;
    /**
     * Must be assigned before openCamera runs, because openCamera, getCameraCapabilities and
     * restartCamera read its isFrontCamera flag. onPreviewFrame also hands it every frame.
     */
    public GLRender glRender;
    /**
     * A fraction kept in [0, 1] by adjustZoom and scaled by getMaxZoom to get a zoom index;
     * closeCamera and restartCamera reset it together with lastZoomIndex.
     */
    public double zoomLevel = 0.0;
    public int lastZoomIndex = 0;
    /**
     * JPEG byte arrays from one burst in capture order. Index 0 is the base exposure, the next
     * half are darker and the rest brighter, matching exposureSequence.
     */
    private final List<byte[]> capturedFrames = new ArrayList<>();
    /**
     * The number of frames a burst must collect, equal to exposureSequence.size(); prepareCapture
     * resets it to 0 before each capture.
     */
    private int burstTarget;
    /**
     * With the value 3, halfBurst is 1 and a burst has one base, one darker and one brighter
     * frame.
     */
    private int burstCount = 3;
    private List<Integer> exposureSequence;
    /**
     * The spread in EV on each side of the base exposure; prepareCapture divides it by the
     * camera's exposure step to get index offsets.
     */
    private double exposureRange = 2.0D;
    private Size pictureSize;
    public GLRender.PictureCallback photoCallback;
    public GLRender.BurstListener burstCallback;
    public CameraView.SizeChangeListener previewSizeListener;
    /**
     * startCapture calls notifyPreviewSize only while this is FALSE.
     */
    public Boolean sizeNotified = Boolean.FALSE;
    public CameraView.RenderRequestListener frameListener;
    /**
     * The parameter object read and written during openCamera; other methods fetch fresh
     * parameters from the camera instead.
     */
    private Parameters parameters;
    /**
     * 640x480 are only defaults, used until openCamera replaces them with the chosen preview size.
     */
    private int previewHeight = 480;
    private int previewWidth = 640;
    private Size previewSize;
    /**
     * One buffer is reused for every frame: onPreviewFrame re-queues it after copying out its
     * data, and openCamera reallocates it only when the byte size changes.
     */
    private byte[] callbackBuffer;
    /**
     * Set true in openCamera once parameters are written, and false in closeCamera.
     */
    public boolean previewReady = false;
    /**
     * Always 0 or 1; it selects the FakeMat that the next onPreviewFrame fills, and only the loop
     * thread flips it.
     */
    private int bufferIndex = 0;
    private FakeMat[] frameBuffers = new FakeMat[]{new FakeMat(), new FakeMat()};
    /**
     * The running loop compares itself to this field, so clearing or replacing it makes an older
     * loop return.
     */
    private Thread previewThread;
    private OrientationEventListener orientationListener;
    /**
     * Both flags are read and written only while holding the engine's monitor, so they work as the
     * wait/notify condition between onPreviewFrame, stopPreview and the loop thread.
     */
    private boolean newFrameReady;
    private boolean stopRequested;
    public int zoomTarget;
    /**
     * Computed in openCamera from sensor orientation and display rotation.
     */
    public int displayOrientation;
    /**
     * Chosen by applyIso as the first parameter key the camera reports, or null when none is
     * found.
     */
    private String isoParameterKey;
    /**
     * The device orientation rounded to 0, 90, 180 or 270 by updateOrientation; getCaptureRotation
     * maps it for callers.
     */
    private int captureRotation;
    /**
     * The JPEG rotation that prepareCapture applies through setRotation; 90 is used until the
     * first orientation event arrives.
     */
    private int deviceOrientation = 90;

    /**
     * Pairs a camera's supported value list with the one value chosen by chooseOption.
     */
    public static class ModeOption {
        public final List<String> options;
        public final String value;

        ModeOption(List<String> options, String value) {
            this.options = options;
            this.value = value;
        }
    }

    /**
     * Copies score and rect from a platform Face; rect is in the camera's face coordinate space,
     * not in screen pixels.
     */
    public static class FaceInfo {
        public final Rect rect;
        public final int score;

        FaceInfo(int score, Rect rect) {
            this.score = score;
            this.rect = rect;
        }
    }

    public interface FaceListener {
        void onFacesDetected(FaceInfo[] faces);
    }

    /**
     * Wraps a FaceListener as the platform face-detection listener, converting each Face[] batch
     * into FaceInfo[]. A null callback is skipped, and any exception in the conversion or the
     * callback is swallowed.
     */
    public class FaceDetectionAdapter implements FaceDetectionListener {
        final FaceListener callback;

        FaceDetectionAdapter(FaceListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onFaceDetection(Face[] faces, Camera camera) {
            try {
                FaceInfo[] faceInfos = new FaceInfo[faces.length];

                for (int i = 0; i < faces.length; ++i) {
                    faceInfos[i] = new FaceInfo(faces[i].score, faces[i].rect);
                }

                if (this.callback != null) {
                    this.callback.onFacesDetected(faceInfos);
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Receives true when continuous autofocus starts moving and false when it stops, as forwarded
     * by setFocusMoveListener.
     */
    public interface FocusMoveListener {
        void onFocusMoving(boolean isFocusing);
    }

    /**
     * A snapshot of one camera's abilities built by getCameraCapabilities. Flash and focus lists
     * hold the app's own "flash_..." and "focus_mode_..." keys, not the platform strings.
     */
    public static class CameraCapabilities {
        public boolean zoomSupported;
        public List<Integer> zoomRatios;
        public int minExposure;
        public int maxExposure;
        public float exposureStep;
        public boolean exposureCompensationSupported;
        public boolean faceDetectionSupported;
        public List<String> focusModes;
        public List<String> flashModes;
        public List<Size> pictureSizes;
        public List<Size> previewSizes;
        public int maxZoom;
        public boolean autoExposureLockSupported;
        public int maxFocusAreas;

        public boolean hdrSupported;

        public int minZoomIndex;

        public int maxZoomIndex;
    }

    /**
     * An immutable width/height value usable as a hash key.
     */
    public static class SizeKey {
        public final int width;
        public final int height;

        public SizeKey(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof SizeKey) {
                SizeKey key = (SizeKey) other;
                return this.width == key.width && this.height == key.height;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            // Example: 1920x1080 hashes to 1920 * 31 + 1080 = 60600.
            return this.width * 31 + this.height;
        }
    }

    /**
     * Flips bufferIndex after each frame so the next onPreviewFrame fills the other FakeMat. It
     * exits when stopRequested is set or previewThread no longer refers to it. Interrupts are
     * ignored, so stopPreview's flag and notify are the way to end it.
     */
    public class PreviewLoopRunnable implements Runnable {
        private PreviewLoopRunnable() {
        }

        /**
         * Both arguments are ignored; the runnable reaches engine state through CameraEngine.this.
         */
        PreviewLoopRunnable(CameraEngine engine, byte marker) {
            this();
        }

        @Override
        public final void run() {
            // Keeping this thread's identity lets a loop from an earlier startCapture notice that
            // previewThread now refers to another thread, or to null, and stop.
            Thread self = Thread.currentThread();
            do {
                synchronized (CameraEngine.this) {
                    // Sleeps on the engine monitor until a frame arrives, a stop is requested, or
                    // this thread is replaced; onPreviewFrame and stopPreview both call notify on
                    // the same monitor.
                    while (!CameraEngine.this.newFrameReady && !CameraEngine.this.stopRequested
                            && CameraEngine.this.previewThread == self) {
                        try {
                            CameraEngine.this.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }

                    // stopPreview sets previewThread to null, so this return is the normal exit
                    // after a stop.
                    if (CameraEngine.this.previewThread != self) {
                        return;
                    }

                    // swap the double buffer once a frame has been written
                    if (CameraEngine.this.newFrameReady) {
                        // Example: after a frame lands in frameBuffers[0], the index becomes 1, so
                        // the next onPreviewFrame writes frameBuffers[1] while the renderer still
                        // holds the first.
                        CameraEngine.this.bufferIndex = 1 - CameraEngine.this.bufferIndex;
                        CameraEngine.this.newFrameReady = false;
                    }
                }
            } while (!CameraEngine.this.stopRequested);

        }
    }

    /**
     * Takes the GL view from the activity; glRender and the listener fields are not set here and
     * must be assigned before openCamera and startCapture.
     */
    public CameraEngine(CameraMainSelfie15Activity activity) {
        this.activity = activity;

        this.glRootView = activity.glSurfaceView;
    }

    /**
     * Latches the newest camera frame into the texture, fills transformMatrix and returns the
     * frame timestamp in nanoseconds. Any failure, such as a null texture, returns 1 and leaves
     * the matrix unchanged; the platform requires this call on the GL thread that owns the
     * texture.
     */
    public final long updateTextureTimestamp(float[] transformMatrix) {
        try {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(transformMatrix);
            return this.surfaceTexture.getTimestamp();
        } catch (Exception e) {
            return 1L;
        }
    }

    /**
     * Does nothing while the activity's cameraView.visible flag is set. Everything below runs
     * under the engine's monitor, so it cannot interleave with stopPreview, closeCamera or the
     * frame callback.
     */
    public final void openCamera(boolean front) {
        synchronized (this) {
            if (this.activity != null && this.activity.cameraView.visible) {
                return;
            }
            // 1 and 0 match CameraInfo.CAMERA_FACING_FRONT and CAMERA_FACING_BACK.
            this.cameraId = findCameraId(front ? 1 : 0);

            // A failed open leaves camera at its previous value; after closeCamera that is null,
            // and the null check below ends the method.
            try {
                this.camera = Camera.open(this.cameraId);
            } catch (RuntimeException e) {
                CameraApplication.getInstance();
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String message = e.getMessage();
            }

            // Filled before the null check so updateOrientation still reads the sensor orientation
            // for this id.
            try {
                Camera.getCameraInfo(this.cameraId, this.cameraInfo);
            } catch (RuntimeException ignored) {
            }

            if (this.camera == null) {
                return;
            }

            try {
                // When camera 0 reports a 270 sensor orientation, or camera 1 reports 90, display
                // orientation is forced to 0 and an application-wide flag is set; other
                // combinations keep the default display orientation.
                if (this.cameraId == 0 && this.cameraInfo.orientation == 270) {
                    this.camera.setDisplayOrientation(0);
                    CameraApplication.isAdEnabled = true;
                } else if (this.cameraId == 1 && this.cameraInfo.orientation == 90) {
                    this.camera.setDisplayOrientation(0);
                    CameraApplication.isInterstitialShown = true;
                }
            } catch (Exception ignored) {
            }

            try {
                // Registering the buffered callback alone delivers nothing; frames start only
                // after addCallbackBuffer below queues a buffer.
                this.camera.setPreviewCallbackWithBuffer(this);
                int degrees;
                CameraInfo info = new CameraInfo();
                Camera.getCameraInfo(this.cameraId, info);
                int rotation = ((WindowManager) CameraApplication.getInstance().getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

                switch (rotation) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        degrees = 0;
                }

                // Example: sensor orientation 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0;
                // with ROTATION_0 it gives 90. Adding 360 keeps the value non-negative.
                this.displayOrientation = (info.orientation - degrees + 360) % 360;
                // Disabling the old listener first stops repeated opens from stacking listeners
                // that would all write the orientation fields.
                if (this.orientationListener != null) {
                    this.orientationListener.disable();
                }
                OrientationEventListener orientationEventListener = new OrientationEventListener(this.activity) {
                    @Override
                    public final void onOrientationChanged(int orientation) {
                        CameraEngine.updateOrientation(CameraEngine.this, orientation);
                    }
                };
                orientationEventListener.enable();
                this.orientationListener = orientationEventListener;
                this.parameters = this.camera.getParameters();
                List<Size> pictureSizes = this.parameters.getSupportedPictureSizes();
                List<Size> videoSizes = this.parameters.getSupportedVideoSizes();
                List<Size> previewSizes = this.parameters.getSupportedPreviewSizes();
                // getSupportedVideoSizes returns null on devices without separate video sizes, so
                // the preview sizes stand in for both checks below.
                if (videoSizes == null) {
                    videoSizes = previewSizes;
                }

                // Face detection is offered in preferences only when the camera can detect at
                // least one face.
                MyPreferenceFragment.allowFaceDetection = this.parameters.getMaxNumDetectedFaces() > 0;

                CameraApplication.supportedPreviewSizes = videoSizes;
                SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                // Runs only on the first open ever. It records whether a 3840x2160 picture size
                // and a 1440x1440 video size exist, then clears first_get_picture_size so later
                // opens skip the scan.
                if (appPrefs.getBoolean("first_get_picture_size", true)) {
                    for (int i = 0; i < pictureSizes.size(); ++i) {
                        if (pictureSizes.get(i).width == 3840 && pictureSizes.get(i).height == 2160) {
                            appPrefs.edit().putBoolean("is_support_4k_record", true).apply();
                            break;
                        }
                    }
                    for (int i = 0; i < videoSizes.size(); ++i) {
                        if (videoSizes.get(i).width == 1440 && videoSizes.get(i).height == 1440) {
                            appPrefs.edit().putBoolean("is_support_preview_square_1440", true).apply();
                            break;
                        }
                    }
                    appPrefs.edit().putBoolean("first_get_picture_size", false).apply();
                }

                // Stabilization is enabled only where supported, since the platform rejects
                // unsupported parameter values.
                if (this.parameters.isVideoStabilizationSupported()) {
                    this.parameters.setVideoStabilization(true);
                }

                // A camera with no flash modes triggers a local broadcast.
                List<String> flashModes = this.parameters.getSupportedFlashModes();
                if (flashModes == null || flashModes.size() == 0) {
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("is_not_support_flash"));
                }

                // The quality preference is read per facing; its value decides below which
                // size-picking helper chooses the picture size.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.activity);
                boolean frontCamera = this.glRender.isFrontCamera;

                String selectedQuality;
                if (!frontCamera) {
                    selectedQuality = sp.getString("rear_camera_resolution", "rear_camera_quality_medium");
                } else {
                    selectedQuality = sp.getString("front_camera_resolution", "front_camera_quality_medium");
                }
                int w = ScreenUtils.getScreenWidth();
                int h = ScreenUtils.getScreenHeight();
                ArrayList<Size> desiredRatio = new ArrayList<>();
                ArrayList<Size> matchingRatio = new ArrayList<>();
                ArrayList<Size> screenRatio = new ArrayList<>();

                // sort picture sizes into square, 4:3 and screen / 16:9 groups
                for (Size sz : pictureSizes) {
                    // Each size goes into at most one group, tested in order: square, then 4:3,
                    // then screen ratio or 16:9, all within 0.05. Example: 4000x3000 is 1.333 and
                    // lands in the 4:3 group; 1920x1080 is 1.778 and lands in the 16:9 group.
                    double ar = (double) sz.width / (double) sz.height;

                    if (Math.abs(ar - 1.0) < 0.05) {
                        desiredRatio.add(sz);
                        continue;
                    }
                    if (Math.abs(ar - 4.0 / 3.0) < 0.05) {
                        matchingRatio.add(sz);
                        continue;
                    }

                    // This is screen height over width; on a 1080x2340 portrait screen it is about
                    // 2.17, so the 16:9 test usually decides membership.
                    double scale = (double) h / (double) w;
                    if (Math.abs(ar - scale) < 0.05 || Math.abs(ar - 16.0 / 9.0) < 0.05) {
                        screenRatio.add(sz);
                    }
                }

                List<Size> candidates = null;
                // Mode 3 takes screen-ratio sizes with a 16:9 preview in full screen, otherwise
                // 4:3. Mode 2 takes square sizes with a 1:1 preview when the view has a 1x1
                // preview size and the device is not one of the listed front cameras. Every other
                // case uses 4:3.
                double previewRatio = 0.0;
                // Indexes other than 2 and 3 take the 4:3 sizes.
                if (IndicatorUtils.getCurrentIndex() == 3) {
                    if (CameraMainSelfie15Activity.fullScreen) {
                        candidates = screenRatio;
                        previewRatio = 16.0f / 9.0f;
                    } else {
                        candidates = matchingRatio;
                        previewRatio = 4.0f / 3.0f;
                    }
                } else if (IndicatorUtils.getCurrentIndex() == 2) {
                    // these front cameras always use 4:3 pictures
                    boolean squareUnsupported = frontCamera
                            && Build.MANUFACTURER.equals("Xiaomi")
                            && (Build.MODEL.equals("MI 8") || Build.MODEL.equals("MIX 2S") || Build.MODEL.equals("MI 8 SE"));
                    // If the square branch is taken but no picture size was square, candidates is
                    // empty and the size helpers decide what that yields.
                    if (!squareUnsupported && this.activity.cameraView.hasPreviewSizeForRatio("1x1")) {
                        candidates = desiredRatio;
                        previewRatio = 1.0;
                    } else {
                        candidates = matchingRatio;
                        previewRatio = 4.0f / 3.0f;
                    }
                } else {
                    candidates = matchingRatio;
                    previewRatio = 4.0f / 3.0f;
                }

                // A quality value matching none of the three keys leaves pictureSize unchanged. On
                // a first open it stays null, and the access below then throws into the outer
                // catch, ending setup before previewReady is set.
                if (candidates != null) {
                    String highQuality = frontCamera ? "front_camera_quality_high" : "rear_camera_quality_high";
                    String mediumQuality = frontCamera ? "front_camera_quality_medium" : "rear_camera_quality_medium";
                    String lowQuality = frontCamera ? "front_camera_quality_low" : "rear_camera_quality_low";
                    if (selectedQuality.equals(highQuality)) {
                        this.pictureSize = MyPreferenceFragment.findLargestSize(candidates);
                    } else if (selectedQuality.equals(mediumQuality)) {
                        this.pictureSize = MyPreferenceFragment.findBestPreviewSize(candidates);
                    } else if (selectedQuality.equals(lowQuality)) {
                        this.pictureSize = MyPreferenceFragment.findSizeNearScreenWidth(candidates);
                    }
                    this.previewSize = this.choosePreviewSize(previewSizes, previewRatio);
                }

                // When captureBusy is set, the preview size is chosen again to match the stored
                // video size instead of the picture ratio. The default size depends on facing and
                // on CameraApplication.getTotalMemory().
                if (this.activity.captureBusy) {
                    String videoSize;
                    if (this.glRender.isFrontCamera) {
                        if (CameraApplication.getTotalMemory() > 1024L) {
                            sp = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                            videoSize = sp.getString("front_camera_video_size", "video_size_hd");
                        } else {
                            sp = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                            videoSize = sp.getString("front_camera_video_size", "video_size_vga");
                        }
                    } else if (CameraApplication.getTotalMemory() > 1024L) {
                        long totalMemory = CameraApplication.getTotalMemory();
                        // Inside this branch memory is already above 1024, so only the test
                        // against 2048 matters: above it the default is "video_size_fhd",
                        // otherwise "video_size_hd".
                        if (totalMemory < 1024L || totalMemory == 1024L || CameraApplication.getTotalMemory() > 2048L) {
                            sp = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                            videoSize = sp.getString("rear_camera_video_size", "video_size_fhd");
                        } else {
                            sp = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                            videoSize = sp.getString("rear_camera_video_size", "video_size_hd");
                        }
                    } else {
                        sp = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                        videoSize = sp.getString("rear_camera_video_size", "video_size_vga");
                    }

                    // "video_size_uhd" maps to 3840x2160 only for the rear camera; on the front it
                    // falls through to the final 640x480 case. Example: "video_size_hd" gives
                    // 1280x720, a target ratio of 1.778.
                    if (videoSize == null) {
                        w = 640;
                        h = 480;
                    } else if (!this.glRender.isFrontCamera && videoSize.equals("video_size_uhd")) {
                        w = 3840;
                        h = 2160;
                    } else if (videoSize.equals("video_size_fhd")) {
                        w = 1920;
                        h = 1080;
                    } else if (videoSize.equals("video_size_1_1")) {
                        w = 1440;
                        h = 1440;
                    } else if (videoSize.equals("video_size_hd")) {
                        w = 1280;
                        h = 720;
                    } else {
                        w = 640;
                        h = 480;
                    }
                    // choosePreviewSize returns null only for a null list, which makes the next
                    // line throw into the outer catch.
                    this.previewSize = this.choosePreviewSize(previewSizes, (float) w / h);
                }

                // The dimensions are copied into fields so notifyPreviewSize and the buffer sizing
                // use the same values that are sent to the camera.
                this.previewWidth = this.previewSize.width;
                this.previewHeight = this.previewSize.height;
                pictureHeight = this.pictureSize.height;
                pictureWidth = this.pictureSize.width;

                this.parameters.setPreviewSize(this.previewWidth, this.previewHeight);
                this.parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
                // The byte size follows the preview format's bits per pixel. Example: the default
                // NV21 format uses 12 bits, so 1280x720 needs 1280 * 720 * 12 / 8 = 1,382,400
                // bytes.
                int bufferSize = this.previewHeight * this.previewWidth
                        * ImageFormat.getBitsPerPixel(this.parameters.getPreviewFormat()) / 8;
                // The buffer is reused across reopens when the size is unchanged, which avoids a
                // large allocation each time.
                if (this.callbackBuffer == null || this.callbackBuffer.length != bufferSize) {
                    this.callbackBuffer = new byte[bufferSize];
                }

                // onPreviewFrame copies data.length bytes into whichever buffer bufferIndex
                // selects, so both must be at least the callback buffer's size.
                this.frameBuffers[0].allocate(bufferSize);
                this.frameBuffers[1].allocate(bufferSize);
                // Queued after the camera knows the preview size, so the buffer length matches
                // what the camera writes.
                this.camera.addCallbackBuffer(this.callbackBuffer);

                // A rejected parameter set is ignored, leaving the camera on its previous settings
                // while the size fields above already hold the new values.
                try {
                    this.camera.setParameters(this.parameters);
                } catch (RuntimeException ignored) {
                }

                // The activity check below comes after this flag, so a null activity still leaves
                // the engine ready for preview.
                this.previewReady = true;
                if (this.activity == null) {
                    return;
                }

                // From here, settings are read back from the camera and copied into the CameraView
                // so its controls match the device.
                CameraView cv = this.activity.cameraView;
                cv.mirrored = false;

                SharedPreferences cameraPrefs = PreferenceManager.getDefaultSharedPreferences(cv.activity);
                String sceneValue;
                String whiteBalanceValue;
                String colorValue;
                String isoValue;
                // Pro mode takes scene, white balance, colour and ISO from preferences.
                // Night-scene mode takes only ISO from its own preference. Otherwise all four use
                // their defaults.
                if (cv.activity.isProModeVisible()) {
                    sceneValue = cameraPrefs.getString("preference_scene", "auto");
                    whiteBalanceValue = cameraPrefs.getString("preference_white_balance", "auto");
                    colorValue = cameraPrefs.getString("preference_color", "none");
                    isoValue = cameraPrefs.getString("preference_iso", "auto");
                } else if (PreferenceManager.getDefaultSharedPreferences(cv.activity).getBoolean("preference_photo_night_scene", false)) {
                    isoValue = PreferenceManager.getDefaultSharedPreferences(cv.activity).getString("preference_photo_night_scene_iso_value", "auto");
                    whiteBalanceValue = "auto";
                    sceneValue = "auto";
                    colorValue = "none";
                } else {
                    isoValue = "auto";
                    whiteBalanceValue = "auto";
                    sceneValue = "auto";
                    colorValue = "none";
                }

                // The scene mode is written only when the camera reports one and it differs from
                // the chosen value, which saves a setParameters call.
                CameraEngine sceneEngine = cv.engine;
                Parameters sceneParams = sceneEngine.camera.getParameters();
                ModeOption sceneOption = chooseOption(sceneParams.getSupportedSceneModes(), sceneValue, "auto");
                if (sceneOption != null) {
                    String sceneMode = sceneParams.getSceneMode();
                    if (sceneMode != null && !sceneMode.equals(sceneOption.value)) {
                        sceneParams.setSceneMode(sceneOption.value);
                        sceneEngine.camera.setParameters(sceneParams);
                    }
                }

                if (sceneOption != null) {
                    cv.sceneModes = sceneOption.options;
                }

                // getCameraCapabilities returns null when the camera is missing or throws, in
                // which case the view keeps its earlier capability fields.
                CameraCapabilities capabilities = cv.engine.getCameraCapabilities();
                if (capabilities != null) {

                    cv.mirrored = capabilities.zoomSupported;

                    if (cv.mirrored) {
                        cv.orientation = capabilities.maxZoom;
                        cv.zoomRatios = capabilities.zoomRatios;
                    }

                    cv.supportedFlashModes = capabilities.flashModes;
                    cv.focusModes = capabilities.focusModes;
                    cv.previewSizes = capabilities.pictureSizes;
                    cv.pictureSizes = capabilities.previewSizes;
                    cv.frontCamera = capabilities.exposureCompensationSupported;
                    cv.gridVisible = capabilities.faceDetectionSupported;
                    cv.saturation = capabilities.minExposure;
                    cv.sharpness = capabilities.maxExposure;
                    cv.exposureStep = capabilities.exposureStep;
                    cv.sleepEnabled = capabilities.hdrSupported;
                    cv.brightness = capabilities.minZoomIndex;

                    cv.contrast = capabilities.maxZoomIndex;
                    cv.autoExposureSupported = capabilities.autoExposureLockSupported;

                }

                // Unlike the scene step, a null current colour effect still triggers a write of
                // the chosen value.
                CameraEngine colorEngine = cv.engine;
                Parameters colorParams = colorEngine.camera.getParameters();
                ModeOption colorOption = chooseOption(colorParams.getSupportedColorEffects(), colorValue, "none");
                if (colorOption != null) {
                    String colorEffect = colorParams.getColorEffect();
                    if (colorEffect == null || !colorEffect.equals(colorOption.value)) {
                        colorParams.setColorEffect(colorOption.value);
                        colorEngine.camera.setParameters(colorParams);
                    }
                }

                if (colorOption != null) {
                    cv.colorEffects = colorOption.options;
                }

                // The white balance and ISO helpers write the camera themselves and return null
                // when the camera offers fewer than two choices, leaving the view's lists
                // untouched.
                ModeOption whiteBalanceOption = cv.engine.applyWhiteBalance(whiteBalanceValue);
                if (whiteBalanceOption != null) {
                    cv.whiteBalances = whiteBalanceOption.options;
                }

                ModeOption isoOption = cv.engine.applyIso(isoValue);
                if (isoOption != null) {
                    cv.isoModes = isoOption.options;
                    isoOption.value.equals("auto");
                }

                // Fewer than two focus modes removes focus choice from the view. Outside pro mode,
                // or on the front camera, continuous focus is forced: the video variant when
                // captureBusy is set, otherwise the picture variant. In pro mode the saved mode is
                // used, with index 0 as the fallback.
                cv.focusModeIndex = -1;
                cv.drawPreview.reset();
                if (cv.focusModes == null || cv.focusModes.size() <= 1) {
                    cv.focusModes = null;
                } else if (!cv.activity.isProModeVisible() || cv.renderer.isFrontCamera) {
                    String continuousMode;
                    if (cv.activity.captureBusy) {
                        continuousMode = "focus_mode_continuous_video";
                    } else {
                        continuousMode = "focus_mode_continuous_picture";
                    }
                    cv.setFocusMode(continuousMode, true, false);
                } else {
                    String savedMode = cameraPrefs.getString("preference_focus_mode", "focus_mode_auto");
                    if (!cv.setFocusMode(savedMode, true, false)) {
                        cv.setFocusModeIndex(0, true, false);
                    }
                }

                // Face detection turns on only when the camera supports it and the preference is
                // enabled. The listener is attached here, but detection itself starts only through
                // startFaceDetection.
                CameraView.engineSizes = null;
                if (cv.gridVisible) {
                    cv.cameraOpened = cameraPrefs.getBoolean("preference_face_detection", false);
                } else {
                    cv.cameraOpened = false;
                }

                if (cv.cameraOpened) {
                    CameraEngine faceEngine = cv.engine;
                    CameraView.CameraSizesHolder faceListener = new CameraView.CameraSizesHolder();
                    faceEngine.camera.setFaceDetectionListener(new FaceDetectionAdapter(faceListener));
                }

                cv.updateFocusCallback();
                // Tells local receivers that HDR availability may have changed after the new
                // camera opened.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("update_hdr_state"));
            } catch (Exception | OutOfMemoryError e) {
                return;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * Call after openCamera has succeeded and surfaceTexture is set. A failed texture bind is
     * ignored, and the preview then has no target to draw into.
     */
    public final void startCapture() {
        try {
            this.camera.setPreviewTexture(this.surfaceTexture);
        } catch (IOException | RuntimeException ignored) {
        }

        // Sends the preview size to the view so it can set its layout before frames arrive.
        if (!this.sizeNotified) {
            this.notifyPreviewSize();
        }

        // The flags are reset after preview starts; clearing stopRequested is what lets the new
        // loop thread keep running.
        this.startPreview();
        this.newFrameReady = false;
        this.stopRequested = false;

        try {
            // previewThread is assigned before start(), so the loop's identity check holds from
            // its first pass.
            this.previewThread = new Thread(new PreviewLoopRunnable(this, (byte) 0));
            this.previewThread.start();
        } catch (Exception ignored) {
        }

    }

    /**
     * The listener gets height first and width second, as the preview size is sensor-oriented
     * (landscape) while the view is laid out in portrait.
     */
    public final void notifyPreviewSize() {
        if (this.previewSizeListener != null) {
            this.previewSizeListener.onSizeChanged(this.previewHeight, this.previewWidth);
        }

    }

    /**
     * Used by openCamera's callers and after every JPEG, since the platform stops preview when a
     * picture is taken. A start failure returns before the CameraView step below.
     */
    public final void startPreview() {
        try {
            if (this.camera != null) {
                this.camera.startPreview();
            }
        } catch (Exception e) {
            CameraApplication.getInstance();

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String message = e.getMessage();
            return;
        }

        // Runs only after a successful startPreview, and only when the activity and its cameraView
        // exist.
        try {
            if (this.activity != null && this.activity.cameraView != null) {
                this.activity.cameraView.releaseCamera();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The inner synchronized block re-enters the monitor already held. The loop thread can act on
     * the notify only after this method exits.
     */
    public final void stopPreview() {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    // Setting the flag, waking the waiter and clearing previewThread together
                    // guarantee the loop exits at either its flag check or its identity check.
                    this.stopRequested = true;
                    synchronized (this) {
                        this.notify();
                        this.previewThread = null;
                        this.camera.stopPreview();
                    }
                }
            } catch (RuntimeException ignored) {
            }

        }
    }

    /**
     * The preview callback is removed before release so no frame callback runs against a released
     * camera. Setting camera to null makes the camera-checking methods here do nothing until the
     * next open. A null activity throws into the catch, skipping all remaining steps.
     */
    public final void closeCamera() {
        try {
            synchronized (this) {
                this.lastZoomIndex = 0;
                this.zoomLevel = 0.0D;
                if (this.activity.isToneTaskRunning()) {
                    this.activity.stopToneTask();
                }

                if (this.camera != null) {
                    this.camera.setPreviewCallbackWithBuffer(null);
                    this.camera.release();
                    this.camera = null;
                }

                if (this.activity.cameraView != null) {
                    this.activity.cameraView.resetFocus();
                }

                this.previewReady = false;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The facing is read before closing so the camera reopens on the same side. The order stop,
     * close, open, start matters: openCamera needs the previous camera released, and startCapture
     * needs the new one.
     */
    public final void restartCamera() {
        this.lastZoomIndex = 0;
        this.zoomLevel = 0.0D;
        boolean front = this.glRender.isFrontCamera;
        this.stopPreview();
        this.closeCamera();
        this.openCamera(front);
        this.startCapture();
    }

    /**
     * Only forwards a render request; the texture is latched later, when the renderer calls
     * updateTextureTimestamp.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        if (this.frameListener != null) {
            this.frameListener.onRenderRequested();
        }

    }

    /**
     * Returns the first id whose facing matches, or 0 when nothing matches or the query throws.
     * Example: a back camera at id 0 and a front camera at id 1 give 1 for facing 1.
     */
    private static int findCameraId(int facing) {
        try {
            CameraInfo info = new CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();

            for (int id = 0; id < numberOfCameras; ++id) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    return id;
                }
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Called on the thread that opened the camera. It copies the frame into the active FakeMat,
     * flags it as ready, gives it to the renderer, re-queues the callback buffer and wakes the
     * loop thread, all under the engine monitor.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        try {
            synchronized (this) {
                // bufferIndex is stable here because the loop thread flips it only while holding
                // the same monitor.
                FakeMat frameData = this.frameBuffers[this.bufferIndex];

                if (frameData != null && frameData.data != null) {
                    System.arraycopy(data, 0, frameData.data, 0, data.length);
                }
                this.newFrameReady = true;
                if (this.glRender != null && frameData != null) {
                    this.glRender.updatePreviewFrame(0, frameData.data, camera);
                }

                // Without re-queuing the only callback buffer, the camera would deliver no further
                // preview frames.
                if (this.callbackBuffer != null) {
                    camera.addCallbackBuffer(this.callbackBuffer);
                }

                // Wakes PreviewLoopRunnable so it flips bufferIndex before the next frame.
                this.notify();
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {

        } catch (Exception ignored) {
        }

    }

    /**
     * Serialized with the other camera calls. A missing camera is skipped, and platform errors are
     * swallowed.
     */
    public final void cancelAutoFocus() {
        synchronized (this) {
            if (this.camera != null) {
                try {
                    this.camera.cancelAutoFocus();
                } catch (RuntimeException ignored) {
                }
            }

        }
    }

    /**
     * The callback is passed straight to the camera; if the call throws, it is never invoked, so a
     * capture waiting on it would not proceed.
     */
    public final void autoFocus(AutoFocusCallback callback) {
        synchronized (this) {
            if (this.camera != null) {
                try {
                    this.camera.autoFocus(callback);
                } catch (RuntimeException ignored) {
                }
            }

        }
    }

    /**
     * delta is a fraction of the full zoom range. Example: with getMaxZoom 30, zoomLevel 0.5 and
     * delta 0.1, the level becomes 0.6 and the index (int) (0.6 * 30) = 18.
     */
    public final void adjustZoom(double delta) {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    Parameters cameraParams = this.camera.getParameters();
                    if (cameraParams.isZoomSupported()) {
                        this.zoomLevel += delta;
                        this.zoomLevel = Math.max(0.0D, Math.min(this.zoomLevel, 1.0D));
                        // Truncation means small deltas can leave the index unchanged, in which
                        // case setZoom is skipped.
                        int zoomIndex = (int) (this.zoomLevel * (double) cameraParams.getMaxZoom());
                        if (Math.abs(zoomIndex - this.lastZoomIndex) > 0) {
                            this.lastZoomIndex = zoomIndex;
                            this.zoomTarget = zoomIndex;
                            cameraParams.setZoom(zoomIndex);
                        }

                        // Parameters are written even when the zoom index did not change.
                        this.camera.setParameters(cameraParams);
                    }
                }

            } catch (Throwable t) {
                // The rethrow swallows RuntimeExceptions only; Errors still propagate to the
                // caller.
                try {
                    throw t;
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Sets the raw zoom index without clamping and without updating zoomLevel or lastZoomIndex, so
     * a later adjustZoom starts from the old fraction.
     */
    public final void setZoom(int zoom) {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    Parameters cameraParams = this.camera.getParameters();
                    if (cameraParams.isZoomSupported()) {
                        cameraParams.setZoom(zoom);
                        this.camera.setParameters(cameraParams);
                    }
                }

            } catch (Throwable t) {
                try {
                    throw t;
                } catch (RuntimeException ignored) {
                }
            }
        }
    }


    /**
     * Starts a capture. It applies the current rotation, resets burst state and, in HDR mode,
     * builds the exposure bracket. It then shoots at once or after an autofocus pass. Any
     * exception, including one from setRotation, abandons the whole capture silently.
     */
    public final void prepareCapture() {
        try {
            if (this.camera == null) {
                return;
            }

            // Applied before the shot so the JPEG carries the orientation the device had at
            // capture time.
            this.setRotation(this.deviceOrientation);
            this.capturedFrames.clear();
            this.exposureSequence = null;
            this.burstTarget = 0;
            // A null activity disables burst; later, the activity.isProModeVisible() check throws
            // into the outer catch and no picture is taken.
            this.burstEnabled = this.activity != null && this.activity.isHdrOn();

            if (this.burstEnabled) {
                if (this.activity != null) {
                    // On the UI thread, a half-white overlay is fitted over the preview container
                    // and pulsed in alpha for 100 ms. When the pulse ends, the overlay is hidden
                    // and the HDR wait and loading views are shown.
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                CameraMainSelfie15Activity cameraMainSelfie15Activity = activity;
                                if (cameraMainSelfie15Activity.flashOverlay != null) {
                                    cameraMainSelfie15Activity.flashOverlay.setVisibility(View.VISIBLE);
                                    cameraMainSelfie15Activity.flashOverlay.setBackgroundColor(Color.argb(128, 255, 255, 255));
                                    RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) cameraMainSelfie15Activity.previewContainer.getLayoutParams();
                                    RelativeLayout.LayoutParams overlayLayoutParams = (RelativeLayout.LayoutParams) cameraMainSelfie15Activity.flashOverlay.getLayoutParams();
                                    overlayLayoutParams.topMargin = previewLayoutParams.topMargin;
                                    overlayLayoutParams.bottomMargin = previewLayoutParams.bottomMargin;
                                    overlayLayoutParams.width = previewLayoutParams.width;
                                    overlayLayoutParams.height = previewLayoutParams.height;
                                    cameraMainSelfie15Activity.flashOverlay.setLayoutParams(overlayLayoutParams);
                                }
                                if (cameraMainSelfie15Activity.countdownAnimator != null) {
                                    cameraMainSelfie15Activity.countdownAnimator.cancel();
                                    cameraMainSelfie15Activity.countdownAnimator = null;
                                }
                                cameraMainSelfie15Activity.countdownAnimator = new AnimatorSet();
                                ObjectAnimator flashAnimator = ObjectAnimator.ofFloat(cameraMainSelfie15Activity.flashOverlay, "alpha", new float[]{0.0f, 0.5f, 1.0f, 0.5f, 0.0f});
                                cameraMainSelfie15Activity.countdownAnimator.setDuration(100);
                                cameraMainSelfie15Activity.countdownAnimator.play(flashAnimator);
                                cameraMainSelfie15Activity.countdownAnimator.start();
                                cameraMainSelfie15Activity.countdownAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (cameraMainSelfie15Activity.flashOverlay != null) {
                                            cameraMainSelfie15Activity.flashOverlay.setVisibility(View.INVISIBLE);
                                        }
                                        if (cameraMainSelfie15Activity.hdrWaitView != null) {
                                            cameraMainSelfie15Activity.hdrWaitView.setVisibility(View.VISIBLE);
                                        }
                                        if (cameraMainSelfie15Activity.hdrLoadingView != null) {
                                            cameraMainSelfie15Activity.hdrLoadingView.startLoading();
                                        }
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                Parameters cameraParams = this.camera.getParameters();
                // Integer division: a burstCount of 3 gives 1, so one darker and one brighter
                // frame surround the base.
                int halfBurst = this.burstCount / 2;

                int minExposure = cameraParams.getMinExposureCompensation();
                int maxExposure = cameraParams.getMaxExposureCompensation();
                float exposureStep = this.getExposureStep();

                // A zero step would make the division below infinite, so a third of a stop is
                // assumed instead.
                if (exposureStep == 0.0f) {
                    exposureStep = 1.0f / 3.0f;
                }

                int currentExposure = this.getExposureCompensation();
                // Converts the EV spread into exposure-index steps, never below 1. Example: a
                // range of 2.0, halfBurst 1 and a step of 1/3 give (2.00001 / 0.33333) = 6.00003,
                // which truncates to 6. The 1.0E-5 stops exact multiples from truncating to one
                // less.
                int step = Math.max((int) ((this.exposureRange / (double) halfBurst + 1.0E-5D) / (double) exposureStep), 1);
                ArrayList<Integer> exposureList = new ArrayList<>();
                exposureList.add(currentExposure);

                // Darker values are added darkest first and clamped to the camera minimum.
                // Example: base 0, step 6 and limits of -12..12 give the sequence [0, -6, 6].
                for (int i = 0; i < halfBurst; ++i) {
                    int lowerExposure = currentExposure - (halfBurst - i) * step;
                    lowerExposure = Math.max(lowerExposure, minExposure);
                    exposureList.add(lowerExposure);
                }

                // Brighter values rise from one step above the base and are clamped to the camera
                // maximum, so near the limit several entries can repeat the same value.
                for (int i = 0; i < halfBurst; ++i) {
                    int higherExposure = currentExposure + (i + 1) * step;
                    higherExposure = Math.min(higherExposure, maxExposure);
                    exposureList.add(higherExposure);
                }

                this.exposureSequence = exposureList;
                // The first shot uses the camera's current exposure, which is entry 0; takePicture
                // applies each later entry before the next shot.
                this.burstTarget = this.exposureSequence.size();
            }


            // Pro mode with the auto focus key shoots without another focus pass. Otherwise a
            // camera already in "auto" mode shoots at once, and any other mode runs autofocus
            // first and cancels it after the shot is queued.
            if (this.activity.isProModeVisible() && this.getFocusModeKey().equals("focus_mode_auto")) {
                this.prepareShutter();
            } else {
                try {
                    if (this.camera != null) {
                        Parameters params = this.camera.getParameters();
                        // A null focus mode throws here, and the catch below then takes the
                        // autofocus path.
                        if (params.getFocusMode().equals("auto")) {
                            this.prepareShutter();
                        } else {
                            this.autoFocus(new AutoFocusCallback() {
                                @Override
                                public final void onAutoFocus(boolean success, Camera camera) {
                                    CameraEngine.this.prepareShutter();
                                    CameraEngine.this.cancelAutoFocus();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    this.autoFocus(new AutoFocusCallback() {
                        @Override
                        public final void onAutoFocus(boolean success, Camera camera) {
                            CameraEngine.this.prepareShutter();
                            CameraEngine.this.cancelAutoFocus();
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }


    }

    /**
     * Shows a short white flash on the UI thread only when neither burstEnabled nor
     * CameraApplication.hasCameraPermission is set. It then takes the picture 120 ms later on the
     * UI thread, so the flash starts before the shutter.
     */
    public void prepareShutter() {
        try {
            if (!this.burstEnabled && !CameraApplication.hasCameraPermission) {
                if (this.activity != null) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (activity.flashOverlay != null) {
                                    activity.flashOverlay.setVisibility(View.VISIBLE);
                                    activity.flashOverlay.setBackgroundColor(Color.argb(128, 255, 255, 255));
                                    RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
                                    RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) activity.flashOverlay.getLayoutParams();
                                    overlayParams.topMargin = previewParams.topMargin;
                                    overlayParams.bottomMargin = previewParams.bottomMargin;
                                    overlayParams.width = previewParams.width;
                                    overlayParams.height = previewParams.height;
                                    activity.flashOverlay.setLayoutParams(overlayParams);
                                }
                                if (activity.primaryAnimator != null) {
                                    activity.primaryAnimator.cancel();
                                    activity.primaryAnimator = null;
                                }
                                activity.primaryAnimator = new AnimatorSet();
                                ObjectAnimator animator = ObjectAnimator.ofFloat(activity.flashOverlay, "alpha", new float[]{0.0f, 0.5f, 1.0f, 0.5f, 0.0f});
                                activity.primaryAnimator.setDuration(100);
                                activity.primaryAnimator.play(animator);
                                activity.primaryAnimator.start();
                                activity.primaryAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (activity.flashOverlay != null) {
                                            activity.flashOverlay.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }

            // Without an activity, the picture is taken at once on the calling thread.
            if (this.activity != null) {
                this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        CameraEngine.this.takePicture();
                    }
                }, 120L);
            } else {
                this.takePicture();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Takes one JPEG. Its callback restarts preview on the camera's callback thread, then hands
     * the data to a new thread, either as a burst step or to photoCallback. In some activity
     * states the branch below swaps in a callback that discards the JPEG.
     */
    public void takePicture() {
        PictureCallback callback = new PictureCallback() {
            @Override
            public final void onPictureTaken(byte[] pictureData, Camera camera) {
                CameraEngine.this.startPreview();
                (new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // Each burst step runs on its own new thread, and the next shot is
                        // requested only from here, so the steps follow one after another.
                        if (CameraEngine.this.burstEnabled) {
                            CameraEngine.this.capturedFrames.add(pictureData);
                            // The branch for more frames than burstTarget computes nothing; the
                            // frames are then reordered as usual.
                            if (CameraEngine.this.capturedFrames.size() >= CameraEngine.this.burstTarget) {
                                if (CameraEngine.this.capturedFrames.size() > CameraEngine.this.burstTarget) {
                                    int frameCount = CameraEngine.this.capturedFrames.size();
                                    int target = CameraEngine.this.burstTarget;
                                }

                                // Restores the base exposure so the next preview and the next
                                // capture start from the user's setting.
                                if (CameraEngine.this.exposureSequence != null && CameraEngine.this.exposureSequence.size() > 0) {
                                    int baseExposure = CameraEngine.this.exposureSequence.get(0);
                                    CameraEngine.this.setExposureCompensation(baseExposure);
                                }

                                // Example with captured exposures [0, -6, +6]: half is 1, so the
                                // ordered list is [frame at -6, frame at 0, frame at +6], running
                                // from darkest to brightest.
                                int half = CameraEngine.this.capturedFrames.size() / 2;
                                ArrayList<byte[]> orderedFrames = new ArrayList<>();

                                // darker frames, then the base frame, then the brighter frames
                                for (int i = 0; i < half; ++i) {
                                    orderedFrames.add(CameraEngine.this.capturedFrames.get(i + 1));
                                }

                                if (CameraEngine.this.capturedFrames.size() > 0) {
                                    orderedFrames.add(CameraEngine.this.capturedFrames.get(0));
                                }

                                for (int i = 0; i < half; ++i) {
                                    orderedFrames.add(CameraEngine.this.capturedFrames.get(half + 1 + i));
                                }

                                if (CameraEngine.this.burstCallback != null) {
                                    CameraEngine.this.burstCallback.onBurstCaptured(orderedFrames);
                                }

                                CameraEngine.this.capturedFrames.clear();
                            } else {
                                // The current frame count is the index of the exposure for the
                                // next shot. Example: after the first frame, count 1 selects -6
                                // and the chain shoots again through prepareShutter.
                                CameraEngine.this.setExposureCompensation(CameraEngine.this.exposureSequence.get(CameraEngine.this.capturedFrames.size()));
                                CameraEngine.this.prepareShutter();
                            }
                        } else if (CameraEngine.this.photoCallback != null && pictureData != null) {
                            CameraEngine.this.photoCallback.onPictureTaken(pictureData);
                        }

                    }
                })).start();
            }
        };

        // The callback is empty; whether it exists is what switches the shutter sound on or off
        // through enableShutterSound below.
        ShutterCallback shutterCallback;
        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_shutter_sound", false)) {
            shutterCallback = new ShutterCallback() {
                @Override
                public final void onShutter() {
                }
            };
        } else {
            shutterCallback = null;
        }

        try {
            if (this.camera != null) {
                // Failures here are ignored; the picture is still taken with the camera's default
                // sound behaviour.
                this.camera.enableShutterSound(shutterCallback != null);
            }
        } catch (Exception ignored) {
        }

        try {
            if (this.camera != null) {
                // In any of these activity states the JPEG is not delivered.
                // photoCallback.onCaptureFinished runs instead, and the preview restarts only when
                // photoCallback is set.
                if (!this.activity.autoClickEnabled && !this.activity.isTiltShiftOn() && !this.activity.isTiltLineShift() && !this.activity.isLocked && !CameraMainSelfie15Activity.isIndicatorInactive()) {
                    this.camera.takePicture(shutterCallback, null, callback);
                } else {

                    // This callback ignores pictureData. photoCallback gets onCaptureFinished and
                    // a render request, and preview is restarted only when photoCallback is set.
                    callback = new PictureCallback() {
                        @Override
                        public final void onPictureTaken(byte[] pictureData, Camera camera) {
                            (new Thread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (CameraEngine.this.photoCallback != null) {
                                        CameraEngine.this.photoCallback.onCaptureFinished();
                                        CameraEngine.this.glRootView.requestRender();
                                        CameraEngine.this.startPreview();
                                    }

                                }
                            })).start();
                        }
                    };
                    this.camera.takePicture(shutterCallback, null, callback);
                }
            }
        } catch (RuntimeException ignored) {
        }

    }

    /**
     * Takes a picture and discards the JPEG, only restarting preview afterwards. Unlike
     * takePicture, an exception from enableShutterSound reaches the caller.
     */
    public final void takePictureSimple() {
        ShutterCallback shutterCallback;
        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_shutter_sound", false)) {
            shutterCallback = new ShutterCallback() {
                @Override
                public final void onShutter() {
                }
            };
        } else {
            shutterCallback = null;
        }

        if (this.camera != null) {
            this.camera.enableShutterSound(shutterCallback != null);
        }

        PictureCallback callback = new PictureCallback() {
            @Override
            public final void onPictureTaken(byte[] pictureData, Camera camera) {
                CameraEngine.this.startPreview();
            }
        };

        try {
            if (this.camera != null) {
                this.camera.takePicture(shutterCallback, null, callback);
            }
        } catch (RuntimeException ignored) {
        }

    }

    /**
     * Among sizes within 0.05 of targetRatio, picks the one whose height is closest to the
     * display's shorter side; ties keep the earlier entry. Example: on a 1080x2340 display with
     * ratio 4/3, 1440x1080 beats 1280x960 and 640x480. If nothing matches the ratio, the closest
     * ratio wins regardless of height.
     */
    private Size choosePreviewSize(List<Size> sizes, double targetRatio) {
        if (sizes == null) {
            return null;
        }
        Point displaySize = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // The shorter display side is used because preview sizes are landscape and their height
        // pairs with a portrait screen's width.
        int targetHeight = Math.min(displaySize.y, displaySize.x);
        if (targetHeight <= 0) {
            targetHeight = displaySize.y;
        }

        double minDiff = Double.MAX_VALUE;
        Size best = null;
        for (Size candidate : sizes) {
            double ratio = (double) candidate.width / (double) candidate.height;
            if (Math.abs(ratio - targetRatio) <= 0.05D && Math.abs(candidate.height - targetHeight) < minDiff) {
                minDiff = Math.abs(candidate.height - targetHeight);
                best = candidate;
            }
        }

        return best == null ? chooseClosestRatioSize(sizes, targetRatio) : best;
    }

    /**
     * Ignores resolution and picks the first size whose width/height ratio is nearest targetRatio;
     * an empty list gives null.
     */
    private static Size chooseClosestRatioSize(List<Size> sizes, double targetRatio) {
        double minDiff = Double.MAX_VALUE;
        Size best = null;

        for (Size candidate : sizes) {
            double diff = (double) candidate.width / (double) candidate.height - targetRatio;
            if (Math.abs(diff) < minDiff) {
                minDiff = Math.abs(diff);
                best = candidate;
            }
        }

        return best;
    }

    /**
     * Picks a picture size partway between the largest size and the size nearest the screen width.
     * An empty list gives null.
     */
    public static Size chooseBestPictureSize(List<Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        // Sizes shorter than the screen width are excluded from both groups below.
        int minHeight = ScreenUtils2.getScreenWidth();

        Size largest;
        if (sizes.size() == 0) {
            largest = null;
        } else {
            largest = sizes.get(0);
            // largest is the size with the greatest height; ties keep the earlier entry.
            for (int i = 1; i < sizes.size(); ++i) {
                Size candidate = sizes.get(i);
                if (candidate.height > largest.height) {
                    largest = candidate;
                }
            }
        }

        Size closest = null;
        if (sizes.size() != 0) {
            int screenWidth = ScreenUtils2.getScreenWidth();
            // closest starts at the first entry even if it is below the screen width, and moves
            // only to candidates at least as tall as the screen width.
            closest = sizes.get(0);

            for (int i = 1; i < sizes.size(); ++i) {
                Size candidate = sizes.get(i);
                if (Math.abs(candidate.height - screenWidth) < Math.abs(closest.height - screenWidth)
                        && candidate.height >= screenWidth) {
                    closest = candidate;
                }
            }
        }

        // Example with screen width 1080 and sizes 4000x3000, 3840x2160 and 1440x1080: largest has
        // height 3000 and closest has 1080, so middleHeight is 2040. The taller group is {3000,
        // 2160}, and 3840x2160 wins with a distance of 120.
        int middleHeight = (largest.height + closest.height) / 2;
        ArrayList<Size> tallerSizes = new ArrayList<>();

        for (int i = 0; i < sizes.size(); ++i) {
            Size candidate = sizes.get(i);
            if (candidate.height >= middleHeight && candidate.height >= minHeight) {
                tallerSizes.add(candidate);
            }
        }

        // A single taller size does not return here; it falls through to the shorter group.
        if (tallerSizes.size() > 1) {
            Size best = tallerSizes.get(0);

            for (int i = 1; i < tallerSizes.size(); ++i) {
                Size candidate = tallerSizes.get(i);
                if (Math.abs(candidate.height - middleHeight) < Math.abs(best.height - middleHeight)) {
                    best = candidate;
                }
            }

            // On one specific device model, a 3840x2160 pick is replaced by the first taller size
            // with neither dimension equal to those values. If none exists, the 3840x2160 pick
            // stands.
            if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && best.height == 2160 && best.width == 3840) {
                for (int i = 0; i < tallerSizes.size(); ++i) {
                    Size candidate = tallerSizes.get(i);
                    if (candidate.height != 2160 && candidate.width != 3840) {
                        return candidate;
                    }
                }
            }

            return best;
        }

        // Used when fewer than two sizes are at or above the middle; it picks the size at or below
        // the middle, and not below the screen width, that is nearest the middle.
        ArrayList<Size> shorterSizes = new ArrayList<>();

        for (int i = 0; i < sizes.size(); ++i) {
            Size candidate = sizes.get(i);
            if (candidate.height <= middleHeight && candidate.height >= minHeight) {
                shorterSizes.add(candidate);
            }
        }

        if (shorterSizes.size() > 0) {
            Size best = shorterSizes.get(0);

            for (int i = 1; i < shorterSizes.size(); ++i) {
                Size candidate = shorterSizes.get(i);
                if (Math.abs(middleHeight - candidate.height) < Math.abs(middleHeight - best.height)) {
                    best = candidate;
                }
            }

            return best;
        }
        // Reached when neither group qualifies, for example when every size is shorter than the
        // screen width.
        return closest;
    }

    /**
     * Converts the app's flash key into the platform string and applies it. A camera that rejects
     * the mode shows an error toast, and the previous mode stays.
     */
    public final void applyFlashMode(String flashMode) {
        synchronized (this) {
            try {
                if (this.camera != null) {
                    Parameters cameraParams = this.camera.getParameters();
                    String cameraFlashMode;

                    // "flash_frontscreen_on" falls to "off" here, so the camera's flash stays off
                    // for that mode.
                    switch (flashMode) {
                        case "flash_auto":
                            cameraFlashMode = "auto";
                            break;
                        case "flash_on":
                            cameraFlashMode = "on";
                            break;
                        case "flash_torch":
                            cameraFlashMode = "torch";
                            break;
                        case "flash_red_eye":
                            cameraFlashMode = "red-eye";
                            break;
                        default:
                            // flash_off, flash_frontscreen_on and unknown modes
                            cameraFlashMode = "off";
                    }

                    cameraParams.setFlashMode(cameraFlashMode);
                    this.camera.setParameters(cameraParams);
                }

            } catch (RuntimeException e) {
                if (this.activity != null) {
                    try {
                        ToastCompat.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                    } catch (Exception ignored) {
                    }
                }

                CameraApplication.getInstance();
                String message = e.getMessage();
            }
        }
    }

    /**
     * Returns true only when the value differed and was written. An equal value, a missing camera
     * or a rejected value returns false, which takePicture ignores.
     */
    public final boolean setExposureCompensation(int exposure) {
        try {
            if (this.camera != null) {
                Parameters cameraParams = this.camera.getParameters();
                if (exposure != cameraParams.getExposureCompensation()) {
                    cameraParams.setExposureCompensation(exposure);
                    this.camera.setParameters(cameraParams);
                    return true;
                }
            }
        } catch (RuntimeException ignored) {
        }

        return false;
    }

    /**
     * Returns 0 both without a camera and on failure, so prepareCapture then builds its bracket
     * around 0.
     */
    public final int getExposureCompensation() {
        try {
            if (this.camera == null) {
                return 0;
            }

            Parameters cameraParams = this.camera.getParameters();
            return cameraParams.getExposureCompensation();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds a CameraCapabilities snapshot from the current parameters, converting flash and focus
     * modes to app keys. It returns null without a camera or when any step throws a
     * RuntimeException.
     */
    public final CameraCapabilities getCameraCapabilities() {
        try {
            if (this.camera != null) {
                Parameters cameraParams = this.camera.getParameters();
                CameraCapabilities capabilities = new CameraCapabilities();
                capabilities.zoomSupported = cameraParams.isZoomSupported();
                if (capabilities.zoomSupported) {
                    capabilities.maxZoom = cameraParams.getMaxZoom();

                    try {
                        // If the zoom ratios cannot be parsed, zoom is reported as unsupported, so
                        // callers never see a maxZoom without ratios.
                        capabilities.zoomRatios = cameraParams.getZoomRatios();
                    } catch (NumberFormatException e) {
                        capabilities.zoomSupported = false;
                        capabilities.maxZoom = 0;
                        capabilities.zoomRatios = null;
                    }
                }

                capabilities.faceDetectionSupported = cameraParams.getMaxNumDetectedFaces() > 0;
                capabilities.minExposure = cameraParams.getMinExposureCompensation();
                capabilities.maxExposure = cameraParams.getMaxExposureCompensation();
                capabilities.exposureStep = this.getExposureStep();
                // Requires both limits nonzero and different; for example -12..12 counts, while
                // 0..0 or a range with one limit at 0 does not.
                capabilities.exposureCompensationSupported = capabilities.minExposure != 0 && capabilities.maxExposure != 0 && capabilities.minExposure != capabilities.maxExposure;
                List<String> supportedFocusModes = cameraParams.getSupportedFocusModes();


                List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
                ArrayList<String> flashModes = new ArrayList<>();
                if (supportedFlashModes != null) {
                    if (supportedFlashModes.contains("off")) {
                        flashModes.add("flash_off");
                    }

                    if (supportedFlashModes.contains("auto")) {
                        flashModes.add("flash_auto");
                    }

                    if (supportedFlashModes.contains("on")) {
                        flashModes.add("flash_on");
                    }

                    if (supportedFlashModes.contains("torch")) {
                        flashModes.add("flash_torch");
                    }

                    if (supportedFlashModes.contains("red-eye")) {
                        flashModes.add("flash_red_eye");
                    }
                }

                // With one flash mode or none, the rear camera reports an empty list and the front
                // camera offers "flash_off" and "flash_frontscreen_on".
                if (flashModes.size() <= 1) {
                    if (this.glRender.isFrontCamera) {
                        flashModes.clear();
                        flashModes.add("flash_off");
                        flashModes.add("flash_frontscreen_on");
                    } else {
                        flashModes.clear();
                    }
                }

                capabilities.flashModes = flashModes;
                ArrayList<String> focusModes = new ArrayList<>();
                if (supportedFocusModes != null) {
                    if (supportedFocusModes.contains("auto")) {
                        focusModes.add("focus_mode_auto");
                    }

                    if (supportedFocusModes.contains("infinity")) {
                        focusModes.add("focus_mode_infinity");
                    }

                    if (supportedFocusModes.contains("macro")) {
                        focusModes.add("focus_mode_macro");
                    }

                    // A camera with "auto" focus also gets "focus_mode_locked", which
                    // setFocusModeValue maps back to "auto".
                    if (supportedFocusModes.contains("auto")) {
                        focusModes.add("focus_mode_locked");
                    }

                    if (supportedFocusModes.contains("fixed")) {
                        focusModes.add("focus_mode_fixed");
                    }

                    if (supportedFocusModes.contains("edof")) {
                        focusModes.add("focus_mode_edof");
                    }

                    if (supportedFocusModes.contains("continuous-picture")) {
                        focusModes.add("focus_mode_continuous_picture");
                    }

                    if (supportedFocusModes.contains("continuous-video")) {
                        focusModes.add("focus_mode_continuous_video");
                    }
                }

                capabilities.focusModes = focusModes;
                capabilities.maxFocusAreas = cameraParams.getMaxNumFocusAreas();
                capabilities.autoExposureLockSupported = cameraParams.isAutoExposureLockSupported();
                capabilities.pictureSizes = cameraParams.getSupportedPictureSizes();
                capabilities.previewSizes = cameraParams.getSupportedPreviewSizes();
                return capabilities;
            }

            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A null camera throws a NullPointerException here, which is a RuntimeException, so the method
     * returns false.
     */
    public final boolean startFaceDetection() {
        try {
            this.camera.startFaceDetection();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Falls back to a third of a stop when parameters cannot be read, for example without a
     * camera.
     */
    private float getExposureStep() {
        try {
            Parameters cameraParams = this.camera.getParameters();
            return cameraParams.getExposureCompensationStep();
        } catch (Exception e) {
            return 0.33333334F;
        }
    }

    /**
     * Applies tap areas. Focus and metering areas are set only when the camera supports focus
     * areas and is in auto, macro or a continuous mode; only that path can return true. Otherwise
     * metering areas alone are applied when supported, and the method returns false.
     */
    public final boolean setFocusAreas(List<Area> areas) {
        ArrayList<Area> areaCopies = new ArrayList<>();

        for (Area area : areas) {
            areaCopies.add(new Area(area.rect, area.weight));
        }

        // This call is outside any try, so a null camera or a failing getParameters reaches the
        // caller.
        Parameters cameraParams = this.camera.getParameters();
        String focusMode = cameraParams.getFocusMode();
        if (cameraParams.getMaxNumFocusAreas() != 0 && focusMode != null && (focusMode.equals("auto") || focusMode.equals("macro") || focusMode.equals("continuous-picture") || focusMode.equals("continuous-video"))) {
            cameraParams.setFocusAreas(areaCopies);
            if (cameraParams.getMaxNumMeteringAreas() != 0) {
                cameraParams.setMeteringAreas(areaCopies);
            }

            try {
                this.camera.setParameters(cameraParams);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        // Metering-only path: a failed write is ignored and the result stays false either way.
        if (cameraParams.getMaxNumMeteringAreas() != 0) {
            cameraParams.setMeteringAreas(areaCopies);

            try {
                this.camera.setParameters(cameraParams);
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * Passing null restores the camera's default areas. Parameters are written only if at least
     * one kind of area is supported.
     */
    public final void resetFocusAreas() {
        try {
            if (this.camera == null) {
                return;
            }

            Parameters cameraParams = this.camera.getParameters();
            boolean changed = false;
            if (cameraParams.getMaxNumFocusAreas() > 0) {
                cameraParams.setFocusAreas(null);
                changed = true;
            }

            if (cameraParams.getMaxNumMeteringAreas() > 0) {
                cameraParams.setMeteringAreas(null);
                changed = true;
            }

            if (changed) {
                this.camera.setParameters(cameraParams);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Maps an app focus key to the platform mode and writes it. Both "focus_mode_auto" and
     * "focus_mode_locked" become "auto". An unknown key leaves the mode as it was, but the
     * parameters are still written.
     */
    public final void setFocusModeValue(String focusMode) {
        try {
            synchronized (this) {
                if (this.camera != null) {
                    Parameters cameraParams = this.camera.getParameters();

                    switch (focusMode) {
                        case "focus_mode_auto":
                        case "focus_mode_locked":
                            cameraParams.setFocusMode("auto");
                            break;
                        case "focus_mode_infinity":
                            cameraParams.setFocusMode("infinity");
                            break;
                        case "focus_mode_macro":
                            cameraParams.setFocusMode("macro");
                            break;
                        case "focus_mode_fixed":
                            cameraParams.setFocusMode("fixed");
                            break;
                        case "focus_mode_edof":
                            cameraParams.setFocusMode("edof");
                            break;
                        case "focus_mode_continuous_picture":
                            cameraParams.setFocusMode("continuous-picture");
                            break;
                        case "focus_mode_continuous_video":
                            cameraParams.setFocusMode("continuous-video");
                            break;
                        default:
                            break;
                    }

                    this.camera.setParameters(cameraParams);
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * A null listener removes the camera's focus-move callback. The callback only fires in
     * continuous focus modes, and a camera without support throws into the ignored catch.
     */
    public final void setFocusMoveListener(final FocusMoveListener listener) {
        try {
            if (listener != null) {
                if (this.camera != null) {
                    this.camera.setAutoFocusMoveCallback(new AutoFocusMoveCallback() {
                        @Override
                        public final void onAutoFocusMoving(boolean start, Camera camera) {
                            listener.onFocusMoving(start);
                        }
                    });
                }
            } else if (this.camera != null) {
                this.camera.setAutoFocusMoveCallback(null);
            }
        } catch (RuntimeException ignored) {
        }

    }

    /**
     * True only for "auto" or "macro", the modes where an explicit autoFocus call focuses; false
     * without a camera or on any error.
     */
    public final boolean isAutoOrMacroFocus() {
        try {
            if (this.camera != null) {
                Parameters cameraParams = this.camera.getParameters();
                String focusMode = cameraParams.getFocusMode();
                if (focusMode != null) {
                    if (focusMode.equals("auto")) {
                        return true;
                    }

                    if (focusMode.equals("macro")) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True for either continuous mode; false without a camera or on any error.
     */
    public final boolean isContinuousFocus() {
        try {
            if (this.camera != null) {
                Parameters cameraParams = this.camera.getParameters();
                String focusMode = cameraParams.getFocusMode();
                if (focusMode != null) {
                    if (focusMode.equals("continuous-picture")) {
                        return true;
                    }

                    if (focusMode.equals("continuous-video")) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the app key for the current platform focus mode, or "" for an unmapped mode. It
     * returns a single space without a camera or on failure, so neither result ever matches a real
     * key.
     */
    public final String getFocusModeKey() {
        try {
            if (this.camera != null) {
                Parameters cameraParams = this.camera.getParameters();
                String key = "";
                String focusMode = cameraParams.getFocusMode();
                if (focusMode != null) {
                    if (focusMode.equals("auto")) {
                        key = "focus_mode_auto";
                    } else if (focusMode.equals("infinity")) {
                        key = "focus_mode_infinity";
                    } else if (focusMode.equals("macro")) {
                        key = "focus_mode_macro";
                    } else if (focusMode.equals("fixed")) {
                        key = "focus_mode_fixed";
                    } else if (focusMode.equals("edof")) {
                        key = "focus_mode_edof";
                    } else if (focusMode.equals("continuous-picture")) {
                        key = "focus_mode_continuous_picture";
                    } else if (focusMode.equals("continuous-video")) {
                        key = "focus_mode_continuous_video";
                    }
                }

                return key;
            }
        } catch (RuntimeException ignored) {
        }

        return " ";
    }

    /**
     * Sets the JPEG rotation in degrees. Exceptions are not caught here, and prepareCapture's
     * outer catch then cancels the capture.
     */
    private void setRotation(int rotation) {
        synchronized (this) {
            if (this.camera == null) {
                return;
            }

            Parameters cameraParams = this.camera.getParameters();
            cameraParams.setRotation(rotation);
            this.camera.setParameters(cameraParams);
        }
    }


    /**
     * Swaps 90 and 270 while keeping 0 and 180; any other value gives 0.
     */
    public final int getCaptureRotation() {
        switch (this.captureRotation) {
            case 0:
                return 0;
            case 90:
                return 270;
            case 180:
                return 180;
            case 270:
                return 90;
            default:
                return 0;
        }
    }


    /**
     * Returns null unless there are at least two choices. Otherwise the preferred value is kept if
     * supported, then the fallback, then the first entry. Example: list [auto, 100, 200] with
     * preferred "800" and fallback "auto" gives "auto".
     */
    private static ModeOption chooseOption(List<String> supported, String preferred, String fallback) {
        if (supported != null && supported.size() > 1) {
            if (!supported.contains(preferred)) {
                if (supported.contains(fallback)) {
                    preferred = fallback;
                } else {
                    preferred = supported.get(0);
                }
            }

            return new ModeOption(supported, preferred);
        } else {
            return null;
        }
    }

    /**
     * Unlike applyIso, this has no try and no null check, so a missing camera or a null current
     * white balance throws to the caller, where openCamera's catch ends setup.
     */
    private ModeOption applyWhiteBalance(String whiteBalance) {
        Parameters cameraParams = this.camera.getParameters();
        List<String> supportedWhiteBalance = cameraParams.getSupportedWhiteBalance();
        if (supportedWhiteBalance != null) {
            // Every "manual" entry is removed so it can never be chosen or offered to the view.
            while (supportedWhiteBalance.contains("manual")) {
                supportedWhiteBalance.remove("manual");
            }
        }

        ModeOption option = chooseOption(supportedWhiteBalance, whiteBalance, "auto");
        // The camera is written only when the chosen value differs from the current one.
        if (option != null && !cameraParams.getWhiteBalance().equals(option.value)) {
            cameraParams.setWhiteBalance(option.value);
            this.camera.setParameters(cameraParams);
        }

        return option;
    }

    /**
     * Finds an ISO list and an ISO key among several vendor parameter names. It applies the chosen
     * value and returns the choice, or null when no key exists, fewer than two values exist, or
     * anything throws.
     */
    private ModeOption applyIso(String iso) {
        try {
            if (this.camera == null) {
                return null;
            }

            Parameters cameraParams = this.camera.getParameters();
            // vendors expose the ISO list under different keys
            String isoValues = cameraParams.get("iso-values");
            // Keys are tried in order, and the first non-null value wins.
            if (isoValues == null) {
                isoValues = cameraParams.get("iso-mode-values");
                if (isoValues == null) {
                    isoValues = cameraParams.get("iso-speed-values");
                    if (isoValues == null) {
                        isoValues = cameraParams.get("nv-picture-iso-values");
                    }
                }
            }

            List<String> isoList = null;
            // The comma-separated list is split and de-duplicated, keeping first-seen order; an
            // empty string leaves isoList null.
            if (isoValues != null && isoValues.length() > 0) {
                String[] parts = isoValues.split(",");
                if (parts.length > 0) {
                    HashSet<String> seen = new HashSet<>();
                    isoList = new ArrayList<>();
                    for (String part : parts) {
                        if (!seen.contains(part)) {
                            isoList.add(part);
                            seen.add(part);
                        }
                    }
                }
            }

            // The key to write is the first one present on the camera; one model family keeps
            // "iso" even when no key is present.
            this.isoParameterKey = "iso";
            if (cameraParams.get("iso") == null) {
                this.isoParameterKey = "iso-speed";
                if (cameraParams.get("iso-speed") == null) {
                    this.isoParameterKey = "nv-picture-iso";
                    if (cameraParams.get("nv-picture-iso") == null) {
                        if (Build.MODEL.contains("Z00")) {
                            this.isoParameterKey = "iso";
                        } else {
                            this.isoParameterKey = null;
                        }
                    }
                }
            }

            // When the camera gives a key but no list of values, a fixed list from auto to 1600 is
            // offered instead.
            if (this.isoParameterKey != null) {
                if (isoList == null) {
                    isoList = new ArrayList<>();
                    isoList.add("auto");
                    isoList.add("50");
                    isoList.add("100");
                    isoList.add("200");
                    isoList.add("400");
                    isoList.add("800");
                    isoList.add("1600");
                }

                // chooseOption falls back to "auto" or the first entry, so an unsupported saved
                // ISO never reaches the camera.
                ModeOption option = chooseOption(isoList, iso, "auto");
                if (option != null) {
                    cameraParams.set(this.isoParameterKey, option.value);
                    this.camera.setParameters(cameraParams);
                }

                return option;
            } else {
                return null;
            }

        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Converts a raw device orientation into the JPEG rotation and the capture rotation. -1 is
     * OrientationEventListener.ORIENTATION_UNKNOWN, for example when the device lies flat, and
     * leaves both fields unchanged.
     */
    static void updateOrientation(CameraEngine engine, int orientation) {
        if (orientation != -1) {
            // Rounds to the nearest quarter turn. Example: 80 becomes (125 / 90) * 90 = 90, and
            // 320 becomes 360, which the % 360 below reduces to 0 for captureRotation.
            int roundedOrientation = (orientation + 45) / 90 * 90;
            int sensorOrientation = engine.cameraInfo.orientation;
            int rotation;
            // The back camera adds the device angle and the front camera subtracts it, because its
            // image is mirrored. Example: a front sensor at 270 with the device at 90 gives (270 -
            // 90 + 360) % 360 = 180.
            if (engine.glRender == null || !engine.glRender.isFrontCamera) {
                rotation = (sensorOrientation + roundedOrientation) % 360;
            } else {
                rotation = (sensorOrientation - roundedOrientation + 360) % 360;
            }

            if (rotation != engine.deviceOrientation) {
                engine.deviceOrientation = rotation;
            }

            int newCaptureRotation = roundedOrientation % 360;
            if (newCaptureRotation != engine.captureRotation) {
                engine.captureRotation = newCaptureRotation;
            }
        }

    }

}
