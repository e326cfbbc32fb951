/*
 * Connects a CameraEngine to an OpenGL preview view, a GLRender renderer and the views stacked
 * over the preview: a canvas, a collage mask and the round and line tilt-shift overlays. The
 * constructor wires these together. The engine asks for redraws and reports preview sizes, and one
 * touch listener passes events to pinch zoom, the tilt-shift overlays, swipe detection and plain
 * taps, in that order. Focus handling keeps a small state machine in focusState, driven by
 * triggerAutoFocus and updateFocus, with a delayed task that can restore the chosen focus mode.
 * Recording builds a muxer and encoders on the renderer and broadcasts sleep-timer and recording
 * events through LocalBroadcastManager.
 */
package com.brivolor.library.code.glessential;

import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.selsavik.hd.camera.selfie.pro.ui.CameraControllerManager;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.CanvasView;
import com.selsavik.hd.camera.selfie.pro.ui.DrawPreview;
import com.selsavik.hd.camera.selfie.pro.ui.module.CollageMaskView;
import com.selsavik.hd.camera.selfie.pro.ui.module.LineView;
import com.selsavik.hd.camera.selfie.pro.ui.module.RoundView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.p182a.CameraEngine;
import com.brivolor.library.code.p183b.MediaAudioEncoder;
import com.brivolor.library.code.p183b.MediaMuxerWrapper;
import com.brivolor.library.code.p183b.MediaVideoEncoder;
import com.brivolor.library.code.util.MediaFileUtils;
import com.brivolor.library.code.util.TiltShiftController;
import com.brivolor.library.code.util.ScreenUtils2;
import com.brivolor.library.code.util.MediaStorage;
import com.brivolor.library.code.util.ZoomFormatter;
import com.brivolor.library.code.util.LineBlurUtil;
import com.brivolor.library.code.util.TextureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are public and are not set by the methods shown here, so capability lists such as
 * supportedFlashModes stay null until something assigns them. The null checks in
 * isFocusModeSupported, isFlashModeSupported and hasPreviewSizeForRatio treat null as unsupported.
 */
public final class CameraView {

    /**
     * Latest face results, copied in by CameraSizesHolder. The field is static, so every instance
     * shares it, and releaseCamera resets it to null after face detection starts.
     */
    public static CameraEngine.FaceInfo[] engineSizes;
    /**
     * Set to true on pinch begin and on each pinch step. It is cleared by clearScalingHandler 200
     * ms after a finger-up that arrives while it is set. While it is true, a finger-up is not
     * passed to touchListener.onTouch2.
     */
    public static boolean scaling;
    public GLRootView glView;
    public GLRender renderer;

    public Matrix previewMatrix = new Matrix();
    /**
     * Rebuilt from scratch on each updateFocusMatrix call, so it reflects the view size, mirroring
     * and display orientation at that moment.
     */
    public Matrix focusMatrix = new Matrix();

    /**
     * Gates the auto-focus cancel in updateFocus and the face-detection start in releaseCamera.
     */
    public boolean cameraOpened;
    public boolean frontCamera;
    public boolean mirrored;
    public int orientation;
    public int displayRotation;
    public float fov;
    public boolean gridVisible;
    public boolean sleepEnabled;
    public boolean autoExposureSupported;
    public boolean autoExposureLocked;
    public int previewRotation;

    public int previewWidth;
    public int previewHeight;
    public List<java.lang.String> supportedFlashModes;
    public List<java.lang.String> colorEffects;
    public List<java.lang.String> whiteBalances;
    public List<java.lang.String> sceneModes;
    public List<java.lang.String> isoModes;
    public List<java.lang.String> focusModes;
    public List<java.lang.Integer> zoomRatios;
    public List<android.hardware.Camera.Size> pictureSizes, previewSizes;
    public int saturation;
    public int sharpness;
    public float exposureStep;
    public int brightness;
    public int contrast;
    /**
     * When engine.isAutoOrMacroFocus() is false, triggerAutoFocus marks focus as successful at
     * once, but only if this flag is set. cancelPreviewFocus clears it.
     */
    public boolean focusRequested;

    public CameraEngine engine;
    /**
     * Starts at 3 (FOCUS_DONE), meaning no focus cycle is running or shown.
     */
    public int focusState = 3;
    // values of focusState
    private static final int FOCUS_SUCCESS = 1;
    private static final int FOCUS_FAILED = 2;
    private static final int FOCUS_WAITING = 0;
    private static final int FOCUS_DONE = 3;
    public long focusStartTime = -1; // time when focusState was set to FOCUS_SUCCESS or FOCUS_FAILED
    /**
     * Index into focusModes of the selected mode. -1 means none is selected, and
     * getCurrentFocusMode then returns null.
     */
    public int focusModeIndex = -1;

    public int afMarkerColor;
    public int afMarkerState;

    /**
     * Created on the constructing thread's looper, and the delayed focus-restore task runs there.
     * A no-argument Handler needs a looper, so construction must happen on a thread that has one,
     * such as the UI thread.
     */
    private final Handler handler = new Handler();
    public  boolean visible = false;
    public volatile int captureState = 0;
    /**
     * Stamped when triggerAutoFocus starts an auto-focus. It stays -1 until then, which
     * getAutoFocusElapsed reports as -1.
     */
    private long autoFocusStartTime = -1;
    /**
     * Set when triggerAutoFocus temporarily switches continuous focus to auto. The delayed task
     * posted by updateFocus consumes it to put the selected mode back, and applyFocusMode clears
     * it.
     */
    boolean focusRestorePending;
    public long recordStartTime;
    public long recordTime;
    long startTime = System.currentTimeMillis();
    private final CameraControllerManager controllerManager = new CameraControllerManager();

    public CameraMainSelfie15Activity activity;
    /**
     * Start point of the current gesture. It is compared with the finger-up position to classify
     * swipes.
     */
    private float touchDownX;
    private float touchDownY;
    public GestureListener gestureListener;
    public DrawPreview drawPreview;
    /**
     * Last moving state passed to drawPreview.startFocus. It is kept so the indicator restarts
     * only when the state actually changes.
     */
    private boolean focused;

    /**
     * Order matters here. The EGL settings are applied before setRenderer, as GLSurfaceView
     * requires. The canvas and collage mask are added to the FrameLayout before the overlays
     * created at the end, so the overlays are drawn above them.
     */
    public CameraView(final CameraMainSelfie15Activity activity, GLRootView glView) {
        this.glView = glView;
        this.activity = activity;
        this.canvasView = new CanvasView(activity.getApplicationContext(), this);
        // Hidden until the first preview size arrives; the size listener then sizes it and makes
        // it visible.
        this.canvasView.setVisibility(View.INVISIBLE);
        this.previewContainer = activity.findViewById(R.id.preview);
        this.drawPreview = new DrawPreview(activity);
        previewContainer.addView(canvasView);
        collageMaskView = new CollageMaskView(activity);
        previewContainer.addView(collageMaskView);
        if (this.glView != null) {
            // OpenGL ES 2 context with 8 bits per RGBA channel, a 16-bit depth buffer and no
            // stencil buffer.
            this.glView.setEGLContextClientVersion(2);
            this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        this.engine = new CameraEngine(this.activity);
        // The engine calls this when a new frame is ready. Because RENDERMODE_WHEN_DIRTY is set
        // below, these requests are what drive each redraw.
        engine.frameListener = new RenderRequestListener() {
            @Override
            public void onRenderRequested() {
                if (CameraView.this.glView != null) {
                    CameraView.this.glView.requestRender();
                }
            }
        };
        // Size reports are posted to the UI thread because handling them resizes views.
        engine.previewSizeListener = new SizeChangeListener() {
            @Override
            public void onSizeChanged(final int width, final int height) {
                CameraView.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CameraView.this.glView != null) {
                            GLRootView rootView = CameraView.this.glView;
                            // Negative sizes are rejected with an IllegalArgumentException thrown
                            // on the UI thread, before any field is changed.
                            if (width < 0 || height < 0) {
                                throw new IllegalArgumentException("Size cannot be negative.");
                            }
                            rootView.ratioWidth = width;
                            rootView.ratioHeight = height;
                            // Width over height of the reported size. A zero height gives an
                            // infinite or NaN ratio, because the division is done in double.
                            rootView.aspectRatio = (double) rootView.ratioWidth / (double) rootView.ratioHeight;
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            // Compares height over width with 16/9 held as a float (about 1.7778).
                            // Example: a reported 1080 by 1920 gives aspectRatio 0.5625, an
                            // inverse of 1.7778 and a difference of 0, so the tall-screen check
                            // below runs.
                            double ratioDiff = Math.abs(1.0 / rootView.aspectRatio - 1.7777777910232544);
                            boolean offsetApplied = false;
                            if (ratioDiff < 0.05) {
                                double screenHeight = ScreenUtils.getScreenHeight();
                                double screenWidth = ScreenUtils.getScreenWidth();
                                // Only screens more than 0.05 taller than 16:9 get an offset.
                                // Example: a 1080 by 2340 screen has a ratio of about 2.167, so
                                // with aspectRatio 0.5625 the offset is (int)(2340 × 0.5625 −
                                // 1080) / 2 = 236 / 2 = 118 pixels.
                                if (screenHeight / screenWidth - 1.7777777910232544 > 0.05) {
                                    rootView.topOffset = (int) (screenHeight * rootView.aspectRatio - screenWidth) / 2;
                                    rootView.hasOffset = true;
                                    if (rootView.offsetListener != null) {
                                        rootView.offsetListener.onTopOffsetChanged(rootView.topOffset);
                                    }
                                    offsetApplied = true;
                                }
                            }
                            // Every other case reports a zero offset, so the listener hears a
                            // value after each size change.
                            if (!offsetApplied) {
                                rootView.hasOffset = false;
                                if (rootView.offsetListener != null) {
                                    rootView.offsetListener.onTopOffsetChanged(0);
                                }
                            }
                            rootView.requestLayout();
                        }
                        // The canvas gets the same ratio fields and layout but no offset, and is
                        // then shown.
                        if (canvasView != null) {
                            CanvasView canvas = canvasView;
                            if (width < 0 || height < 0) {
                                throw new IllegalArgumentException("Size cannot be negative.");
                            }
                            canvas.ratioWidth = width;
                            canvas.ratioHeight = height;
                            canvas.aspectRatio = (double) canvas.ratioWidth / (double) canvas.ratioHeight;
                            canvas.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            canvas.requestLayout();
                            canvasView.setVisibility(View.VISIBLE);
                        }
                        if (layoutListener != null && CameraView.this.glView != null) {
                            CameraView.this.glView.getWidth();
                            CameraView.this.glView.getHeight();
                        }
                    }
                });
            }
        };

        // Pinch zoom passes the change in scale factor to the engine, so a factor of 1.1 becomes
        // adjustZoom(0.1) and 0.9 becomes adjustZoom(-0.1). It then shows the resulting ratio.
        this.scaleDetector = new ScaleGestureDetector(this.activity, new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale_factor = detector.getScaleFactor();
                // touchScaling makes the forwarded-touch path keep resetting the gesture start
                // point, so a pinch is not later read as a swipe.
                touchScaling = true;
                engine.adjustZoom(scale_factor - 1.0f);
                CameraView.this.activity.showMessage("x " + ZoomFormatter.format(getZoomRatio()));

                scaling = true;
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
        // The renderer takes the engine, so it is created after it. It is handed back to the
        // engine further down.
        this.renderer = new GLRender(this.activity, this.engine);
        if (this.glView != null) {
            this.glView.setRenderer(this.renderer);
            // Frames are drawn only on requestRender, which the engine's frameListener calls.
            this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            this.glView.setClickable(false);
            // Asks GLSurfaceView to keep the GL context, and the textures in it, across a pause
            // where the device allows it.
            this.glView.setPreserveEGLContextOnPause(true);
            this.glView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Every event reaches the pinch detector first, including events an overlay
                    // consumes later.
                    if (scaleDetector != null) {
                        scaleDetector.onTouchEvent(event);
                    }
                    // false when the tilt-shift overlay consumed the event
                    boolean forwardTouch;
                    // The labeled block lets the overlay handlers leave with forwardTouch false.
                    // Falling out of the end of the block sets it to true.
                    blurTouch:
                    {
                        CameraMainSelfie15Activity mainActivity = CameraView.this.activity;
                        if (mainActivity != null) {
                            // The line overlay is handled only when round tilt-shift is off, line
                            // mode is on, and the activity is neither active nor in record mode.
                            // The round overlay, used when tilt-shift is on, has the same activity
                            // conditions.
                            if (!mainActivity.isTiltShiftOn()) {
                                if (mainActivity.isTiltLineShift() && !mainActivity.isActive && !mainActivity.isRecordSelected()) {
                                    LineBlurUtil line = lineController;
                                    int action = event.getActionMasked();
                                    // A second finger lifting marks lastPoint as -1, -1. The next
                                    // move then re-seeds it instead of jumping the line by the
                                    // distance between the fingers.
                                    if (action == MotionEvent.ACTION_POINTER_UP) {
                                        line.lastPoint.x = -1.0F;
                                        line.lastPoint.y = -1.0F;
                                    } else if (action == MotionEvent.ACTION_DOWN) {
                                        line.lastPoint.x = event.getX();
                                        line.lastPoint.y = event.getY();
                                        // Only a single-pointer down starts a new gesture record:
                                        // start point, time and a cleared moved flag.
                                        if (event.getPointerCount() == 1) {
                                            line.downX = event.getX();
                                            line.downY = event.getY();
                                            line.moved = false;
                                            line.downTime = System.currentTimeMillis();
                                            // A non-zero getTouchEdge result starts a resize of
                                            // the band instead of a move, and is kept as the edge
                                            // being dragged.
                                            if (line.getTouchEdge(event) != 0) {
                                                line.resizing = true;
                                                line.edge = line.getTouchEdge(event);
                                                line.lastResizeX = event.getX();
                                                line.lastResizeY = event.getY();
                                            }
                                        }
                                    } else if (action != MotionEvent.ACTION_UP) {
                                        if (action == MotionEvent.ACTION_MOVE) {
                                            float lastX = line.lastPoint.x;
                                            // A move that follows the -1, -1 mark only re-seeds
                                            // lastPoint.
                                            if (!(lastX > -1.0F) && lastX == -1.0F && line.lastPoint.y == -1.0F) {
                                                line.lastPoint.x = event.getX();
                                                line.lastPoint.y = event.getY();
                                            } else if (event.getPointerCount() == 1) {
                                                line.currentPoint.x = event.getX();
                                                line.currentPoint.y = event.getY();
                                                if (line.resizing) {
                                                    if (!line.moved) {
                                                        line.moved = true;
                                                        // The first resize move of a gesture starts the exit
                                                        // animation; later moves skip it.
                                                        line.startAnimation(line.lineView, line.exitAnimation, 2);
                                                    }
                                                    float centerY = line.centerPoint.y;
                                                    float edgeY = line.centerPoint.y;
                                                    if (line.edge == 1) {
                                                        edgeY = line.centerPoint.y - line.bandHeight / 2.0F;
                                                    } else if (line.edge == 2) {
                                                        edgeY = line.centerPoint.y + line.bandHeight / 2.0F;
                                                    }
                                                    // Distance of the grabbed edge from the centre line,
                                                    // before and after this move. Example: bandHeight
                                                    // 400 on the lower edge (edge 2) gives oldOffset
                                                    // 200. A 20-pixel drag down gives newOffset 220 and
                                                    // halfChange 10, and since the edge moved away from
                                                    // the centre, the band grows by 20 to 420. Any other
                                                    // edge value leaves oldOffset at 0.
                                                    float oldOffset = edgeY - centerY;
                                                    float newOffset = line.currentPoint.y - line.lastResizeY + edgeY - centerY;
                                                    float halfChange = (newOffset - oldOffset) / 2.0F;
                                                    float step = (float) Math.sqrt(halfChange * halfChange);
                                                    double newSquared = newOffset * newOffset;
                                                    double oldSquared = oldOffset * oldOffset;
                                                    if (Math.sqrt(newSquared) > Math.sqrt(oldSquared)) {
                                                        line.bandHeight += step * 2.0F;
                                                    } else if (Math.sqrt(newSquared) < Math.sqrt(oldSquared)) {
                                                        line.bandHeight -= step * 2.0F;
                                                    }
                                                    // The band is clamped to 20% to 60% of canvasSize,
                                                    // with the lower bound applied first. For example, a
                                                    // canvasSize of 1000 keeps it between 200 and 600.
                                                    line.bandHeight = Math.max(line.bandHeight, line.canvasSize * 0.2F);
                                                    line.bandHeight = Math.min(line.bandHeight, line.canvasSize * 0.6F);
                                                    line.updateLine();
                                                    // The resize reference point advances on every move,
                                                    // so each step measures only the latest movement.
                                                    line.lastResizeX = line.currentPoint.x;
                                                    line.lastResizeY = line.currentPoint.y;
                                                    forwardTouch = false;
                                                    break blurTouch;
                                                }
                                                // A move counts as dragging the line only once the
                                                // finger is more than 5 pixels above or below the
                                                // current centre. Smaller moves fall through to the
                                                // normal touch path.
                                                if (Math.abs(line.currentPoint.y - line.centerPoint.y) > 5.0F) {
                                                    if (!line.moved) {
                                                        line.moved = true;
                                                        line.startAnimation(line.lineView, line.showAnimation, 2);
                                                    }
                                                    line.currentPoint.x = event.getX();
                                                    line.currentPoint.y = event.getY();
                                                    // The centre follows the finger by the change since
                                                    // the last move, so the band keeps its offset from
                                                    // the finger.
                                                    line.centerPoint.x += line.currentPoint.x - line.lastPoint.x;
                                                    line.centerPoint.y += line.currentPoint.y - line.lastPoint.y;
                                                    line.lastPoint.x = line.currentPoint.x;
                                                    line.lastPoint.y = line.currentPoint.y;
                                                    line.updateLine();
                                                    forwardTouch = false;
                                                    break blurTouch;
                                                }
                                            }
                                        }
                                    } else {
                                        // On finger-up the resize ends. A tap without movement, or
                                        // a drag under 20 pixels on both axes, replays the show
                                        // animation and continues to the normal touch path. A
                                        // longer drag is consumed.
                                        if (line.resizing) {
                                            line.resizing = false;
                                        }
                                        if (event.getPointerCount() == 1) {
                                            float upX = event.getX();
                                            float upY = event.getY();
                                            float movedX = Math.abs(upX - line.downX);
                                            float movedY = Math.abs(upY - line.downY);
                                            if (!line.moved) {
                                                line.startAnimation(line.lineView, line.showAnimation, 1);
                                            } else {
                                                if (!(movedX < 20.0F) || !(movedY < 20.0F)) {
                                                    forwardTouch = false;
                                                    break blurTouch;
                                                }
                                                line.startAnimation(line.lineView, line.showAnimation, 1);
                                            }
                                        }
                                    }
                                }
                            } else if (!mainActivity.isActive && !mainActivity.isRecordSelected()) {
                                TiltShiftController round = roundController;
                                int action = event.getActionMasked();
                                if (action == MotionEvent.ACTION_DOWN) {
                                    round.lastPoint.x = event.getX();
                                    round.lastPoint.y = event.getY();
                                    if (event.getPointerCount() == 1) {
                                        round.moved = false;
                                        round.downTime = System.currentTimeMillis();
                                        // A non-zero getTouchCorner result starts a resize of the
                                        // circle, and the corner number chooses which offset is
                                        // used below.
                                        if (round.getTouchCorner(event) != 0) {
                                            round.resizing = true;
                                            round.corner = round.getTouchCorner(event);
                                            round.lastResizeX = event.getX();
                                            round.lastResizeY = event.getY();
                                        }
                                    }
                                } else if (action != MotionEvent.ACTION_UP) {
                                    if (action != MotionEvent.ACTION_MOVE) {
                                        if (action == MotionEvent.ACTION_POINTER_UP) {
                                            round.lastPoint.x = -1.0F;
                                            round.lastPoint.y = -1.0F;
                                        }
                                    } else {
                                        float lastX = round.lastPoint.x;
                                        if (!(lastX > -1.0F) && lastX == -1.0F && round.lastPoint.y == -1.0F) {
                                            round.lastPoint.x = event.getX();
                                            round.lastPoint.y = event.getY();
                                        } else if (event.getPointerCount() == 1) {
                                            round.currentPoint.x = event.getX();
                                            round.currentPoint.y = event.getY();
                                            if (round.resizing) {
                                                if (!round.moved) {
                                                    round.moved = true;
                                                    round.startAnimationWithState(round.focusView, round.hideAnimation, 2);
                                                }
                                                float centerX = round.center.x;
                                                float centerY = round.center.y;
                                                float cornerX = round.center.x;
                                                float cornerY = round.center.y;
                                                // Corners 1 to 4 are the top-left, top-right,
                                                // bottom-left and bottom-right of the square around
                                                // the circle, each one radius from the centre on
                                                // both axes.
                                                if (round.corner == 1) {
                                                    cornerX = round.center.x - round.radius;
                                                    cornerY = round.center.y - round.radius;
                                                } else if (round.corner == 2) {
                                                    cornerX = round.radius + round.center.x;
                                                    cornerY = round.center.y - round.radius;
                                                } else if (round.corner == 3) {
                                                    cornerX = round.center.x - round.radius;
                                                    cornerY = round.center.y + round.radius;
                                                } else if (round.corner == 4) {
                                                    cornerX = round.radius + round.center.x;
                                                    cornerY = round.center.y + round.radius;
                                                }
                                                // The radius is scaled by the ratio of the corner's
                                                // distance from the centre after and before this
                                                // move. Example: radius 100 on corner 4 gives an old
                                                // offset of (100, 100), about 141.4. Dragging 10
                                                // right and 10 down gives (110, 110), about 155.6, a
                                                // scale of 1.1 and a new radius of 110.
                                                float oldDx = cornerX - centerX;
                                                float oldDy = cornerY - centerY;
                                                float newDx = round.currentPoint.x - round.lastResizeX + cornerX - centerX;
                                                float newDy = round.currentPoint.y - round.lastResizeY + cornerY - centerY;
                                                float oldDistance = (float) Math.sqrt(oldDx * oldDx + oldDy * oldDy);
                                                float scale = (float) Math.sqrt(newDx * newDx + newDy * newDy) / oldDistance;
                                                round.radius *= scale;
                                                // The radius never drops below 40 pixels and has no
                                                // upper limit here.
                                                round.radius = Math.max(round.radius, 40.0F);
                                                round.updateCircle();
                                                round.lastResizeX = round.currentPoint.x;
                                                round.lastResizeY = round.currentPoint.y;
                                                forwardTouch = false;
                                                break blurTouch;
                                            }
                                            // Moving the circle needs movement on both axes since
                                            // the last point and more than 100 ms since the down,
                                            // so a quick tap is not taken as a drag.
                                            if (Math.abs(round.currentPoint.x - round.lastPoint.x) > 1e-08
                                                    && Math.abs(round.currentPoint.y - round.lastPoint.y) > 1e-08
                                                    && System.currentTimeMillis() - round.downTime > 100L) {
                                                if (!round.moved) {
                                                    round.moved = true;
                                                    if (round.focusView.getVisibility() != View.VISIBLE) {
                                                        round.startAnimationWithState(round.focusView, round.hideAnimation, 2);
                                                    }
                                                }
                                                // The centre moves only while the focus view is
                                                // visible; otherwise the move falls through to the
                                                // normal touch path.
                                                if (round.focusView.getVisibility() == View.VISIBLE) {
                                                    round.center.x += round.currentPoint.x - round.lastPoint.x;
                                                    round.center.y += round.currentPoint.y - round.lastPoint.y;
                                                    round.lastPoint.x = round.currentPoint.x;
                                                    round.lastPoint.y = round.currentPoint.y;
                                                    round.updateCircle();
                                                    forwardTouch = false;
                                                    break blurTouch;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (round.resizing) {
                                        round.resizing = false;
                                    }
                                    if (event.getPointerCount() == 1) {
                                        // A tap without movement places the circle centre at the
                                        // tap and animates it in, then continues to the normal
                                        // touch path. After a drag, a visible circle is redrawn
                                        // and the finger-up is consumed.
                                        if (!round.moved) {
                                            round.center.x = event.getX();
                                            round.center.y = event.getY();
                                            round.startAnimationWithState(round.focusView, round.showAnimation, 4);
                                        } else if (round.focusView.getVisibility() == View.VISIBLE) {
                                            round.startAnimationWithState(round.focusView, round.hideAnimation, 1);
                                            round.updateCircle();
                                            forwardTouch = false;
                                            break blurTouch;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when no overlay handler consumed the event.
                        forwardTouch = true;
                    }

                    if (forwardTouch) {
                        // Every event except finger-up is consumed here. A single-pointer down
                        // records the gesture start.
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
                                touchDownX = event.getX();
                                touchDownY = event.getY();
                            }

                            if (touchScaling) {
                                touchDownX = event.getX();
                                touchDownY = event.getY();
                            }

                            return true;
                        }

                        // On finger-up, the movement since the start point is checked as a
                        // vertical swipe, a horizontal swipe or a long drag before it can count as
                        // a tap.
                        long time = System.currentTimeMillis();
                        float x = event.getX();
                        float y = event.getY();
                        float xdif = x - touchDownX;
                        float ydif = y - touchDownY;
                        // Thresholds scale with screen density. Example: density 2.0 gives
                        // scaledDistance 62, a minimum drag of 62.5 pixels and a vertical swipe
                        // distance of 248.5 pixels.
                        float scaledDistance = CameraApplication.getInstance().getResources().getDisplayMetrics().density * 31.0F;
                        float SWIPE_MIN_DISTANCE = scaledDistance + 0.5F;
                        float SWIPE_THRESHOLD_VELOCITY = scaledDistance * 4.0F + 0.5F;
                        // Angle of the drag from horizontal, in degrees. A purely vertical drag
                        // gives 90. A zero drag gives NaN, which fails both angle checks below.
                        double angle = Math.atan(Math.abs(y - touchDownY) / Math.abs(x - touchDownX)) * 180 / Math.PI;
                        // Vertical swipes need more than the larger threshold. They are checked
                        // before horizontal ones, so a long steep diagonal drag is reported as
                        // down or up.
                        if (ydif > 0) {
                            if (ydif > SWIPE_THRESHOLD_VELOCITY) {
                                if (gestureListener != null) {
                                    gestureListener.onSwipeDown();
                                }

                                return true;
                            }
                        } else if (-ydif > SWIPE_THRESHOLD_VELOCITY) {
                            if (gestureListener != null) {
                                gestureListener.onSwipeUp();
                            }

                            return true;
                        }

                        // A horizontal swipe needs at least 30 pixels and at most 40 degrees from
                        // horizontal. The time since the last swipe, shared through
                        // IndicatorUtils, picks the callback: under 200 ms nothing is called, 200
                        // to 950 ms calls the quick variant, and over 950 ms calls the normal one.
                        // The event is consumed in every case.
                        if (xdif >= 30.0F && angle <= 40) {
                            if (gestureListener != null) {
                                if (time - IndicatorUtils.lastSwipeTime < 200L || time - IndicatorUtils.lastSwipeTime > 950L) {
                                    if (time - IndicatorUtils.lastSwipeTime > 950L) {
                                        long lastdiff = IndicatorUtils.lastSwipeTime;
                                        gestureListener.onSwipeRight();
                                        IndicatorUtils.lastSwipeTime = System.currentTimeMillis();
                                    }
                                } else {
                                    long lastdiff = IndicatorUtils.lastSwipeTime;
                                    gestureListener.onSwipeRightQuick();
                                    IndicatorUtils.lastSwipeTime = System.currentTimeMillis();
                                }
                            }

                            return true;
                        }

                        // Same timing rule as the right swipe, for leftward drags.
                        if (xdif <= -30.0F && angle <= 40) {
                            if (gestureListener != null) {
                                if (time - IndicatorUtils.lastSwipeTime < 200L || time - IndicatorUtils.lastSwipeTime > 950L) {
                                    if (time - IndicatorUtils.lastSwipeTime > 950L) {
                                        long lastdiff = IndicatorUtils.lastSwipeTime;
                                        gestureListener.onSwipeLeft();
                                        IndicatorUtils.lastSwipeTime = System.currentTimeMillis();
                                    }
                                } else {
                                    long lastdiff = IndicatorUtils.lastSwipeTime;
                                    gestureListener.onSwipeLeftQuick();
                                    IndicatorUtils.lastSwipeTime = System.currentTimeMillis();
                                }
                            }

                            return true;
                        }

                        // A drag longer than the minimum distance that matched no swipe is still
                        // consumed, so it is not passed on as a tap.
                        if (xdif * xdif + ydif * ydif > SWIPE_MIN_DISTANCE * SWIPE_MIN_DISTANCE) {
                            return true;
                        }
                    }

                    // Pinch marking ends on an up that no swipe consumed, or on any event an
                    // overlay consumed.
                    if (touchScaling) {
                        touchScaling = false;
                    }

                    // Runs only on ACTION_UP (action 1) when no pinch is in progress and a touch
                    // listener is set. It first copies the overlay geometry into the renderer.
                    if (scaleDetector != null && !scaleDetector.isInProgress() && touchListener != null && event.getAction() == 1) {
                        CameraMainSelfie15Activity mainActivity = CameraView.this.activity;
                        if (mainActivity != null) {
                            if (mainActivity.isTiltShiftOn()) {
                                float centerX = roundController.center.x;
                                float centerY = roundController.center.y;
                                float radius = roundController.radius;
                                GLRender glRender = renderer;
                                // Geometry is normalised to 0..1 of the view, with y flipped so 0
                                // is the bottom. Example: a centre of (540, 960) and radius 432 in
                                // a 1080 by 1920 view give focusX 0.5, focusY 0.5 and radius 0.4.
                                // The radius is divided by the width.
                                float normalizedRadius = radius / glRender.viewWidth;
                                float normalizedX = centerX / glRender.viewWidth;
                                float normalizedY = centerY / glRender.viewHeight;
                                glRender.focusX = normalizedX;
                                glRender.focusY = 1.0F - normalizedY;
                                glRender.roundRadius = normalizedRadius;
                                glRender.roundFilter.setCenter(glRender.focusX, glRender.focusY);
                                glRender.roundFilter.radius = glRender.roundRadius;
                            } else if (mainActivity.isTiltLineShift()) {
                                float centerXL = lineController.centerPoint.x;
                                float centerYL = lineController.centerPoint.y;
                                float bandHeight = lineController.bandHeight;
                                GLRender glRender = renderer;
                                // The band height is divided by the view height, while the round
                                // radius uses the width.
                                float normalizedBand = bandHeight / glRender.viewHeight;
                                float normalizedXL = centerXL / glRender.viewWidth;
                                float normalizedYL = centerYL / glRender.viewHeight;
                                glRender.focusX = normalizedXL;
                                glRender.focusY = 1.0F - normalizedYL;
                                glRender.lineBandSize = normalizedBand;
                                glRender.lineFilter.setCenter(glRender.focusX, glRender.focusY);
                                glRender.lineFilter.bandSize = glRender.lineBandSize;
                            }
                        }

                        // An up that an overlay consumed stops here, after the renderer has
                        // received the new geometry.
                        if (!forwardTouch) {
                            return true;
                        }

                        // While a pinch is marked, the up clears the mark 200 ms later instead of
                        // counting as a tap. removeMessages keeps only one clear pending.
                        if (scaling) {
                            clearScalingHandler.removeMessages(0);
                            clearScalingHandler.sendEmptyMessageDelayed(0, 200L);
                            return true;
                        }

                        touchListener.onTouch2(event);
                    }

                    // Events that reach this point are consumed only when exactly one pointer is
                    // down.
                    return event.getPointerCount() == 1;
                }
            });
            this.glView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a pinch is in progress.
                    if (!scaleDetector.isInProgress() && touchListener != null) {
                        touchListener.onClick2();
                    }
                }
            });
            this.glView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Long clicks are always consumed, whether or not a listener is set.
                    if (!scaleDetector.isInProgress() && touchListener != null) {
                        TouchListener listener = touchListener;
                    }

                    return true;
                }
            });
        }

        // The engine gets the renderer here. An OutOfMemoryError returns early and skips the
        // overlay setup below; other exceptions are ignored.
        try {
            this.engine.glRender = renderer;
        } catch (OutOfMemoryError error) {
            return;
        } catch (Exception ex) {
        }
        int width;
        int height;
        // Screen size comes from the utility library, falling back to ScreenUtils2. If both fail,
        // the constructor returns without creating the tilt-shift overlays, and roundController
        // and lineController stay null.
        try {
            width = ScreenUtils.getScreenWidth();
            height = ScreenUtils.getScreenHeight();
        } catch (Exception ex) {
            try {
                width = ScreenUtils2.getScreenWidth();
                height = ScreenUtils2.getScreenHeight();
            } catch (Exception ex2) {
                return;
            }
        }
        try {
            // The round overlay is screen-sized and centred in the preview container. It starts
            // hidden until setRoundBlurVisible or a touch shows it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            RoundView focusView = new RoundView(this.activity, width, height);
            focusView.setVisibility(View.GONE);
            focusView.setLayoutParams(params);
            this.previewContainer.addView(focusView);

            // The three animations are loaded from resources, and each is passed to setupAnimation
            // before use.
            roundController = new TiltShiftController(this.activity);
            roundController.focusView = focusView;
            roundController.showAnimation = AnimationUtils.loadAnimation(roundController.context, R.anim.anim_alpha_in);
            roundController.fadeOutAnimation = AnimationUtils.loadAnimation(roundController.context, R.anim.anim_photo_alpha_out);
            roundController.hideAnimation = AnimationUtils.loadAnimation(roundController.context, R.anim.anim_photo_alpha_in);
            roundController.setupAnimation(roundController.showAnimation);
            roundController.setupAnimation(roundController.fadeOutAnimation);
            roundController.setupAnimation(roundController.hideAnimation);

            // The line overlay is set up the same way. It is added after the round one, so it is
            // stacked above it.
            FrameLayout.LayoutParams paramsl = new FrameLayout.LayoutParams(width, height);
            paramsl.gravity = Gravity.CENTER;
            LineView lineView = new LineView(this.activity, width, height);
            lineView.setVisibility(View.GONE);
            lineView.setLayoutParams(paramsl);
            this.previewContainer.addView(lineView);
            lineController = new LineBlurUtil(this.activity);
            lineController.lineView = lineView;
            lineController.exitAnimation = AnimationUtils.loadAnimation(lineController.context, R.anim.line_alpha_in);
            lineController.showAnimation = AnimationUtils.loadAnimation(lineController.context, R.anim.alpha_in_line);
            lineController.fadeOutAnimation = AnimationUtils.loadAnimation(lineController.context, R.anim.line_alpha_out);
            lineController.setupAnimation(lineController.exitAnimation);
            lineController.setupAnimation(lineController.showAnimation);
            lineController.setupAnimation(lineController.fadeOutAnimation);
        } catch (Exception ex) {
        }

    }

    /**
     * Showing turns on the round filter in the renderer and, when there is a GL view, places the
     * circle at the screen centre with a radius of 40% of the screen width. Example: a 1080 by
     * 2340 screen gives centre (540, 1170) and radius 432. Hiding turns the filter off, stops any
     * running animation and hides the view. Any exception is ignored.
     */
    public final void setRoundBlurVisible(boolean visible) {
        try {
            if (visible) {
                this.renderer.setRoundVisible(true);
                if (glView != null) {
                    TiltShiftController controller = this.roundController;
                    float centerX = ScreenUtils2.getScreenWidth() / 2.0F;
                    float centerY = ScreenUtils2.getScreenHeight() / 2.0F;
                    float radius = ScreenUtils2.getScreenWidth() * 0.4F;
                    controller.center.x = centerX;
                    controller.center.y = centerY;
                    controller.radius = radius;
                    controller.focusView.drawFocusFrame(centerX, centerY, radius);
                    controller.focusView.invalidate();
                    roundController.startAnimationWithState(roundController.focusView, roundController.hideAnimation, 1);
                }
                return;
            }
            this.renderer.setRoundVisible(false);
            this.roundController.focusView.clearAnimation();
            roundController.focusView.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    /**
     * Works like setRoundBlurVisible, but is sized from the GL view rather than the screen. The
     * line sits at half the view height, and the band is 40% of the view width. Example: a 1080 by
     * 1440 view gives a line at y 720 and a band of 432.
     */
    public final void setLineBlurVisible(boolean visible) {
        try {
            if (visible) {
                this.renderer.setLineVisible(true);
                if (glView != null) {
                    LineBlurUtil controller = this.lineController;
                    float lineY = glView.getHeight() / 2.0F;
                    float bandGap = glView.getWidth() * 0.4F;
                    controller.centerPoint.x = glView.getWidth() / 2.0F;
                    controller.centerPoint.y = lineY;
                    controller.bandHeight = bandGap;
                    controller.lineView.setLine(lineY, bandGap);
                    controller.lineView.invalidate();
                    lineController.startAnimation(lineController.lineView, lineController.exitAnimation, 1);
                }
                return;
            }
            this.renderer.setLineVisible(false);
            this.lineController.lineView.clearAnimation();
            lineController.lineView.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing when the collage mask was not created.
     */
    public final void setCollageMode(int mode) {
        if (collageMaskView != null) {
            collageMaskView.setCollageFlag(mode);
        }
    }

    /**
     * Reports whether any preview size matches the ratio name; an unknown name or a null list
     * gives false. Width over height must be within 0.05: "4x3" needs about 1.333, "1x1" about
     * 1.0, and "fs" matches either the screen's height over width or 16:9. Example: 1920 by 1080
     * gives 1.778 and counts for "fs".
     */
    public final boolean hasPreviewSizeForRatio(String ratio) {
        int screenWidth = ScreenUtils2.getScreenWidth();
        int screenHeight = ScreenUtils2.getScreenHeight();
        if (previewSizes == null) {
            return false;
        }
        List<Camera.Size> matchingSizes = new ArrayList<>();
        for (Camera.Size size : previewSizes) {
            double sizeRatio = (double) size.width / (double) size.height;
            switch (ratio) {
                case "4x3":
                    if (Math.abs(sizeRatio - 1.3333333333333333) < 0.05) {
                        matchingSizes.add(size);
                    }
                    break;
                case "1x1":
                    if (Math.abs(sizeRatio - 1.0) < 0.05) {
                        matchingSizes.add(size);
                    }
                    break;
                case "fs":
                    if (Math.abs(sizeRatio - (double) screenHeight / (double) screenWidth) < 0.05
                            || Math.abs(sizeRatio - 1.7777777777777777) < 0.05) {
                        matchingSizes.add(size);
                    }
                    break;
                default:
                    break;
            }
        }
        return matchingSizes.size() != 0;
    }

    /**
     * Declares no methods; the size listener checks only whether a layoutListener is set.
     */
    public interface LayoutListener {
    }

    /**
     * Implemented in the constructor and assigned to engine.previewSizeListener.
     */
    public interface SizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Implemented in the constructor as engine.frameListener, where it requests a GL redraw.
     */
    public interface RenderRequestListener {
        void onRenderRequested();
    }

    /**
     * Copies each face array reported to it into the static engineSizes, so later changes to the
     * caller's array do not alter the stored copy.
     */
    public static class CameraSizesHolder implements CameraEngine.FaceListener {
        @Override
        public final void onFacesDetected(CameraEngine.FaceInfo[] sizes) {
            engineSizes = new CameraEngine.FaceInfo[sizes.length];
            System.arraycopy(sizes, 0, engineSizes, 0, sizes.length);
        }
    }

    /**
     * onTouch2 receives single-pointer finger-ups that no overlay, pinch or swipe consumed.
     * onClick2 receives view clicks made outside a pinch.
     */
    public interface TouchListener {
        void onTouch2(MotionEvent event);

        void onClick2();
    }

    /**
     * Swipe callbacks from the touch listener. The quick variants fire when the previous swipe was
     * 200 to 950 ms earlier.
     */
    public interface GestureListener {
        void onSwipeRightQuick();

        void onSwipeLeftQuick();

        void onSwipeRight();

        void onSwipeLeft();

        void onSwipeDown();

        void onSwipeUp();
    }

    /**
     * Refuses to start with under 10 MB free, showing a toast on the activity, or on the
     * application context when there is no activity. Otherwise it stamps the start time, builds
     * the output path, updates the activity's buttons, and creates, prepares and starts the
     * encoders on the renderer's muxer.
     */
    public final void startRecording() {
        if (CameraMainSelfie15Activity.freeStorageMb < 10L) {
            try {
                if (activity != null) {
                    ToastCompat.makeText(activity, "not enough storage space").show();
                    return;
                }
                ToastCompat.makeText(CameraApplication.getInstance(), "not enough storage space").show();
            } catch (Exception ex) {
            }
            return;
        }
        this.recordStartTime = System.currentTimeMillis();
        GLRender glRender = this.renderer;
        if (glRender != null) {
            try {
                if (glRender.activity != null) {
                    // With an activity, the file goes in the activity's chosen save location.
                    // Without one, it goes under DCIM and "Camera", and both storage branches
                    // build the same path.
                    glRender.outputPath = MediaStorage.resolveStorageDir(glRender.activity.saveLocation.getPath()).getAbsolutePath()
                            + MediaFileUtils.getVideoFileName();
                } else if (ConfigUtils.isScopedStorage()) {
                    glRender.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + File.separator + "Camera" + MediaFileUtils.getVideoFileName();
                } else {
                    glRender.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + File.separator + "Camera" + MediaFileUtils.getVideoFileName();
                }
                if (glRender.activity != null) {
                    CameraMainSelfie15Activity recordActivity = glRender.activity;
                    // In mode 4 the shutter stays usable and switches to a
                    // take-photo-while-recording icon. In other modes the shutter and mode buttons
                    // are disabled. The gallery, settings and effect buttons are hidden in both
                    // cases.
                    if (IndicatorUtils.getCurrentMode() == 4) {
                        if (recordActivity.shutterButton != null) {
                            recordActivity.shutterButton.setImageResource(R.drawable.ic_takephoto_when_recording);
                        }
                    } else {
                        if (recordActivity.shutterButton != null) {
                            recordActivity.shutterButton.setEnabled(false);
                        }
                        if (recordActivity.modeButton != null) {
                            recordActivity.modeButton.setEnabled(false);
                        }
                    }
                    if (recordActivity.galleryButton != null) {
                        recordActivity.galleryButton.setVisibility(View.GONE);
                    }
                    if (recordActivity.settingsButton != null) {
                        recordActivity.settingsButton.setVisibility(View.GONE);
                    }
                    if (recordActivity.effectButton != null) {
                        recordActivity.effectButton.setVisibility(View.GONE);
                    }
                    // UI changes come before the muxer is created, so they are already applied if
                    // a later step throws; the recording is then stopped again.
                    recordActivity.onRecordingStarted();
                    // The orientation at start is written as the muxer's orientation hint, which
                    // MediaMuxer accepts only before it starts.
                    int recordOrientation = glRender.activity.orientationHelper.orientation;
                    glRender.muxerWrapper = new MediaMuxerWrapper(glRender.outputPath);
                    MediaMuxerWrapper muxer = glRender.muxerWrapper;
                    muxer.orientation = recordOrientation;
                    muxer.mediaMuxer.setOrientationHint(muxer.orientation);
                    // The encoder objects are not kept here; the code reads them back from the
                    // muxer's videoEncoder and audioEncoder fields.
                    new MediaVideoEncoder(glRender.muxerWrapper, glRender.encoderListener, glRender.mirrored);
                    new MediaAudioEncoder(glRender.muxerWrapper, glRender.encoderListener);
                    // Both encoders are prepared before either one starts.
                    MediaMuxerWrapper preparedMuxer = glRender.muxerWrapper;
                    if (preparedMuxer.videoEncoder != null) {
                        preparedMuxer.videoEncoder.prepare();
                    }
                    if (preparedMuxer.audioEncoder != null) {
                        preparedMuxer.audioEncoder.prepare();
                    }
                    MediaMuxerWrapper startedMuxer = glRender.muxerWrapper;
                    if (startedMuxer.videoEncoder != null) {
                        startedMuxer.videoEncoder.startRecording();
                    }
                    if (startedMuxer.audioEncoder != null) {
                        startedMuxer.audioEncoder.startRecording();
                    }
                    // In mode 4, listeners are also told that pausing the recording is available.
                    if (IndicatorUtils.getCurrentMode() == 4) {
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                                .sendBroadcast(new Intent("enable_pause_record_video"));
                    }
                }
            } catch (Exception ex) {
                // On any failure, a recording the activity already marked as running is stopped
                // and its buttons restored, then the failure toast is shown.
                CameraMainSelfie15Activity failed = glRender.activity;
                if (failed != null && failed.isRecording) {
                    failed.stopVideoRecording();
                    failed.enableMoreButton();
                    CameraMainSelfie15Activity.onCaptureFinished(failed);
                }
                ToastCompat.makeText(CameraApplication.getInstance(), "failed to start recording").show();
                return;
            }
        }
        // Sent even when the renderer is null.
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("stop_sleep_timer"));
        if (!CameraApplication.isSplashDone) {
            CameraApplication.getInstance();
        } else {
            CameraApplication.getInstance();
        }
    }

    /**
     * Does nothing when TextureUtils.isSignatureInvalid reports true for the app's package name.
     * Otherwise it resets the static isFrontCamera flag and the recording time, announces the end
     * of recording, lets the renderer finish the file, and restarts the sleep timer that
     * startRecording stopped.
     */
    public final void stopRecording() {
        if (TextureUtils.isSignatureInvalid(AppUtils.getAppPackageName())) {
            return;
        }

        CameraMainSelfie15Activity.isFrontCamera = false;
        this.recordTime = 0L;
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("end_record_video"));
        if (renderer != null) {
            renderer.finishRecording();
        }

        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("start_sleep_timer"));
    }

    /**
     * The delayed restore posted by updateFocus. It is null when none is pending, which
     * cancelFocusReset relies on.
     */
    private Runnable resetFocusTask;

    /**
     * With clear_immediately, the state goes straight to FOCUS_DONE; otherwise the result and its
     * time are recorded. While the engine is in auto mode and a mode is selected, a restore task
     * is posted. That task puts the selected mode back only if it differs from the engine's,
     * continuous-picture focus is supported, and focusRestorePending is still set.
     */
    public final void updateFocus(boolean success, boolean clear_immediately) {
        if (clear_immediately) {
            this.focusState = FOCUS_DONE;
        } else {
            this.focusState = success ? FOCUS_SUCCESS : FOCUS_FAILED;
            this.focusStartTime = System.currentTimeMillis();
        }
        if (getCurrentFocusMode() != null && engine.getFocusModeKey().equals("focus_mode_auto")) {
            this.resetFocusTask = new Runnable() {
                @Override
                public void run() {
                    resetFocusTask = null;
                    String current_focus_mode = getCurrentFocusMode();
                    if (engine != null && current_focus_mode != null && !engine.getFocusModeKey().equals(current_focus_mode)) {
                        if (isFocusModeSupported("focus_mode_continuous_picture")) {
                            if (focusRestorePending) {
                                focusRestorePending = false;
                                engine.cancelAutoFocus();
                                focusState = FOCUS_DONE;
                                try {
                                    engine.setFocusModeValue(current_focus_mode);
                                } catch (RuntimeException ex) {
                                    CameraApplication.getInstance();
                                    ex.getMessage();
                                }
                            }
                        }
                    }
                }
            };
            // The restore runs 3000 ms later on the handler's thread.
            this.handler.postDelayed(this.resetFocusTask, 3000L);
        }
        // After a real result with the camera open, the finished auto-focus is cancelled on the
        // engine.
        if (this.cameraOpened && !clear_immediately) {
            if (this.engine != null) {
                this.engine.cancelAutoFocus();
            }
        }
    }
    /**
     * Clears the focus state and any pending focus reset.
     */
    public final void resetFocus() {
        // Any pending restore is dropped first, so it cannot change the mode after this reset.
        cancelFocusReset();
        this.focusStartTime = -1;
        this.focusState = FOCUS_DONE;

        // A running moving-focus indicator is stopped before the drawn focus is cleared.
        if (this.focused) {
            this.focused = false;
            this.drawPreview.startFocus(false);
        }

        this.drawPreview.clearFocus();
    }
    public TiltShiftController roundController;
    public LineBlurUtil lineController;
    /**
     * Maps camera focus coordinates (-1000..1000) to view coordinates.
     */
    public final void updateFocusMatrix() {
        focusMatrix.reset();
        // The steps are an optional y flip, a rotation by the display orientation, scaling of the
        // 2000-unit range to the view, and moving the origin to the view centre. Example: in a
        // 1080-wide view at rotation 0, x = 1000 becomes 1000 × 0.54 + 540 = 1080, the right edge,
        // and x = -1000 becomes 0.
        focusMatrix.setScale(1.0F, renderer.mirrored ? -1.0F : 1.0F);
        focusMatrix.postRotate(engine.displayOrientation);
        // Without a view, only the flip and rotation are applied.
        if (glView != null) {
            focusMatrix.postScale(glView.getWidth() / 2000.0F, glView.getHeight() / 2000.0F);
            focusMatrix.postTranslate(glView.getWidth() / 2.0F, glView.getHeight() / 2.0F);
        }
    }
    /** Triggers an auto-focus. */
    public final void triggerAutoFocus() {
        if (this.engine == null) {
            return;
        } else {
            // A pending restore is cancelled first. If continuous focus is active and auto is
            // supported, the engine switches to auto for this cycle, and focusRestorePending is
            // set so the restore task can switch back.
            this.cancelFocusReset();
            if (this.engine.isContinuousFocus() && isFocusModeSupported("focus_mode_auto")) {
                this.engine.setFocusModeValue("focus_mode_auto");
                this.focusRestorePending = true;
            }
            // For these modes the state becomes FOCUS_WAITING and the start time is stamped. Any
            // running cycle is cancelled before a new one starts, and the new result goes to
            // updateFocus.
            if ((this.engine).isAutoOrMacroFocus()) {
                this.focusState = FOCUS_WAITING;
                this.focusStartTime = -1;
                this.autoFocusStartTime = System.currentTimeMillis();
                this.engine.cancelAutoFocus();
                this.engine.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        updateFocus(success, false);
                    }
                });
            } else if (focusRequested) {
                // Other modes run no focus cycle, so a requested focus is shown as successful at
                // once.
                this.focusState = FOCUS_SUCCESS;
                this.focusStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Each of the three checks compares focusState with one constant; FOCUS_DONE makes all of them
     * false.
     */
    public final boolean isFocused() {
        return this.focusState == FOCUS_SUCCESS;
    }

    public final boolean isFocusFailed() {
        return this.focusState == FOCUS_FAILED;
    }

    public final boolean isFocusing() {
        return this.focusState == FOCUS_WAITING;
    }

     /**
      * Removing the callback and clearing the field together keeps resetFocusTask null whenever
      * nothing is posted.
      */
     private void cancelFocusReset() {
        if (this.resetFocusTask != null) {
            this.handler.removeCallbacks(this.resetFocusTask);
            this.resetFocusTask = null;
        }

    }

     /**
      * Resets the moving-focus indicator, then listens for focus movement only in
      * continuous-picture mode while the activity is not busy capturing. In every other case the
      * engine's listener is removed.
      */
     public final void updateFocusCallback() {
        if (focused) {
            focused = false;
            drawPreview.startFocus(false);
        }
        String current_focus_mode = (focusModeIndex != -1 ? focusModes.get(focusModeIndex) : null);
        if (engine != null && current_focus_mode != null && current_focus_mode.equals("focus_mode_continuous_picture") && !activity.captureBusy) {
            engine.setFocusMoveListener(new CameraEngine.FocusMoveListener() {
                @Override
                public void onFocusMoving(boolean focusing) {
                    // Only changes of state restart the indicator, so repeated reports of the same
                    // state are ignored.
                    if (focusing != focused) {
                        focused = focusing;
                        if (drawPreview != null) {
                            drawPreview.startFocus(focusing);
                        }
                    }
                }
            });
        } else if (engine != null) {
            engine.setFocusMoveListener(null);
        }
    }


    final boolean isFocusModeSupported(String focus_mode) {
        if (this.focusModes == null)
            return false;
        return this.focusModes.indexOf(focus_mode) != -1;
    }

    public final void releaseCamera() {
        // Starts the camera's face detection when it is enabled (cameraOpened). The engine calls
        // this after each preview start.
        if (this.cameraOpened) {
            this.engine.startFaceDetection();
            // Old face results are dropped, so none from the previous preview remain until
            // CameraSizesHolder copies new ones.
            engineSizes = null;
        }
    }

    /**
     * Same rule as isFocusModeSupported: a null list means nothing is supported.
     */
    public final boolean isFlashModeSupported(String flash_mode) {
        if (this.supportedFlashModes == null)
            return false;
        return this.supportedFlashModes.indexOf(flash_mode) != -1;
    }
    /**
     * The steps run in this order: cancel any focus cycle and clear the focus state, then
     * cancelFocusReset removes any restore task updateFocus may have just posted, so the new mode
     * is not overwritten 3 seconds later. The mode is then set, the moving-focus listener is
     * matched to it, focus areas are reset, and an auto-focus starts on request unless the mode is
     * locked.
     */
    private void applyFocusMode(final String focus_mode, boolean auto_focus) {
        if (this.engine == null) {
            return;
        } else {
            this.engine.cancelAutoFocus();
            updateFocus(false, true);
            this.cancelFocusReset();
            this.focusRestorePending = false;
            this.engine.setFocusModeValue(focus_mode);
            updateFocusCallback();
            this.cancelPreviewFocus();
            if (auto_focus && !focus_mode.equals("focus_mode_locked")) {
                this.triggerAutoFocus();
            }

        }
    }

    /**
     * Returns false and changes nothing when the list is null or lacks the mode. The third
     * argument ends up deciding whether applyFocusMode starts an auto-focus.
     */
    public final boolean setFocusMode(String focus_mode, boolean auto_focus, boolean update_focus_mode) {
        boolean focus_mode_found = false;
        if (this.focusModes != null) {
            int index = this.focusModes.indexOf(focus_mode);
            if (index != -1) {
                this.setFocusModeIndex(index, auto_focus, update_focus_mode);
                focus_mode_found = true;
            }
        }

        return focus_mode_found;
    }
    /**
     * Selecting the index already in use does nothing, so the mode is not re-applied.
     * update_focus_entry, not auto_focus, is what applyFocusMode receives as its auto-focus flag.
     * The index must be valid for focusModes; setFocusMode only passes indices found with indexOf.
     */
    public final void setFocusModeIndex(int index, boolean auto_focus, boolean update_focus_entry) {
        if (this.focusModes != null) {
            if (index != this.focusModeIndex) {
                this.focusModeIndex = index;
                String focus_mode = this.focusModes.get(index);
                if (!auto_focus) {
                    this.getFocusModeEntry(focus_mode);
                }
                this.applyFocusMode(focus_mode, update_focus_entry);
            }
        }
    }
    /**
     * Finds the value in focus_mode_values and returns the entry at the same index in
     * focus_mode_entries, so the two arrays must keep the same order. Returns null when the value
     * is absent.
     */
    private String getFocusModeEntry(String focus_mode) {
        String[] entries_array = this.activity.getResources().getStringArray(R.array.focus_mode_entries);
        String[] values_array = this.activity.getResources().getStringArray(R.array.focus_mode_values);
        for (int i = 0; i < values_array.length; ++i) {
            if (focus_mode.equals(values_array[i])) {
                return entries_array[i];
            }
        }
        return null;
    }
    /**
     * Null unless the engine exists, a mode is selected and the index lies within the list.
     */
    public final String getCurrentFocusMode() {
        return this.engine != null && this.focusModes != null && this.focusModeIndex != -1 && this.focusModes.size() > this.focusModeIndex ? this.focusModes.get(this.focusModeIndex) : null;
    }
    /**
     * Resets the engine's focus areas and drops both the focus request and any shown focus result.
     */
    public final void cancelPreviewFocus() {
        if (this.engine == null) {
            return;
        } else {
            this.engine.resetFocusAreas();
            this.focusRequested = false;
            this.focusState = FOCUS_DONE;
        }
    }
    public final Pair<Integer, Integer> getPreviewSize() {
        return new Pair<>(this.previewWidth, this.previewHeight);
    }
    /**
     * Milliseconds since the last auto-focus started, or -1 if none has started.
     */
    public final long getAutoFocusElapsed() {
        return this.autoFocusStartTime != -1 ? System.currentTimeMillis() - this.autoFocusStartTime : -1L;
    }

    /**
     * Acts only when auto-exposure locking is supported. It flips the lock, cancels focus and
     * clears its state, then writes the new lock to the camera parameters if a camera is open. Any
     * exception is ignored.
     */
    public final void toggleAutoExposureLock() {
        if (engine == null) {
            return;
        }
        try {
            if (autoExposureSupported) {
                this.autoExposureLocked = !this.autoExposureLocked;
                this.engine.cancelAutoFocus();
                updateFocus(false, true);
                CameraEngine cameraEngine = this.engine;
                boolean locked = this.autoExposureLocked;
                if (cameraEngine.camera != null) {
                    Camera.Parameters parameters = cameraEngine.camera.getParameters();
                    parameters.setAutoExposureLock(locked);
                    cameraEngine.camera.setParameters(parameters);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Zoom ratios are stored in hundredths and indexed by engine.zoomTarget; a target past the end
     * of the list uses the last entry. Example: an entry of 250 gives 2.5. Without ratios or an
     * engine, the result is 1.0.
     */
    public final float getZoomRatio() {
        float zoom_ratio = 1.0F;
        if (this.zoomRatios != null && this.engine != null) {
            int zoom_factor = this.engine.zoomTarget;
            if (this.zoomRatios.size() > zoom_factor) {
                zoom_ratio = (float) this.zoomRatios.get(zoom_factor) / 100.0F;
            } else {
                zoom_ratio = (float) this.zoomRatios.get(this.zoomRatios.size() - 1) / 100.0F;
            }
        }
        return zoom_ratio;
    }

    public LayoutListener layoutListener;
    public FrameLayout previewContainer;
    /**
     * True from the first pinch step until the next finger-up that no swipe consumed, or the next
     * event an overlay consumed.
     */
    private boolean touchScaling;
    /**
     * Runs on the constructing thread's looper. Message 0 clears the static scaling flag 200 ms
     * after a pinch's finger-up.
     */
    public Handler clearScalingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                scaling = false;
            }
        }
    };
    public TouchListener touchListener;
    public ScaleGestureDetector scaleDetector;
    public CanvasView canvasView;
    public CollageMaskView collageMaskView;
}
