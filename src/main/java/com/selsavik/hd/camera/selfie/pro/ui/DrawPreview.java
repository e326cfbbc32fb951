/*
 * Draws overlays for the camera preview onto a canvas: a focus ring that follows the camera view's
 * focus state, a short ring animation started by startFocus, and a frame image over each detected
 * face. The three draw methods share one Paint, set its colour and style on each call, and leave
 * it in FILL style. When focus succeeds with the focus-shoot preference on, drawFocusIndicator
 * writes the ring's bounds into static fields of the activity. A runnable posted on a Handler
 * zeroes those bounds after a delay, and reset zeroes them at once.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.p182a.CameraEngine;

public final class DrawPreview {
    /**
     * Zeroes the static focus-shoot bounds; drawFocusIndicator posts it with a delay and reset
     * runs it directly.
     */
    private Runnable clearFocusAreaRunnable;
    public CameraMainSelfie15Activity activity;
    /**
     * True from startFocus until drawFocusAnimation finds 700 ms have passed, or until clearFocus
     * runs.
     */
    private boolean focusAnimating;
    private Bitmap focusBitmap;
    private long focusStartTime;
    private Bitmap faceRectBitmap;
    private Handler handler;
    /**
     * Reused for every face, so no rect is allocated per face on each draw.
     */
    private final RectF tempRect;
    /**
     * Bounds of the whole face frame image, used as the source rect so the image stretches to each
     * face's box.
     */
    private Rect srcRect;
    public Paint paint;
    public SharedPreferences preferences;
    public long focusTimeout;
    public long focusDelay;
    public Bitmap smileBitmap;

    public DrawPreview(CameraMainSelfie15Activity articvle) {
        this.tempRect = new RectF();
        this.srcRect = new Rect();
        this.clearFocusAreaRunnable = new Runnable() {
            @Override
            public final void run() {
                CameraMainSelfie15Activity.focusAreaLeft = 0.0f;
                CameraMainSelfie15Activity.focusAreaTop = 0.0f;
                CameraMainSelfie15Activity.focusAreaRight = 0.0f;
                // The fourth bound is kept in brightnessLevel, which drawFocusIndicator fills with
                // the bottom edge.
                CameraMainSelfie15Activity.brightnessLevel = 0.0f;
            }
        };
        // A Handler built this way binds to the Looper of the constructing thread, so the delayed
        // clears run on that thread.
        this.handler = new Handler();
        this.focusTimeout = 10000L;
        this.focusDelay = 0L;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.activity = articvle;
        this.smileBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_smile);
        this.faceRectBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.face_detection_rect);
        this.srcRect = new Rect(0, 0, this.faceRectBitmap.getWidth(), this.faceRectBitmap.getHeight());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.focusBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_focus_take_pic);
    }

    /**
     * Starts only when asked and not already running, so repeated calls keep the first start time.
     */
    public final void startFocus(boolean z) {
        if (z && !this.focusAnimating) {
            this.focusAnimating = true;
            this.focusStartTime = System.currentTimeMillis();
        }
    }

    public final void clearFocus() {
        this.focusAnimating = false;
        this.focusStartTime = 0;
    }

    /**
     * Called when a camera has been opened: drops the focus animation, the pending focus-shoot
     * area and the countdown of the previous camera.
     */
    public final void reset() {
        clearFocus();
        // Drop any pending delayed clear, then clear now so stale bounds do not outlive the reset.
        this.handler.removeCallbacks(this.clearFocusAreaRunnable);
        this.clearFocusAreaRunnable.run();
        this.focusTimeout = 10000L;
        this.focusDelay = 0L;
    }

    /**
     * Draws the ring while the camera view is focusing, focused or failed and the renderer is not
     * paused. The radius shrinks from 45 dp toward 35 dp (plus 0.5 px) over 500 ms: t =
     * elapsed/500 is clamped to 1 and doubled, then radius = (1 - t) * 45dp + t * 40dp. At density
     * 3 that gives 135.5 px at the start, 120.5 at 250 ms and 105.5 from 500 ms on.
     */
    public final void drawFocusIndicator(Canvas canvas) {
        float displayDensity = this.activity.getResources().getDisplayMetrics().density;
        CameraView cameraView = this.activity.cameraView;
        long autoFocusElapsed = cameraView.getAutoFocusElapsed();
        if (!cameraView.renderer.paused && (cameraView.isFocusing() || cameraView.isFocused() || cameraView.isFocusFailed())) {
            if (autoFocusElapsed > 0) {
                float f2 = 0.5f + (45.0f * displayDensity);
                float f = (40.0f * displayDensity) + 0.5f;
                if (autoFocusElapsed > 0) {
                    float f3 = ((float) autoFocusElapsed) / 500.0f;
                    if (f3 > 1.0f) {
                        f3 = 1.0f;
                    }
                    f3 *= 2.0f;
                    f = ((1.0f - f3) * f2) + (f3 * f);
                }
                if (cameraView.isFocused()) {
                    this.paint.setColor(this.activity.getResources().getColor(R.color.color_focus_success));
                } else if (cameraView.isFocusFailed()) {
                    this.paint.setColor(this.activity.getResources().getColor(R.color.color_focus_failed));
                } else {
                    // -1 is opaque white, used while focusing is still under way.
                    this.paint.setColor(-1);
                }
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(2.0f);
                int width = canvas.getWidth() / 2;
                int height = canvas.getHeight() / 2;
                // With a requested focus point, the centre comes from the pair getPreviewSize
                // returns instead of the canvas middle.
                if (cameraView.focusRequested) {
                    Pair pair = cameraView.getPreviewSize();
                    width = ((Integer) pair.first).intValue();
                    height = ((Integer) pair.second).intValue();
                }
                canvas.save();
                float f4 = (float) width;
                float f5 = f4 - f;
                float f7 = f5 - 10.0f;
                float f8 = (float) height;
                float f9 = f8 - f;
                float f10 = f9 - 10.0f;
                float f11 = f4 + f;
                float f12 = f11 + 10.0f;
                float f13 = f8 + f;
                float f14 = f13 + 10.0f;
                // Clip to the ring's bounding box widened by 10 px on each side; these same edges
                // are stored below as the focus-shoot bounds.
                canvas.clipRect(f7, f10, f12, f14);
                canvas.drawCircle(f4, f8, f, this.paint);
                canvas.restore();
                if (cameraView.isFocused() && !this.activity.captureBusy
                        && PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", true)) {
                    float a = CropImageView.dpToPx(20.0f);
                    // The focus icon fills the ring's box, inset by dpToPx(20) on each side.
                    canvas.drawBitmap(this.focusBitmap, (Rect) null, new RectF(f5 + a, f9 + a, f11 - a, f13 - a), this.paint);
                    // Bounds of the focus-shoot area, cleared later by clearFocusAreaRunnable
                    CameraMainSelfie15Activity.focusAreaLeft = f7;
                    CameraMainSelfie15Activity.focusAreaTop = f10;
                    CameraMainSelfie15Activity.focusAreaRight = f12;
                    CameraMainSelfie15Activity.brightnessLevel = f14;
                }
                this.paint.setStyle(Paint.Style.FILL);
                if (cameraView.isFocused()) {
                    Handler handler2 = this.handler;
                    Runnable runnable = this.clearFocusAreaRunnable;
                    // The clear is posted on each draw while focused: 1100 ms later normally, or
                    // 3100 ms when focus-shoot is on and no capture is busy, so the stored bounds
                    // last longer.
                    long j = 1100;
                    if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", true) && !this.activity.captureBusy) {
                        j = 3100;
                    }
                    handler2.postDelayed(runnable, j);
                }
            }
        }
    }

    /**
     * Draws the startFocus animation at the canvas centre for 700 ms, skipped in either tilt-shift
     * mode. The ring is white for the first 500 ms, then the success colour, and shrinks with the
     * same radius formula as drawFocusIndicator. The first call after 700 ms ends the animation.
     */
    public final void drawFocusAnimation(Canvas canvas) {
        if (!this.activity.isTiltShiftOn() && !this.activity.isTiltLineShift()) {
            CameraEngine cameraEngine = this.activity.cameraView.engine;
            float displayDensity = this.activity.getResources().getDisplayMetrics().density;
            if (cameraEngine != null && this.focusAnimating) {
                long currentTimeMillis = System.currentTimeMillis() - this.focusStartTime;
                if (currentTimeMillis <= 700) {
                    float width = ((float) canvas.getWidth()) / 2.0f;
                    float height = ((float) canvas.getHeight()) / 2.0f;
                    float f2 = ((float) currentTimeMillis) / 500.0f;
                    float f = (f2 > 1.0f ? 1.0f : f2) * 2.0f;
                    float radius = ((1.0f - f) * ((45.0f * displayDensity) + 0.5f)) + (f * ((40.0f * displayDensity) + 0.5f));
                    if (currentTimeMillis <= 500) {
                        this.paint.setColor(-1);
                    } else {
                        this.paint.setColor(this.activity.getResources().getColor(R.color.color_focus_success));
                    }
                    this.paint.setStrokeWidth(2.0f);
                    this.paint.setStyle(Paint.Style.STROKE);
                    canvas.save();
                    canvas.clipRect(width - radius - 10.0f, height - radius - 10.0f, width + radius + 10.0f, height + radius + 10.0f);
                    canvas.drawCircle(width, height, radius, this.paint);
                    canvas.restore();
                    this.paint.setStyle(Paint.Style.FILL);
                    return;
                }
                this.focusAnimating = false;
            }
        }
    }

    /**
     * Draws the face frame image over every face scoring at least 50 in the static
     * CameraView.engineSizes array, unless auto click is on.
     */
    public final void drawFaceRects(Canvas canvas) {
        CameraView cameraView = this.activity.cameraView;
        CameraEngine.FaceInfo[] faces = CameraView.engineSizes;
        if (faces != null && !this.activity.autoClickEnabled) {
            this.paint.setColor(this.activity.getResources().getColor(R.color.primary_color));
            this.paint.setStyle(Paint.Style.STROKE);
            for (CameraEngine.FaceInfo face : faces) {
                // A failure on one face is swallowed so the remaining faces still draw.
                try {
                    if (face.score >= 50) {
                        this.tempRect.set(face.rect);
                        // Refresh the matrix before mapping each face rect through focusMatrix
                        // into canvas space.
                        cameraView.updateFocusMatrix();
                        cameraView.focusMatrix.mapRect(this.tempRect);
                        canvas.save();
                        canvas.clipRect(this.tempRect);
                        canvas.drawBitmap(this.faceRectBitmap, this.srcRect, this.tempRect, this.paint);
                        canvas.restore();
                    }
                } catch (Exception e) {
                }
            }
            this.paint.setStyle(Paint.Style.FILL);
        }
    }
}
