/*
 * Runs face detection on camera preview frames with the Firebase ML Vision face detector and turns
 * the first detected face's contour into screen-space points. start builds the detector and
 * launches a short thread that only sets ready. From then on detect submits one frame at a time,
 * using busy under lock to refuse new frames while a detection is in flight. The result comes back
 * through onSuccess or onFailure, which replace or clear faces and the shared
 * CameraApplication.isCameraOpen flag under the FaceDetector class monitor, then lower busy.
 * fillContourPoints reads faces under that same monitor, scales and offsets chosen contour points
 * by the screen, preview and surface sizes, and mirrors x for the front camera, while stop and
 * reset close the detector and forget the stored face.
 */
package com.brivolor.library.code.p187e.p188a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.PreferenceKeys;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.firebase.ml.vision.common.FirebaseVisionPoint;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;
import com.brivolor.library.code.constant.Rotation;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.p187e.IFaceDetector;
import com.brivolor.library.code.util.ScreenUtils2;

import java.io.IOException;
import java.util.List;

/**
 * One object plays three roles: the IFaceDetector the camera code drives, the success and failure
 * listener of every detection task it submits, and the Runnable for the thread started in start.
 * Detection results therefore land directly in this instance's fields; the callback only hears
 * that a frame was taken.
 */
public class FaceDetector implements IFaceDetector, OnFailureListener, OnSuccessListener<List<FirebaseVisionFace>>, Runnable {
    /**
     * Told once per accepted frame, right after the frame is submitted and before its result
     * exists; frames dropped by detect's early returns never reach it.
     */
    private FrameCallback callback;
    /**
     * Built in start, or in detect when the field is null, each time with performance mode 1 and
     * contour mode 2. stop and reset call close on it but keep the reference.
     */
    private FirebaseVisionFaceDetector visionDetector;

    /**
     * True from submission until onSuccess or onFailure runs, and also left true by a failed build
     * in start; while it is true detect drops every frame. detect, stop and the two listeners
     * change it under lock, start changes it without the lock.
     */
    private boolean busy = false;
    /**
     * Becomes true only when run executes on the thread start launches, and false again in stop.
     * Until it is true, detect returns at once and stop skips all of its cleanup.
     */
    private boolean ready = false;
    /**
     * Records that building the detector in start threw. It keeps detect returning early; only
     * stop clears it, and stop acts only while ready is true.
     */
    private boolean initFailed = false;

    /**
     * -1 means no frame size is known yet. detect records the size of the first accepted frame and
     * of any later frame whose size or rotation differs, and reset restores -1. fillContourPoints
     * scales by these, so before the first accepted frame both of its factors come out negative,
     * for example 1080 / -1 = -1080.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    /**
     * Monitor for busy, ready and the cached frame fields in detect and stop. It is a different
     * monitor from FaceDetector.class, which guards faces, so a long fillContourPoints call does
     * not hold up frame submission in detect.
     */
    final Object lock = new Object();
    private int orientation = 0;

    /**
     * Latest non-empty detection result, or null when there is none. Written by onSuccess,
     * onFailure, stop and reset; fillContourPoints reads only its first face.
     */
    private List<FirebaseVisionFace> faces;
    /**
     * Rotation.asInt() of the last frame that changed the cached description; each new frame's
     * rotation is compared with it in detect.
     */
    private int lastRotation = 0;
    /**
     * Picks the rotation code in detect and the mirrored formulas in fillContourPoints. It is
     * refreshed only inside detect's change check, so a frame whose size and rotation match the
     * cached ones leaves it at its earlier value even when that frame's frontCamera argument
     * differs.
     */
    private boolean isFrontCamera;

    /**
     * Only keeps the callback; nothing is built and no thread runs until start is called.
     */
    public FaceDetector(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Task listener for a finished detection. An empty list is stored as null, so
     * fillContourPoints needs a single null check to know there is no face, and isCameraOpen
     * follows whether a face was found.
     */
    @Override
    public void onSuccess(List<FirebaseVisionFace> list) {
        // FaceDetector.class is one monitor shared by every instance of this class;
        // fillContourPoints and onFailure take the same one, so onSuccess cannot replace faces
        // while fillContourPoints is copying from it.
        synchronized (FaceDetector.class) {
            if (!list.isEmpty()) {
                this.faces = list;
                CameraApplication.isCameraOpen = true;
            } else {
                this.faces = null;
                CameraApplication.isCameraOpen = false;
            }
        }
        // busy is lowered only after faces has been updated, so the next frame is accepted once
        // the new result is in place. Without this step detect would drop every later frame.
        synchronized (this.lock) {
            this.busy = false;
        }
    }

    /**
     * Builds the detector, then starts a thread named FaceDetector whose run only sets ready.
     * Errors and Exceptions from the build are both caught: isCameraOpen is cleared and busy and
     * initFailed are set, so detect ignores every frame, yet the thread still starts. Because
     * ready is set on that other thread, frames arriving just after start returns can still be
     * dropped.
     */
    @Override
    public final void start() {
        try {
            FirebaseVisionFaceDetectorOptions build = new FirebaseVisionFaceDetectorOptions.Builder().setPerformanceMode(1).setContourMode(2).build();
            visionDetector = FirebaseVision.getInstance().getVisionFaceDetector(build);
        } catch (Error error) {
            CameraApplication.isCameraOpen = false;
            this.busy = true;
            this.initFailed = true;
        } catch (Exception e) {
            CameraApplication.isCameraOpen = false;
            this.busy = true;
            this.initFailed = true;
        }
        // Started even when the build failed, so ready still becomes true and a later stop can run
        // its cleanup and clear initFailed.
        new Thread((Runnable) this, "FaceDetector").start();
    }

    /**
     * Works under lock and only when ready is true: it lowers busy and ready, closes the detector,
     * forgets faces and clears isCameraOpen and initFailed. Calling it before run has executed, or
     * a second time in a row, changes nothing. Afterwards detect drops frames until a new start's
     * thread sets ready again.
     */
    @Override
    public final void stop() {
        synchronized (this.lock) {
            if (this.ready) {
                this.busy = false;
                this.ready = false;
                if (this.visionDetector != null) {
                    // An IOException from close is swallowed so the remaining fields are still
                    // cleared.
                    try {
                        this.visionDetector.close();
                    } catch (IOException e) {
                    }
                }
                this.faces = null;
                CameraApplication.isCameraOpen = false;
                // Clearing initFailed here means a following start whose build succeeds lets
                // detect accept frames again, since start itself never resets this flag.
                this.initFailed = false;
            }
        }
    }

    /**
     * Forgets the frame size so the next accepted frame records it again, closes the detector and
     * forgets faces. Unlike stop it takes neither lock and leaves ready, busy and initFailed
     * unchanged, so only the face and size state is dropped.
     */
    @Override
    public final void reset() {
        this.previewWidth = -1;
        this.previewHeight = -1;
        if (this.visionDetector != null) {
            try {
                this.visionDetector.close();
            } catch (IOException e) {
            }
        }
        this.faces = null;
        CameraApplication.isCameraOpen = false;
    }

    /**
     * Called with each preview frame: width and height size the frame, cameraEngine gives its
     * rotation and data holds the bytes handed to FirebaseVisionImage.fromByteArray. Everything
     * runs under lock. A frame passes only when ready is true, no detection is in flight, the
     * build did not fail and CameraApplication.isFirstLaunch is false; such a frame is submitted
     * asynchronously and the method returns without waiting for its result.
     */
    @Override
    public final void detect(int width, int height, Rotation cameraEngine, boolean frontCamera, byte[] data) {
        synchronized (this.lock) {

            if (!this.ready) {
                return;
            }

            if (this.busy) {
                return;
            }

            if (this.initFailed) {
                return;
            }

            // While isFirstLaunch is set no detection runs at all, and fillContourPoints also
            // returns 1 early in that state without writing points.
            if (CameraApplication.isFirstLaunch) {
                return;
            }

            // Example: consecutive 1280x720 frames at the same rotation skip this block; a
            // 1920x1080 frame or a new rotation value rewrites all four cached fields,
            // isFrontCamera included.
            if (!(this.previewWidth == width && this.previewHeight == height && this.lastRotation == cameraEngine.asInt())) {
                this.lastRotation = cameraEngine.asInt();
                this.previewWidth = width;
                this.previewHeight = height;
                this.isFrontCamera = frontCamera;
            }
            // busy is raised here and lowered in onSuccess or onFailure, so it spans the in-flight
            // detection and no new frame is submitted while the previous one is still running.
            this.busy = true;
            FirebaseVisionImage fromByteArray;

            // The front frame is described with rotation code 3 and the rear frame with rotation
            // code 1; apart from that code the two branches build the image and submit it the same
            // way.
            if (this.isFrontCamera) {
                fromByteArray = FirebaseVisionImage.fromByteArray(data, new FirebaseVisionImageMetadata.Builder().setWidth(this.previewWidth).setHeight(this.previewHeight).setRotation(3).build());
                if (this.visionDetector == null) {
                    FirebaseVisionFaceDetectorOptions build = new FirebaseVisionFaceDetectorOptions.Builder().setPerformanceMode(1).setContourMode(2).build();
                    this.visionDetector = FirebaseVision.getInstance().getVisionFaceDetector(build);
                }
                // The task reports back to this object, and its onSuccess or onFailure sets faces.
                this.visionDetector.detectInImage(fromByteArray).addOnSuccessListener(this).addOnFailureListener(this);
            } else {
                fromByteArray = FirebaseVisionImage.fromByteArray(data, new FirebaseVisionImageMetadata.Builder().setWidth(this.previewWidth).setHeight(this.previewHeight).setRotation(1).build());
                if (this.visionDetector == null) {
                    FirebaseVisionFaceDetectorOptions build = new FirebaseVisionFaceDetectorOptions.Builder().setPerformanceMode(1).setContourMode(2).build();
                    this.visionDetector = FirebaseVision.getInstance().getVisionFaceDetector(build);
                }
                this.visionDetector.detectInImage(fromByteArray).addOnSuccessListener(this).addOnFailureListener(this);
            }

            // Called while lock is still held, immediately after submission, so it signals that a
            // frame was taken, not that a face was found; the outcome arrives later in onSuccess
            // or onFailure.
            this.callback.onFrameProcessed();
        }
    }

    /**
     * Only records the value; an equal value leaves the field as it is.
     */
    @Override
    public final void setOrientation(int newOrientation) {
        if (newOrientation != this.orientation) {
            this.orientation = newOrientation;
        }
    }

    // Maps the first detected face contour onto the 106-point layout in screen coordinates;
    // the front camera image is mirrored horizontally.
    @Override
    public final int fillContourPoints(PointF[][] outPoints, int screenHeightPx, int surfaceWidth, int surfaceHeight) {
        // Return values: 1 after writing outPoints[0]; 0 when no face is stored; 1 with nothing
        // written while CameraApplication.isFirstLaunch is set; and screenHeightPx itself for
        // indicator index 4 or 5, or index 3 in full screen. The screen width comes from
        // ScreenUtils and the height from screenHeightPx, while surfaceWidth and surfaceHeight
        // only feed the centring offsets. Holding the class monitor keeps onSuccess and onFailure
        // from replacing faces during the copy.
        synchronized (FaceDetector.class) {
            // 计算缩放因数X multiplies every contour x and 计算缩放因数Y every contour y; both are set by the
            // size test below and may be replaced for indicator indices 2 and 3.
            float 计算缩放因数X;
            float 计算缩放因数Y;
            // The 1.0f multipliers here and throughout the method leave every value unchanged;
            // each size is already converted to float before it is used.
            float screenWidth = 1.0f * ((float) ScreenUtils.getScreenWidth());
            float screenHeight = 1.0f * ((float) screenHeightPx);
            float offsetX;
            float offsetY;
            float rightOffst;
            float leftOffset;
            // When the screen exceeds the preview in both directions the factor is screen over
            // preview, otherwise preview over screen; preview height is paired with screen width
            // and preview width with screen height. Example: a 1280x720 preview on a 1080x2160
            // screen gives X = 1080/720 = 1.5 and Y = 2160/1280 = 1.6875. A 1920x1080 preview on
            // that screen fails the test, because 1080 is not greater than 1080, and gives X =
            // 1080/1080 = 1 and Y = 1920/2160 ≈ 0.889.
            if (screenWidth > 1.0f * ((float) this.previewHeight) && screenHeight > 1.0f * ((float) this.previewWidth)) {
                计算缩放因数X = (screenWidth * 1.0f) / (((float) this.previewHeight) * 1.0f);
                计算缩放因数Y = (screenHeight * 1.0f) / (((float) this.previewWidth) * 1.0f);
            } else {
                计算缩放因数X = ((((float) this.previewHeight) * 1.0f) / screenWidth) * 1.0f;
                计算缩放因数Y = ((((float) this.previewWidth) * 1.0f) / screenHeight) * 1.0f;
            }

            // offsetX centres the surface horizontally and then moves it by dpToPx(5); offsetY
            // centres it vertically; both are subtracted from every point. Example: a 1080 px
            // screen with a 1080 px wide surface gives offsetX = -dpToPx(5), so points move that
            // far toward larger x, and a 2160 px height with a 1920 px tall surface gives offsetY
            // = 120, moving points 120 px up.
            offsetX = (((screenWidth - ((float) surfaceWidth)) / 2.0f) * 1.0f) - (1.0f * CropImageView.dpToPx(5.0f));
            offsetY = ((screenHeight - ((float) surfaceHeight)) / 2.0f) * 1.0f;

            // Default x nudges: rightOffst of 1 px and leftOffset of 0 px hold for every indicator
            // index except 2 and 3, which replace them just below.
            leftOffset = 0.0f;
            rightOffst = 1.0f;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
            // Indicator index 4 or 5, or index 3 with CameraMainSelfie15Activity.fullScreen set,
            // skips the point copy entirely; every other index value goes on to the face check.
            if (IndicatorUtils.getCurrentIndex() != 4 && IndicatorUtils.getCurrentIndex() != 5) {
                if (IndicatorUtils.getCurrentIndex() != 3 || !CameraMainSelfie15Activity.fullScreen) {
                    // Indices 2 and 3 get the same treatment: rightOffst becomes dpToPx(2) and
                    // leftOffset -dpToPx(7), and on a notched device whose screen is smaller than
                    // the preview in both directions the factors are recomputed as screen over
                    // preview. Example: a 1080x2160 screen with a 2400x1200 preview first gives X
                    // = 1200/1080 ≈ 1.111 and Y = 2400/2160 ≈ 1.111, which this step replaces with
                    // 1080/1200 = 0.9 and 2160/2400 = 0.9.
                    if (IndicatorUtils.getCurrentIndex() == 3) {
                        rightOffst = CropImageView.dpToPx(2.0f) * 1.0f;
                        leftOffset = -CropImageView.dpToPx(7.0f) * 1.0f;
                        if (ScreenUtils2.hasNotch(CameraMainSelfie15Activity.instance) && screenWidth < ((float) this.previewHeight) * 1.0f && screenHeight < ((float) this.previewWidth) * 1.0f) {
                            计算缩放因数X = (screenWidth * 1.0f) / ((float) this.previewHeight) * 1.0f;
                            计算缩放因数Y = (screenHeight * 1.0f) / ((float) this.previewWidth) * 1.0f;
                        }
                    } else if (IndicatorUtils.getCurrentIndex() == 2) {
                        rightOffst = CropImageView.dpToPx(2.0f) * 1.0f;
                        leftOffset = -CropImageView.dpToPx(7.0f) * 1.0f;
                        if (ScreenUtils2.hasNotch(CameraMainSelfie15Activity.instance) && screenWidth < ((float) this.previewHeight) * 1.0f && screenHeight < ((float) this.previewWidth) * 1.0f) {
                            计算缩放因数X = (screenWidth * 1.0f) / ((float) this.previewHeight) * 1.0f;
                            计算缩放因数Y = (screenHeight * 1.0f) / ((float) this.previewWidth) * 1.0f;
                        }
                    }

                    // Front camera output is mirrored: x is screenWidth minus the scaled contour
                    // x, so it counts from the right edge. Example with 计算缩放因数X = 1.5, offsetX =
                    // -10 and a 1080 px screen: a contour x of 100 lands at 1080 - 150 + 10 = 940,
                    // while the rear branch puts the same point at 150 + 10 = 160.
                    if (this.isFrontCamera) {
                        // With no stored face this returns 0, or 1 when isFirstLaunch is set;
                        // outPoints is not touched in either case, so it keeps whatever an earlier
                        // call wrote.
                        if (this.faces == null) {
                            return CameraApplication.isFirstLaunch ? 1 : 0;
                        }
                        // First launch returns 1 before any point is written, so the caller gets
                        // the same value as after a real copy while outPoints stays unchanged.
                        if (CameraApplication.isFirstLaunch) {
                            return 1;
                        }
                        // Only the first face's contour 1 list is read. Indices up to 130 are
                        // used, so a list shorter than 131 points makes get throw
                        // IndexOutOfBoundsException, and outPoints[0] must already hold 106
                        // non-null PointF objects because only their fields are assigned.
                        List<FirebaseVisionPoint> allPoints = this.faces.get(0).getContour(1).getPoints();
                        // The outer loop runs once, for outPoints[0]. The inner loop body never
                        // reads pointIndex, so each pass writes the same values; an empty contour
                        // list writes nothing, yet the method still returns 1.
                        for (int faceIndex = 0; faceIndex <= 0; faceIndex++) {
                            PointF[] facePoints = outPoints[faceIndex];
                            for (int pointIndex = 0; pointIndex < allPoints.size(); pointIndex++) {
                                // 人脸上的位点坐标
                                facePoints[0].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[0].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[1].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[1].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[2].x = screenWidth - allPoints.get(8).getX() * 计算缩放因数X - offsetX;
                                facePoints[2].y = allPoints.get(8).getY() * 计算缩放因数Y - offsetY;
                                facePoints[3].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[3].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[4].x = screenWidth - allPoints.get(10).getX() * 计算缩放因数X - offsetX;
                                facePoints[4].y = allPoints.get(10).getY() * 计算缩放因数Y - offsetY;
                                facePoints[5].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[5].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[6].x = screenWidth - allPoints.get(11).getX() * 计算缩放因数X - offsetX;
                                facePoints[6].y = allPoints.get(11).getY() * 计算缩放因数Y - offsetY;
                                facePoints[7].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[7].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[8].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[8].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[9].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[9].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[10].x = screenWidth - allPoints.get(13).getX() * 计算缩放因数X - offsetX;
                                facePoints[10].y = allPoints.get(13).getY() * 计算缩放因数Y - offsetY;
                                facePoints[11].x = screenWidth - allPoints.get(14).getX() * 计算缩放因数X - offsetX;
                                facePoints[11].y = allPoints.get(14).getY() * 计算缩放因数Y - offsetY;
                                facePoints[12].x = screenWidth - allPoints.get(15).getX() * 计算缩放因数X - offsetX;
                                facePoints[12].y = allPoints.get(15).getY() * 计算缩放因数Y - offsetY;
                                facePoints[13].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[13].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[14].x = screenWidth - allPoints.get(16).getX() * 计算缩放因数X - offsetX;
                                facePoints[14].y = allPoints.get(16).getY() * 计算缩放因数Y - offsetY;
                                facePoints[15].x = screenWidth - allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                                facePoints[15].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                                facePoints[16].x = screenWidth - allPoints.get(18).getX() * 计算缩放因数X - offsetX;
                                facePoints[16].y = allPoints.get(18).getY() * 计算缩放因数Y - offsetY;
                                facePoints[17].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[17].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[18].x = screenWidth - allPoints.get(20).getX() * 计算缩放因数X - offsetX;
                                facePoints[18].y = allPoints.get(20).getY() * 计算缩放因数Y - offsetY;
                                facePoints[19].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[19].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[20].x = screenWidth - allPoints.get(21).getX() * 计算缩放因数X - offsetX;
                                facePoints[20].y = allPoints.get(21).getY() * 计算缩放因数Y - offsetY;
                                facePoints[21].x = screenWidth - allPoints.get(22).getX() * 计算缩放因数X - offsetX;
                                facePoints[21].y = allPoints.get(22).getY() * 计算缩放因数Y - offsetY;
                                facePoints[22].x = screenWidth - allPoints.get(23).getX() * 计算缩放因数X - offsetX;
                                facePoints[22].y = allPoints.get(23).getY() * 计算缩放因数Y - offsetY;
                                facePoints[23].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[23].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[24].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[24].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[25].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[25].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[26].x = screenWidth - allPoints.get(25).getX() * 计算缩放因数X - offsetX;
                                facePoints[26].y = allPoints.get(25).getY() * 计算缩放因数Y - offsetY;
                                facePoints[27].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[27].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[28].x = screenWidth - allPoints.get(26).getX() * 计算缩放因数X - offsetX;
                                facePoints[28].y = allPoints.get(26).getY() * 计算缩放因数Y - offsetY;
                                facePoints[29].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[29].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[30].x = screenWidth - allPoints.get(28).getX() * 计算缩放因数X - offsetX;
                                facePoints[30].y = allPoints.get(28).getY() * 计算缩放因数Y - offsetY;
                                facePoints[31].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[31].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[32].x = screenWidth - allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                                facePoints[32].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                                facePoints[33].x = screenWidth - allPoints.get(46).getX() * 计算缩放因数X - offsetX;
                                facePoints[33].y = allPoints.get(46).getY() * 计算缩放因数Y - offsetY;
                                facePoints[34].x = screenWidth - allPoints.get(47).getX() * 计算缩放因数X - offsetX;
                                facePoints[34].y = allPoints.get(47).getY() * 计算缩放因数Y - offsetY;
                                facePoints[35].x = screenWidth - allPoints.get(48).getX() * 计算缩放因数X - offsetX;
                                facePoints[35].y = allPoints.get(48).getY() * 计算缩放因数Y - offsetY;
                                facePoints[36].x = screenWidth - allPoints.get(49).getX() * 计算缩放因数X - offsetX;
                                facePoints[36].y = allPoints.get(49).getY() * 计算缩放因数Y - offsetY;
                                facePoints[37].x = screenWidth - allPoints.get(50).getX() * 计算缩放因数X - offsetX;
                                facePoints[37].y = allPoints.get(50).getY() * 计算缩放因数Y - offsetY;
                                facePoints[38].x = screenWidth - allPoints.get(40).getX() * 计算缩放因数X - offsetX;
                                facePoints[38].y = allPoints.get(40).getY() * 计算缩放因数Y - offsetY;
                                facePoints[39].x = screenWidth - allPoints.get(39).getX() * 计算缩放因数X - offsetX;
                                facePoints[39].y = allPoints.get(39).getY() * 计算缩放因数Y - offsetY;
                                facePoints[40].x = screenWidth - allPoints.get(38).getX() * 计算缩放因数X - offsetX;
                                facePoints[40].y = allPoints.get(38).getY() * 计算缩放因数Y - offsetY;
                                facePoints[41].x = screenWidth - allPoints.get(37).getX() * 计算缩放因数X - offsetX;
                                facePoints[41].y = allPoints.get(37).getY() * 计算缩放因数Y - offsetY;
                                facePoints[42].x = screenWidth - allPoints.get(36).getX() * 计算缩放因数X - offsetX;
                                facePoints[42].y = allPoints.get(36).getY() * 计算缩放因数Y - offsetY;
                                // More shared sources: slots 43 to 45, 78 and 79 take point 126;
                                // slots 46 and 80 to 83 take point 127; slots 48 to 50 take point
                                // 129.
                                facePoints[43].x = screenWidth - allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                                facePoints[43].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                                facePoints[44].x = screenWidth - allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                                facePoints[44].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                                facePoints[45].x = screenWidth - allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                                facePoints[45].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                                facePoints[46].x = screenWidth - allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                                // Slot 46 alone is raised by dpToPx(10) above its contour point;
                                // slots 80 to 83 take the same point without that lift.
                                facePoints[46].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY - CropImageView.dpToPx(10.0f);
                                facePoints[47].x = screenWidth - allPoints.get(130).getX() * 计算缩放因数X - offsetX;
                                facePoints[47].y = allPoints.get(130).getY() * 计算缩放因数Y - offsetY;
                                facePoints[48].x = screenWidth - allPoints.get(129).getX() * 计算缩放因数X - offsetX;
                                facePoints[48].y = allPoints.get(129).getY() * 计算缩放因数Y - offsetY;
                                facePoints[49].x = screenWidth - allPoints.get(129).getX() * 计算缩放因数X - offsetX;
                                facePoints[49].y = allPoints.get(129).getY() * 计算缩放因数Y - offsetY;
                                facePoints[50].x = screenWidth - allPoints.get(129).getX() * 计算缩放因数X - offsetX;
                                facePoints[50].y = allPoints.get(129).getY() * 计算缩放因数Y - offsetY;
                                facePoints[51].x = screenWidth - allPoints.get(128).getX() * 计算缩放因数X - offsetX;
                                facePoints[51].y = allPoints.get(128).getY() * 计算缩放因数Y - offsetY;
                                // Slots 52 to 57, 72 to 74 and 104 get rightOffst added to x, and
                                // slots 58 to 63, 75 to 77 and 105 get leftOffset; for indices 2
                                // and 3 that is +dpToPx(2) and -dpToPx(7), otherwise +1 px and 0.
                                facePoints[52].x = screenWidth - allPoints.get(80).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[52].y = allPoints.get(80).getY() * 计算缩放因数Y - offsetY;
                                facePoints[53].x = screenWidth - allPoints.get(77).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[53].y = allPoints.get(77).getY() * 计算缩放因数Y - offsetY;
                                facePoints[54].x = screenWidth - allPoints.get(75).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[54].y = allPoints.get(75).getY() * 计算缩放因数Y - offsetY;
                                facePoints[55].x = screenWidth - allPoints.get(72).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[55].y = allPoints.get(72).getY() * 计算缩放因数Y - offsetY;
                                facePoints[56].x = screenWidth - allPoints.get(85).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[56].y = allPoints.get(85).getY() * 计算缩放因数Y - offsetY;
                                facePoints[57].x = screenWidth - allPoints.get(83).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[57].y = allPoints.get(83).getY() * 计算缩放因数Y - offsetY;
                                facePoints[58].x = screenWidth - allPoints.get(64).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[58].y = allPoints.get(64).getY() * 计算缩放因数Y - offsetY;
                                facePoints[59].x = screenWidth - allPoints.get(61).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[59].y = allPoints.get(61).getY() * 计算缩放因数Y - offsetY;
                                facePoints[60].x = screenWidth - allPoints.get(59).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[60].y = allPoints.get(59).getY() * 计算缩放因数Y - offsetY;
                                facePoints[61].x = screenWidth - allPoints.get(56).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[61].y = allPoints.get(56).getY() * 计算缩放因数Y - offsetY;
                                facePoints[62].x = screenWidth - allPoints.get(69).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[62].y = allPoints.get(69).getY() * 计算缩放因数Y - offsetY;
                                facePoints[63].x = screenWidth - allPoints.get(67).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[63].y = allPoints.get(67).getY() * 计算缩放因数Y - offsetY;
                                facePoints[64].x = screenWidth - allPoints.get(52).getX() * 计算缩放因数X - offsetX;
                                facePoints[64].y = allPoints.get(52).getY() * 计算缩放因数Y - offsetY;
                                facePoints[65].x = screenWidth - allPoints.get(53).getX() * 计算缩放因数X - offsetX;
                                facePoints[65].y = allPoints.get(53).getY() * 计算缩放因数Y - offsetY;
                                facePoints[66].x = screenWidth - allPoints.get(54).getX() * 计算缩放因数X - offsetX;
                                facePoints[66].y = allPoints.get(54).getY() * 计算缩放因数Y - offsetY;
                                facePoints[67].x = screenWidth - allPoints.get(55).getX() * 计算缩放因数X - offsetX;
                                facePoints[67].y = allPoints.get(55).getY() * 计算缩放因数Y - offsetY;
                                facePoints[68].x = screenWidth - allPoints.get(45).getX() * 计算缩放因数X - offsetX;
                                facePoints[68].y = allPoints.get(45).getY() * 计算缩放因数Y - offsetY;
                                facePoints[69].x = screenWidth - allPoints.get(44).getX() * 计算缩放因数X - offsetX;
                                facePoints[69].y = allPoints.get(44).getY() * 计算缩放因数Y - offsetY;
                                facePoints[70].x = screenWidth - allPoints.get(43).getX() * 计算缩放因数X - offsetX;
                                facePoints[70].y = allPoints.get(43).getY() * 计算缩放因数Y - offsetY;
                                facePoints[71].x = screenWidth - allPoints.get(42).getX() * 计算缩放因数X - offsetX;
                                facePoints[71].y = allPoints.get(42).getY() * 计算缩放因数Y - offsetY;
                                facePoints[72].x = screenWidth - allPoints.get(76).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[72].y = allPoints.get(76).getY() * 计算缩放因数Y - offsetY;
                                facePoints[73].x = screenWidth - allPoints.get(84).getX() * 计算缩放因数X - offsetX + rightOffst;
                                facePoints[73].y = allPoints.get(84).getY() * 计算缩放因数Y - offsetY;
                                facePoints[74].x = screenWidth - allPoints.get(76).getX() * 计算缩放因数X - offsetX + rightOffst;
                                // The y value is the midpoint of points 76 and 84 after scaling,
                                // and offsetY cancels inside the difference. Example: scaled y
                                // values of 400 and 440 give 400 + (440 - 400) / 2 = 420.
                                facePoints[74].y = allPoints.get(76).getY() * 计算缩放因数Y - offsetY
                                        + (allPoints.get(84).getY() * 计算缩放因数Y - offsetY - (allPoints.get(76).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                                facePoints[75].x = screenWidth - allPoints.get(60).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[75].y = allPoints.get(60).getY() * 计算缩放因数Y - offsetY;
                                facePoints[76].x = screenWidth - allPoints.get(68).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[76].y = allPoints.get(68).getY() * 计算缩放因数Y - offsetY;
                                facePoints[77].x = screenWidth - allPoints.get(60).getX() * 计算缩放因数X - offsetX + leftOffset;
                                // Slot 77 is built the same way from points 60 and 68, with
                                // leftOffset on x instead of rightOffst.
                                facePoints[77].y = allPoints.get(60).getY() * 计算缩放因数Y - offsetY
                                        + (allPoints.get(68).getY() * 计算缩放因数Y - offsetY - (allPoints.get(60).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                                facePoints[78].x = screenWidth - allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                                facePoints[78].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                                facePoints[79].x = screenWidth - allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                                facePoints[79].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                                facePoints[80].x = screenWidth - allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                                facePoints[80].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                                facePoints[81].x = screenWidth - allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                                facePoints[81].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                                facePoints[82].x = screenWidth - allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                                facePoints[82].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                                facePoints[83].x = screenWidth - allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                                facePoints[83].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                                facePoints[84].x = screenWidth - allPoints.get(98).getX() * 计算缩放因数X - offsetX;
                                facePoints[84].y = allPoints.get(98).getY() * 计算缩放因数Y - offsetY;
                                facePoints[85].x = screenWidth - allPoints.get(96).getX() * 计算缩放因数X - offsetX;
                                facePoints[85].y = allPoints.get(96).getY() * 计算缩放因数Y - offsetY;
                                facePoints[86].x = screenWidth - allPoints.get(94).getX() * 计算缩放因数X - offsetX;
                                facePoints[86].y = allPoints.get(94).getY() * 计算缩放因数Y - offsetY;
                                facePoints[87].x = screenWidth - allPoints.get(93).getX() * 计算缩放因数X - offsetX;
                                facePoints[87].y = allPoints.get(93).getY() * 计算缩放因数Y - offsetY;
                                facePoints[88].x = screenWidth - allPoints.get(92).getX() * 计算缩放因数X - offsetX;
                                facePoints[88].y = allPoints.get(92).getY() * 计算缩放因数Y - offsetY;
                                facePoints[89].x = screenWidth - allPoints.get(90).getX() * 计算缩放因数X - offsetX;
                                facePoints[89].y = allPoints.get(90).getY() * 计算缩放因数Y - offsetY;
                                facePoints[90].x = screenWidth - allPoints.get(88).getX() * 计算缩放因数X - offsetX;
                                facePoints[90].y = allPoints.get(88).getY() * 计算缩放因数Y - offsetY;
                                facePoints[91].x = screenWidth - allPoints.get(124).getX() * 计算缩放因数X - offsetX;
                                facePoints[91].y = allPoints.get(124).getY() * 计算缩放因数Y - offsetY;
                                facePoints[92].x = screenWidth - allPoints.get(122).getX() * 计算缩放因数X - offsetX;
                                facePoints[92].y = allPoints.get(122).getY() * 计算缩放因数Y - offsetY;
                                facePoints[93].x = screenWidth - allPoints.get(121).getX() * 计算缩放因数X - offsetX;
                                facePoints[93].y = allPoints.get(121).getY() * 计算缩放因数Y - offsetY;
                                facePoints[94].x = screenWidth - allPoints.get(120).getX() * 计算缩放因数X - offsetX;
                                facePoints[94].y = allPoints.get(120).getY() * 计算缩放因数Y - offsetY;
                                facePoints[95].x = screenWidth - allPoints.get(118).getX() * 计算缩放因数X - offsetX;
                                facePoints[95].y = allPoints.get(118).getY() * 计算缩放因数Y - offsetY;
                                facePoints[96].x = screenWidth - allPoints.get(107).getX() * 计算缩放因数X - offsetX;
                                facePoints[96].y = allPoints.get(107).getY() * 计算缩放因数Y - offsetY;
                                facePoints[97].x = screenWidth - allPoints.get(105).getX() * 计算缩放因数X - offsetX;
                                facePoints[97].y = allPoints.get(105).getY() * 计算缩放因数Y - offsetY;
                                facePoints[98].x = screenWidth - allPoints.get(103).getX() * 计算缩放因数X - offsetX;
                                facePoints[98].y = allPoints.get(103).getY() * 计算缩放因数Y - offsetY;
                                facePoints[99].x = screenWidth - allPoints.get(101).getX() * 计算缩放因数X - offsetX;
                                facePoints[99].y = allPoints.get(101).getY() * 计算缩放因数Y - offsetY;
                                facePoints[100].x = screenWidth - allPoints.get(99).getX() * 计算缩放因数X - offsetX;
                                facePoints[100].y = allPoints.get(99).getY() * 计算缩放因数Y - offsetY;
                                facePoints[101].x = screenWidth - allPoints.get(114).getX() * 计算缩放因数X - offsetX;
                                facePoints[101].y = allPoints.get(114).getY() * 计算缩放因数Y - offsetY;
                                facePoints[102].x = screenWidth - allPoints.get(112).getX() * 计算缩放因数X - offsetX;
                                facePoints[102].y = allPoints.get(112).getY() * 计算缩放因数Y - offsetY;
                                facePoints[103].x = screenWidth - allPoints.get(110).getX() * 计算缩放因数X - offsetX;
                                facePoints[103].y = allPoints.get(110).getY() * 计算缩放因数Y - offsetY;
                                facePoints[104].x = screenWidth - allPoints.get(76).getX() * 计算缩放因数X - offsetX + rightOffst;
                                // Slots 104 and 105 repeat the x and y formulas of slots 74 and 77
                                // exactly, so each pair always holds equal coordinates.
                                facePoints[104].y = allPoints.get(76).getY() * 计算缩放因数Y - offsetY
                                        + (allPoints.get(84).getY() * 计算缩放因数Y - offsetY - (allPoints.get(76).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                                facePoints[105].x = screenWidth - allPoints.get(60).getX() * 计算缩放因数X - offsetX + leftOffset;
                                facePoints[105].y = allPoints.get(60).getY() * 计算缩放因数Y - offsetY
                                        + (allPoints.get(68).getY() * 计算缩放因数Y - offsetY - (allPoints.get(60).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                            }
                        }
                        // The front path ends here, so the code below runs only when isFrontCamera
                        // is false.
                        return 1;
                    }
                    // Same null and first-launch checks as the front path, with the same return
                    // values and the same untouched outPoints.
                    if (this.faces == null) {
                        return CameraApplication.isFirstLaunch ? 1 : 0;
                    }
                    if (CameraApplication.isFirstLaunch) {
                        return 1;
                    }
                    // Rear path: the same slot-to-contour mapping, nudges, lift and midpoint slots
                    // as the front path, but x is not mirrored, so the scaled contour x minus
                    // offsetX is used directly.
                    List<FirebaseVisionPoint> allPoints = this.faces.get(0).getContour(1).getPoints();
                    for (int faceIndex = 0; faceIndex <= 0; faceIndex++) {
                        PointF[] facePoints = outPoints[faceIndex];
                        for (int pointIndex = 0; pointIndex < allPoints.size(); pointIndex++) {
                            // 人脸上的位点坐标
                            facePoints[0].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[0].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[1].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[1].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[2].x = allPoints.get(8).getX() * 计算缩放因数X - offsetX;
                            facePoints[2].y = allPoints.get(8).getY() * 计算缩放因数Y - offsetY;
                            facePoints[3].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[3].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[4].x = allPoints.get(10).getX() * 计算缩放因数X - offsetX;
                            facePoints[4].y = allPoints.get(10).getY() * 计算缩放因数Y - offsetY;
                            facePoints[5].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[5].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[6].x = allPoints.get(11).getX() * 计算缩放因数X - offsetX;
                            facePoints[6].y = allPoints.get(11).getY() * 计算缩放因数Y - offsetY;
                            facePoints[7].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[7].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[8].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[8].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[9].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[9].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[10].x = allPoints.get(13).getX() * 计算缩放因数X - offsetX;
                            facePoints[10].y = allPoints.get(13).getY() * 计算缩放因数Y - offsetY;
                            facePoints[11].x = allPoints.get(14).getX() * 计算缩放因数X - offsetX;
                            facePoints[11].y = allPoints.get(14).getY() * 计算缩放因数Y - offsetY;
                            facePoints[12].x = allPoints.get(15).getX() * 计算缩放因数X - offsetX;
                            facePoints[12].y = allPoints.get(15).getY() * 计算缩放因数Y - offsetY;
                            facePoints[13].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[13].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[14].x = allPoints.get(16).getX() * 计算缩放因数X - offsetX;
                            facePoints[14].y = allPoints.get(16).getY() * 计算缩放因数Y - offsetY;
                            facePoints[15].x = allPoints.get(7).getX() * 计算缩放因数X - offsetX;
                            facePoints[15].y = allPoints.get(7).getY() * 计算缩放因数Y - offsetY;
                            facePoints[16].x = allPoints.get(18).getX() * 计算缩放因数X - offsetX;
                            facePoints[16].y = allPoints.get(18).getY() * 计算缩放因数Y - offsetY;
                            facePoints[17].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[17].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[18].x = allPoints.get(20).getX() * 计算缩放因数X - offsetX;
                            facePoints[18].y = allPoints.get(20).getY() * 计算缩放因数Y - offsetY;
                            facePoints[19].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[19].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[20].x = allPoints.get(21).getX() * 计算缩放因数X - offsetX;
                            facePoints[20].y = allPoints.get(21).getY() * 计算缩放因数Y - offsetY;
                            facePoints[21].x = allPoints.get(22).getX() * 计算缩放因数X - offsetX;
                            facePoints[21].y = allPoints.get(22).getY() * 计算缩放因数Y - offsetY;
                            facePoints[22].x = allPoints.get(23).getX() * 计算缩放因数X - offsetX;
                            facePoints[22].y = allPoints.get(23).getY() * 计算缩放因数Y - offsetY;
                            facePoints[23].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[23].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[24].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[24].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[25].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[25].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[26].x = allPoints.get(25).getX() * 计算缩放因数X - offsetX;
                            facePoints[26].y = allPoints.get(25).getY() * 计算缩放因数Y - offsetY;
                            facePoints[27].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[27].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[28].x = allPoints.get(26).getX() * 计算缩放因数X - offsetX;
                            facePoints[28].y = allPoints.get(26).getY() * 计算缩放因数Y - offsetY;
                            facePoints[29].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[29].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[30].x = allPoints.get(28).getX() * 计算缩放因数X - offsetX;
                            facePoints[30].y = allPoints.get(28).getY() * 计算缩放因数Y - offsetY;
                            facePoints[31].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[31].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[32].x = allPoints.get(29).getX() * 计算缩放因数X - offsetX;
                            facePoints[32].y = allPoints.get(29).getY() * 计算缩放因数Y - offsetY;
                            facePoints[33].x = allPoints.get(46).getX() * 计算缩放因数X - offsetX;
                            facePoints[33].y = allPoints.get(46).getY() * 计算缩放因数Y - offsetY;
                            facePoints[34].x = allPoints.get(47).getX() * 计算缩放因数X - offsetX;
                            facePoints[34].y = allPoints.get(47).getY() * 计算缩放因数Y - offsetY;
                            facePoints[35].x = allPoints.get(48).getX() * 计算缩放因数X - offsetX;
                            facePoints[35].y = allPoints.get(48).getY() * 计算缩放因数Y - offsetY;
                            facePoints[36].x = allPoints.get(49).getX() * 计算缩放因数X - offsetX;
                            facePoints[36].y = allPoints.get(49).getY() * 计算缩放因数Y - offsetY;
                            facePoints[37].x = allPoints.get(50).getX() * 计算缩放因数X - offsetX;
                            facePoints[37].y = allPoints.get(50).getY() * 计算缩放因数Y - offsetY;
                            facePoints[38].x = allPoints.get(40).getX() * 计算缩放因数X - offsetX;
                            facePoints[38].y = allPoints.get(40).getY() * 计算缩放因数Y - offsetY;
                            facePoints[39].x = allPoints.get(39).getX() * 计算缩放因数X - offsetX;
                            facePoints[39].y = allPoints.get(39).getY() * 计算缩放因数Y - offsetY;
                            facePoints[40].x = allPoints.get(38).getX() * 计算缩放因数X - offsetX;
                            facePoints[40].y = allPoints.get(38).getY() * 计算缩放因数Y - offsetY;
                            facePoints[41].x = allPoints.get(37).getX() * 计算缩放因数X - offsetX;
                            facePoints[41].y = allPoints.get(37).getY() * 计算缩放因数Y - offsetY;
                            facePoints[42].x = allPoints.get(36).getX() * 计算缩放因数X - offsetX;
                            facePoints[42].y = allPoints.get(36).getY() * 计算缩放因数Y - offsetY;
                            facePoints[43].x = allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                            facePoints[43].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                            facePoints[44].x = allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                            facePoints[44].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                            facePoints[45].x = allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                            facePoints[45].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                            facePoints[46].x = allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                            // As in the front path, only slot 46 gets the dpToPx(10) upward shift.
                            facePoints[46].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY - CropImageView.dpToPx(10.0f);
                            facePoints[47].x = allPoints.get(130).getX() * 计算缩放因数X - offsetX;
                            facePoints[47].y = allPoints.get(130).getY() * 计算缩放因数Y - offsetY;
                            facePoints[48].x = allPoints.get(129).getX() * 计算缩放因数X - offsetX;
                            facePoints[48].y = allPoints.get(129).getY() * 计算缩放因数Y - offsetY;
                            facePoints[49].x = allPoints.get(129).getX() * 计算缩放因数X - offsetX;
                            facePoints[49].y = allPoints.get(129).getY() * 计算缩放因数Y - offsetY;
                            facePoints[50].x = allPoints.get(129).getX() * 计算缩放因数X - offsetX;
                            facePoints[50].y = allPoints.get(129).getY() * 计算缩放因数Y - offsetY;
                            facePoints[51].x = allPoints.get(128).getX() * 计算缩放因数X - offsetX;
                            facePoints[51].y = allPoints.get(128).getY() * 计算缩放因数Y - offsetY;
                            // rightOffst and leftOffset are added after the scaled x in both
                            // paths, including after the front path's mirror, so a positive value
                            // moves the point right on screen for either camera.
                            facePoints[52].x = allPoints.get(80).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[52].y = allPoints.get(80).getY() * 计算缩放因数Y - offsetY;
                            facePoints[53].x = allPoints.get(77).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[53].y = allPoints.get(77).getY() * 计算缩放因数Y - offsetY;
                            facePoints[54].x = allPoints.get(75).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[54].y = allPoints.get(75).getY() * 计算缩放因数Y - offsetY;
                            facePoints[55].x = allPoints.get(72).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[55].y = allPoints.get(72).getY() * 计算缩放因数Y - offsetY;
                            facePoints[56].x = allPoints.get(85).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[56].y = allPoints.get(85).getY() * 计算缩放因数Y - offsetY;
                            facePoints[57].x = allPoints.get(83).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[57].y = allPoints.get(83).getY() * 计算缩放因数Y - offsetY;
                            facePoints[58].x = allPoints.get(64).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[58].y = allPoints.get(64).getY() * 计算缩放因数Y - offsetY;
                            facePoints[59].x = allPoints.get(61).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[59].y = allPoints.get(61).getY() * 计算缩放因数Y - offsetY;
                            facePoints[60].x = allPoints.get(59).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[60].y = allPoints.get(59).getY() * 计算缩放因数Y - offsetY;
                            facePoints[61].x = allPoints.get(56).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[61].y = allPoints.get(56).getY() * 计算缩放因数Y - offsetY;
                            facePoints[62].x = allPoints.get(69).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[62].y = allPoints.get(69).getY() * 计算缩放因数Y - offsetY;
                            facePoints[63].x = allPoints.get(67).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[63].y = allPoints.get(67).getY() * 计算缩放因数Y - offsetY;
                            facePoints[64].x = allPoints.get(52).getX() * 计算缩放因数X - offsetX;
                            facePoints[64].y = allPoints.get(52).getY() * 计算缩放因数Y - offsetY;
                            facePoints[65].x = allPoints.get(53).getX() * 计算缩放因数X - offsetX;
                            facePoints[65].y = allPoints.get(53).getY() * 计算缩放因数Y - offsetY;
                            facePoints[66].x = allPoints.get(54).getX() * 计算缩放因数X - offsetX;
                            facePoints[66].y = allPoints.get(54).getY() * 计算缩放因数Y - offsetY;
                            facePoints[67].x = allPoints.get(55).getX() * 计算缩放因数X - offsetX;
                            facePoints[67].y = allPoints.get(55).getY() * 计算缩放因数Y - offsetY;
                            facePoints[68].x = allPoints.get(45).getX() * 计算缩放因数X - offsetX;
                            facePoints[68].y = allPoints.get(45).getY() * 计算缩放因数Y - offsetY;
                            facePoints[69].x = allPoints.get(44).getX() * 计算缩放因数X - offsetX;
                            facePoints[69].y = allPoints.get(44).getY() * 计算缩放因数Y - offsetY;
                            facePoints[70].x = allPoints.get(43).getX() * 计算缩放因数X - offsetX;
                            facePoints[70].y = allPoints.get(43).getY() * 计算缩放因数Y - offsetY;
                            facePoints[71].x = allPoints.get(42).getX() * 计算缩放因数X - offsetX;
                            facePoints[71].y = allPoints.get(42).getY() * 计算缩放因数Y - offsetY;
                            facePoints[72].x = allPoints.get(76).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[72].y = allPoints.get(76).getY() * 计算缩放因数Y - offsetY;
                            facePoints[73].x = allPoints.get(84).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[73].y = allPoints.get(84).getY() * 计算缩放因数Y - offsetY;
                            facePoints[74].x = allPoints.get(76).getX() * 计算缩放因数X - offsetX + rightOffst;
                            // Same midpoint rule as the front path: halfway between scaled points
                            // 76 and 84 in y.
                            facePoints[74].y = allPoints.get(76).getY() * 计算缩放因数Y - offsetY
                                    + (allPoints.get(84).getY() * 计算缩放因数Y - offsetY - (allPoints.get(76).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                            facePoints[75].x = allPoints.get(60).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[75].y = allPoints.get(60).getY() * 计算缩放因数Y - offsetY;
                            facePoints[76].x = allPoints.get(68).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[76].y = allPoints.get(68).getY() * 计算缩放因数Y - offsetY;
                            facePoints[77].x = allPoints.get(60).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[77].y = allPoints.get(60).getY() * 计算缩放因数Y - offsetY
                                    + (allPoints.get(68).getY() * 计算缩放因数Y - offsetY - (allPoints.get(60).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                            facePoints[78].x = allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                            facePoints[78].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                            facePoints[79].x = allPoints.get(126).getX() * 计算缩放因数X - offsetX;
                            facePoints[79].y = allPoints.get(126).getY() * 计算缩放因数Y - offsetY;
                            facePoints[80].x = allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                            facePoints[80].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                            facePoints[81].x = allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                            facePoints[81].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                            facePoints[82].x = allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                            facePoints[82].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                            facePoints[83].x = allPoints.get(127).getX() * 计算缩放因数X - offsetX;
                            facePoints[83].y = allPoints.get(127).getY() * 计算缩放因数Y - offsetY;
                            facePoints[84].x = allPoints.get(98).getX() * 计算缩放因数X - offsetX;
                            facePoints[84].y = allPoints.get(98).getY() * 计算缩放因数Y - offsetY;
                            facePoints[85].x = allPoints.get(96).getX() * 计算缩放因数X - offsetX;
                            facePoints[85].y = allPoints.get(96).getY() * 计算缩放因数Y - offsetY;
                            facePoints[86].x = allPoints.get(94).getX() * 计算缩放因数X - offsetX;
                            facePoints[86].y = allPoints.get(94).getY() * 计算缩放因数Y - offsetY;
                            facePoints[87].x = allPoints.get(93).getX() * 计算缩放因数X - offsetX;
                            facePoints[87].y = allPoints.get(93).getY() * 计算缩放因数Y - offsetY;
                            facePoints[88].x = allPoints.get(92).getX() * 计算缩放因数X - offsetX;
                            facePoints[88].y = allPoints.get(92).getY() * 计算缩放因数Y - offsetY;
                            facePoints[89].x = allPoints.get(90).getX() * 计算缩放因数X - offsetX;
                            facePoints[89].y = allPoints.get(90).getY() * 计算缩放因数Y - offsetY;
                            facePoints[90].x = allPoints.get(88).getX() * 计算缩放因数X - offsetX;
                            facePoints[90].y = allPoints.get(88).getY() * 计算缩放因数Y - offsetY;
                            facePoints[91].x = allPoints.get(124).getX() * 计算缩放因数X - offsetX;
                            facePoints[91].y = allPoints.get(124).getY() * 计算缩放因数Y - offsetY;
                            facePoints[92].x = allPoints.get(122).getX() * 计算缩放因数X - offsetX;
                            facePoints[92].y = allPoints.get(122).getY() * 计算缩放因数Y - offsetY;
                            facePoints[93].x = allPoints.get(121).getX() * 计算缩放因数X - offsetX;
                            facePoints[93].y = allPoints.get(121).getY() * 计算缩放因数Y - offsetY;
                            facePoints[94].x = allPoints.get(120).getX() * 计算缩放因数X - offsetX;
                            facePoints[94].y = allPoints.get(120).getY() * 计算缩放因数Y - offsetY;
                            facePoints[95].x = allPoints.get(118).getX() * 计算缩放因数X - offsetX;
                            facePoints[95].y = allPoints.get(118).getY() * 计算缩放因数Y - offsetY;
                            facePoints[96].x = allPoints.get(107).getX() * 计算缩放因数X - offsetX;
                            facePoints[96].y = allPoints.get(107).getY() * 计算缩放因数Y - offsetY;
                            facePoints[97].x = allPoints.get(105).getX() * 计算缩放因数X - offsetX;
                            facePoints[97].y = allPoints.get(105).getY() * 计算缩放因数Y - offsetY;
                            facePoints[98].x = allPoints.get(103).getX() * 计算缩放因数X - offsetX;
                            facePoints[98].y = allPoints.get(103).getY() * 计算缩放因数Y - offsetY;
                            facePoints[99].x = allPoints.get(101).getX() * 计算缩放因数X - offsetX;
                            facePoints[99].y = allPoints.get(101).getY() * 计算缩放因数Y - offsetY;
                            facePoints[100].x = allPoints.get(99).getX() * 计算缩放因数X - offsetX;
                            facePoints[100].y = allPoints.get(99).getY() * 计算缩放因数Y - offsetY;
                            facePoints[101].x = allPoints.get(114).getX() * 计算缩放因数X - offsetX;
                            facePoints[101].y = allPoints.get(114).getY() * 计算缩放因数Y - offsetY;
                            facePoints[102].x = allPoints.get(112).getX() * 计算缩放因数X - offsetX;
                            facePoints[102].y = allPoints.get(112).getY() * 计算缩放因数Y - offsetY;
                            facePoints[103].x = allPoints.get(110).getX() * 计算缩放因数X - offsetX;
                            facePoints[103].y = allPoints.get(110).getY() * 计算缩放因数Y - offsetY;
                            facePoints[104].x = allPoints.get(76).getX() * 计算缩放因数X - offsetX + rightOffst;
                            facePoints[104].y = allPoints.get(76).getY() * 计算缩放因数Y - offsetY
                                    + (allPoints.get(84).getY() * 计算缩放因数Y - offsetY - (allPoints.get(76).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                            facePoints[105].x = allPoints.get(60).getX() * 计算缩放因数X - offsetX + leftOffset;
                            facePoints[105].y = allPoints.get(60).getY() * 计算缩放因数Y - offsetY
                                    + (allPoints.get(68).getY() * 计算缩放因数Y - offsetY - (allPoints.get(60).getY() * 计算缩放因数Y - offsetY)) / 2.0f;
                        }
                    }
                    return 1;
                }
                // Reached only for index 3 in full screen; from here the method no longer reads
                // faces or outPoints and ends at the same return as indices 4 and 5.
                CropImageView.dpToPx(2.0f);
                if (ScreenUtils2.hasNotch(CameraMainSelfie15Activity.instance)) {
                    BarUtils.getStatusBarHeight();
                    if (!BarUtils.isNavBarVisible(CameraMainSelfie15Activity.instance)) {
                        BarUtils.getNavBarHeight();
                    }
                }
            }
            // Modes 4 and 5, and full screen in mode 3, fill no points; the results below are not used.
            String frontResolution = defaultSharedPreferences.getString(PreferenceKeys.getFrontCameraVideoSizeKey(), "video_size_hd");
            String rearResolution = defaultSharedPreferences.getString(PreferenceKeys.getRearCameraVideoSizeKey(), "video_size_fhd");
            if (!frontResolution.equals("video_size_vga") && !rearResolution.equals("video_size_vga")
                    && !frontResolution.equals("video_size_1_1") && !rearResolution.equals("video_size_1_1")) {
                CropImageView.dpToPx(2.0f);
                if (ScreenUtils2.hasNotch(CameraMainSelfie15Activity.instance)) {
                    BarUtils.getStatusBarHeight();
                    if (!BarUtils.isNavBarVisible(CameraMainSelfie15Activity.instance)) {
                        BarUtils.getNavBarHeight();
                    }
                }
            }
            CropImageView.dpToPx(2.0f);
            CropImageView.dpToPx(7.0f);
            if (ScreenUtils2.hasNotch(CameraMainSelfie15Activity.instance) && screenWidth < ((float) this.previewHeight) * 1.0f) {
                float scaledPreviewWidth = ((float) this.previewWidth) * 1.0f;
                int heightOrder = screenHeight < scaledPreviewWidth ? -1 : screenHeight == scaledPreviewWidth ? 0 : 1;
            }
            // Returns the screenHeightPx argument unchanged rather than 0 or 1, and outPoints is
            // left as it was.
            return screenHeightPx;
        }
    }

    /**
     * Task listener for a failed detection: forgets the last face, clears isCameraOpen and sends a
     * local broadcast with action face_detector_failed, all under the class monitor, then lowers
     * busy under lock. A failure therefore does not stop detection; the next accepted frame is
     * tried again.
     */
    @Override
    public void onFailure(Exception exception) {
        synchronized (FaceDetector.class) {
            this.faces = null;
            CameraApplication.isCameraOpen = false;
            // LocalBroadcastManager delivers only to receivers registered with it in this process,
            // and the send happens while the class monitor is still held.
            LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("face_detector_failed"));
        }
        // Lowering busy here, as in onSuccess, is what lets detect accept the next frame after a
        // failed one.
        synchronized (this.lock) {
            this.busy = false;
        }
    }

    /**
     * Body of the thread start launches; setting ready is its only work, so the thread ends right
     * after. ready is written here without taking lock.
     */
    @Override
    public void run() {
        this.ready = true;
    }
}
