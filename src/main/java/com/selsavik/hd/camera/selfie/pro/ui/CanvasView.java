/*
 * Draws an overlay above the camera preview on every frame: the focus timeout, recording and
 * countdown timers, a face-detection failure hint, grid lines, face rectangles and a level gauge.
 * It reads its state from the shared CameraView, its DrawPreview, static CameraApplication flags
 * and SharedPreferences. The constructor builds a runnable that invalidates the view and reposts
 * itself every 100 ms, so once it is posted to handler, onDraw runs about ten times a second and
 * its time-based counters advance across those calls. onDraw also writes state back, such as the
 * focus state and the countdown fields of DrawPreview, and each block sets the shared DrawPreview
 * paint before drawing with it. onMeasure keeps the parent width and, when a ratio is set, derives
 * the height from aspectRatio.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.util.TimeUtils;

import java.util.Locale;

/**
 * custom view on top of preview
 */
public class CanvasView extends View {

    private final CameraView cameraView;
    /**
     * onMeasure only checks these two for zero; if either is zero the view takes the full size the
     * parent offers.
     */
    public int ratioWidth;
    public int ratioHeight;
    /**
     * Width divided by height; onMeasure divides the width by it, so callers must set it whenever
     * both ratio fields are non-zero.
     */
    public double aspectRatio;
    
    private final int[] location = new int[2];

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, which is
     * where refreshRunnable runs.
     */
    public final Handler handler = new Handler();
    public final Runnable refreshRunnable;

    public CanvasView(Context context, CameraView cameraView) {
        super(context);
        this.cameraView = cameraView;
        // Redraws the overlay, then reschedules itself 100 ms later, so the loop keeps going until
        // the runnable is removed from handler.
        this.refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                invalidate();
                handler.postDelayed(this, 100L);
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        int previewWidth;
        int previewHeight;
        // Scratch bounds filled by getTextBounds, used to size the clip rectangles for the timer,
        // the tone countdown and the failure message.
        Rect timeBound = new Rect();
        Rect bound = new Rect();
        Rect boundF = new Rect();

        // Any exception ends the frame silently, keeping whatever the earlier blocks have already
        // drawn.
        try {
            // While cameraView.visible is true, nothing is drawn and the focus timeout below is
            // not checked either.
            if (cameraView.visible) {
                return;
            }
            // A focus attempt not yet in state 3 is forced into state 3 once it runs longer than
            // its allowed time.
            if (cameraView.focusState != 3) {
                long timeToFinishFocus = 1000L;
                boolean shouldShoot = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_photo_focus_shoot", true);
                // The longer 3000 ms limit applies only when focus-then-shoot is on and both the
                // grid flag and the flash flag are off; otherwise the limit is 1000 ms.
                if (shouldShoot && !CameraApplication.isGridEnabled && !CameraApplication.isFlashOn) {
                    timeToFinishFocus = 3000L;
                }
                // A start time of -1 means no attempt is timed. Example: start at 5,000 ms with a
                // 1000 ms limit; at 6,001 ms the state becomes 3.
                if (cameraView.focusStartTime != -1L && System.currentTimeMillis() > cameraView.focusStartTime + timeToFinishFocus) {
                    cameraView.focusState = 3;
                }
            }

            DrawPreview drawPreview = cameraView.drawPreview;
            View timeLayout = drawPreview.activity.findViewById(R.id.ll_video_time);
            if (!drawPreview.activity.isRecording) {
                timeLayout.setVisibility(View.GONE);
            } else {
                CameraView drawPreviewCameraView = drawPreview.activity.cameraView;
                if (!CameraMainSelfie15Activity.isGridEnabled) {
                    TextView timeView = drawPreview.activity.findViewById(R.id.tv_video_time);
                    // Elapsed recording time in whole seconds, e.g. 65,400 ms gives 65, which is
                    // passed to formatTime.
                    long curVideoTime = System.currentTimeMillis() - drawPreviewCameraView.recordStartTime;
                    timeView.setText(TimeUtils.formatTime(curVideoTime / 1000L));
                }
                timeLayout.setVisibility(View.VISIBLE);
            }

            // Countdown shown while the grid flag is set: about once a second the remaining
            // focusTimeout is displayed and then lowered by 1000 ms, so starting from 10000 the
            // label reads 10, 9, 8 and so on.
            if (CameraApplication.isGridEnabled && (CameraApplication.isSplashDone || CameraApplication.isRatingShown)) {
                View timeView = drawPreview.activity.findViewById(R.id.ll_video_time);
                TextView timerView = drawPreview.activity.findViewById(R.id.tv_video_time);
                timeView.setVisibility(View.VISIBLE);
                // Because redraws come every 100 ms, this check lets only about one frame in ten
                // change the label, and focusDelay marks when it last changed.
                if (System.currentTimeMillis() - drawPreview.focusDelay > 1000) {
                    long shootSecond = drawPreview.focusTimeout / 1000L;
                    timerView.setText(TimeUtils.formatTime(shootSecond));
                    drawPreview.focusDelay = System.currentTimeMillis();
                    drawPreview.focusTimeout -= 1000;
                }
            } else {
                // When the countdown is not active it is reset to 10 s, so each new activation
                // starts from 10.
                drawPreview.focusTimeout = 10000;
            }
            // The two checks are independent: the focus indicator and animation are drawn under
            // each one whose mode is off.
            if (!drawPreview.activity.isTiltShiftOn()) {
                drawPreview.drawFocusIndicator(canvas);
                drawPreview.drawFocusAnimation(canvas);
            }
            if (!drawPreview.activity.isTiltLineShift()) {
                drawPreview.drawFocusIndicator(canvas);
                drawPreview.drawFocusAnimation(canvas);
            }

            SharedPreferences defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(drawPreview.activity);
            int faceLiftProgress = defaultSharedPreference.getInt("preference_beauty_facelift_level", 0);
            int bigEyesProgress = defaultSharedPreference.getInt("preference_beauty_bigeyes_level", 0);

            // The failure hint appears only when auto click is on, the camera flag is off, both
            // beauty levels are zero, it is not the first launch and the renderer reports no
            // faces.
            if (drawPreview.activity.autoClickEnabled && !CameraApplication.isCameraOpen) {
                if (faceLiftProgress == 0 && bigEyesProgress == 0) {
                    if (!CameraApplication.isFirstLaunch) {
                        int faceDetected = drawPreview.activity.glRender.faceCount;
                        if (faceDetected == 0) {
                            float size = drawPreview.activity.getResources().getDisplayMetrics().density;
                            // Converts 13 density units to pixels with rounding, e.g. density 3
                            // gives 39.5 px.
                            drawPreview.paint.setTextSize(13.0f/*FACE DETECTION FAILED SIZE*/ * size + 0.5f);
                            drawPreview.paint.setColor(Color.WHITE);
                            String msg = drawPreview.activity.getResources().getString(R.string.face_recognition_failed_1);
                            drawPreview.paint.getTextBounds(msg, 0, msg.length(), boundF);
                            drawPreview.paint.setTextAlign(Paint.Align.CENTER);
                            canvas.save();
                            // The clip runs from the top of the smile bitmap, which sits above the
                            // text with a 10 px gap, down to 10 px below the text baseline, which
                            // lies 13 dp above the vertical centre.
                            canvas.clipRect(0.0f, canvas.getHeight() / 2 - boundF.height() - drawPreview.smileBitmap.getHeight() - 10 - DensityUtils.dpToPx(CameraApplication.getInstance(), 13.0f) /* margin below text */, canvas.getWidth(), (canvas.getHeight() / 2 + 10 - DensityUtils.dpToPx(CameraApplication.getInstance(), 13.0f)));
                            canvas.drawText(msg, canvas.getWidth() / 2, (canvas.getHeight() / 2 - DensityUtils.dpToPx(CameraApplication.getInstance(), 13.0f) /*MARGIN BELOW FACE DETECTION ICON BOTTOM TO TEST BOTTOM*/), drawPreview.paint);
                            // Centres the bitmap horizontally; its top is placed so that its
                            // bottom ends 10 px above the top of the text.
                            canvas.drawBitmap(drawPreview.smileBitmap, (canvas.getWidth() - drawPreview.smileBitmap.getWidth()) / 2, canvas.getHeight() / 2 - boundF.height() - drawPreview.smileBitmap.getHeight() - 10 - DensityUtils.dpToPx(CameraApplication.getInstance(),13.0f), drawPreview.paint);
                            canvas.restore();
                        }
                    }
                }
            }

            String gridPref = PreferenceManager.getDefaultSharedPreferences(drawPreview.activity).getString("preference_grid", "preference_grid_none");

            // Get the width of canvas
            previewWidth = canvas.getWidth();
            // Get the height of canvas
            previewHeight = canvas.getHeight();
            // Indicator type 2 takes a separate grid path; every other type draws plain thirds.
            if(IndicatorUtils.getIndicatorType() == 2){
                if (gridPref.equals("preference_grid_3x3")) {
                    // Set the paint color of line
                    drawPreview.paint.setColor(0x80ffffff);
                    // With a 1x1 preview size the lines sit at exact thirds, e.g. x = 360 and 720
                    // on a 1080 px canvas.
                    if(drawPreview.activity.cameraView.hasPreviewSizeForRatio("1x1")){
                        //grid 3x3:
                        //1x1
                        canvas.drawLine(previewWidth / 3f, 0, previewWidth / 3f, previewHeight, drawPreview.paint);
                        canvas.drawLine(previewWidth / 3f * 2f, 0, previewWidth / 3f * 2f, previewHeight, drawPreview.paint);
                        canvas.drawLine(0, previewHeight / 3f, previewWidth, previewHeight / 3f, drawPreview.paint);
                        canvas.drawLine(0, previewHeight / 3f * 2f, previewWidth, previewHeight / 3f * 2f, drawPreview.paint);
                    } else {
                        //not 1x1:
                        //draw 2 vertical grid lines
                        canvas.drawLine(previewWidth / 3f, 0, previewWidth / 3f, previewHeight, drawPreview.paint);
                        canvas.drawLine(previewWidth / 3f * 2f, 0, previewWidth / 3f * 2f, previewHeight, drawPreview.paint);
                        //draw horizontal grid lines shifted up by fixed offsets
                        canvas.drawLine(0, previewHeight / 3f - CropImageView.dpToPx(50), previewWidth, previewHeight / 3f - CropImageView.dpToPx(50), drawPreview.paint);
                        canvas.drawLine(0, previewHeight / 3f * 2f - CropImageView.dpToPx(90), previewWidth, previewHeight / 3f * 2f - CropImageView.dpToPx(90), drawPreview.paint);
                    }

                }
            } else {
                if (gridPref.equals("preference_grid_3x3")) {
                    drawPreview.paint.setColor(0x80ffffff);
                    //draw 2 vertical grid lines
                    canvas.drawLine(previewWidth / 3f, 0, previewWidth / 3f, previewHeight, drawPreview.paint);
                    canvas.drawLine(previewWidth / 3f * 2f, 0, previewWidth / 3f * 2f, previewHeight, drawPreview.paint);
                    //draw 2 horizontal grid lines
                    canvas.drawLine(0, previewHeight / 3f, previewWidth, previewHeight / 3f, drawPreview.paint);
                    canvas.drawLine(0, previewHeight / 3f * 2f, previewWidth, previewHeight / 3f * 2f, drawPreview.paint);
                }
            }

            float scale = drawPreview.activity.getResources().getDisplayMetrics().density;
            String timerTxt = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("preference_timer", "0");

            // The chosen timer value is shown as static text only when the splash flag is off,
            // nothing is recording, no tone countdown is running and the timer is not "0".
            if (!CameraApplication.isSplashDone && !drawPreview.activity.isRecording && !drawPreview.activity.isToneTaskRunning() && !timerTxt.equals("0")) {

                drawPreview.paint.setColor(0x80ffff00);
                drawPreview.paint.setTextSize(60 * scale + 0.5f);
                drawPreview.paint.setTextAlign(Paint.Align.CENTER);
                drawPreview.paint.getTextBounds(timerTxt, 0, timerTxt.length(), timeBound);
                canvas.save();
                {
                    // The clip spans the text height plus 10 px above and below a baseline 50 dp
                    // above the vertical centre.
                    canvas.clipRect(0, canvas.getHeight() / 2 - CropImageView.dpToPx(50) - timeBound.height() - 10, canvas.getWidth(), canvas.getHeight() / 2 - CropImageView.dpToPx(50) + 10);
                    canvas.drawText(timerTxt, canvas.getWidth() / 2, canvas.getHeight() / 2 - CropImageView.dpToPx(50), drawPreview.paint);
                }
                canvas.restore();
            }
            if (drawPreview.activity.isToneTaskRunning()) {
                final long toneTimerDiff;
                // Remaining time until lastTapTime; it is negative once that moment has passed.
                long curTime = drawPreview.activity.lastTapTime - System.currentTimeMillis();
                // Adding 999 rounds whole seconds up for positive values: 4,001 ms gives 5 and
                // 4,000 ms gives 4. Once the target has passed, e.g. at -500 ms, the result is 0
                // and nothing is drawn.
                toneTimerDiff = (curTime + 999 /*ceiling*/) / 1000; //get timer diff in second
                if (toneTimerDiff > 0) {
                    String toneTimerTxt;
                    drawPreview.paint.setColor(drawPreview.activity.getResources().getColor(R.color.primary_color));
                    drawPreview.paint.setTextSize(60 * scale + 0.5f);
                    drawPreview.paint.setTextAlign(Paint.Align.CENTER);
                    // Values of 60 s or more become h:mm:ss, e.g. 3725 gives 1:02:05; shorter
                    // values show the bare number of seconds.
                    if (toneTimerDiff > 59){
                        final String seconds = String.format(Locale.getDefault(), "%02d", (toneTimerDiff % 60));
                        final String minutes = String.format(Locale.getDefault(), "%02d", (toneTimerDiff / 60) % 60);
                        final String hours = String.valueOf((toneTimerDiff / 60) / 60);
                        toneTimerTxt = hours+":"+minutes+":"+seconds;
                    } else {
                        toneTimerTxt = String.valueOf(toneTimerDiff);
                    }

                    drawPreview.paint.getTextBounds(toneTimerTxt, 0, toneTimerTxt.length(), bound);
                    canvas.save();
                    {
                        // Uses the same clip and baseline as the static timer, so the tone
                        // countdown appears in the same place.
                        canvas.clipRect(0, canvas.getHeight() / 2 - CropImageView.dpToPx(50) - bound.height() - 10, canvas.getWidth(), canvas.getHeight() / 2 - CropImageView.dpToPx(50) + 10);//MARGIN ABOVE TEXT
                        canvas.drawText(toneTimerTxt, canvas.getWidth() / 2, canvas.getHeight() / 2 - CropImageView.dpToPx(50) /**MARGIN ABOVE TEXT**/, drawPreview.paint);
                    }
                    canvas.restore();
                }
            }

            drawPreview.drawFaceRects(canvas);

            SharedPreferences preferences = drawPreview.preferences;
            boolean isStraightLinesEnabled = preferences.getBoolean("preference_straighten", false);

            int rotation;
            // Level gauge: the canvas is rotated about the preview centre by the device angle, and
            // the marks turn yellow when latitude is within 1 degree of zero.
            if (isStraightLinesEnabled && drawPreview.activity != null) {
                float scale2 = drawPreview.activity.getResources().getDisplayMetrics().density;
                double verticalAngle = drawPreview.activity.latitude;
                boolean isVerticalAligned = !(Math.abs(verticalAngle) > 1);
                // Gauge size of 50 dp in pixels, e.g. 150 at density 3; the horizontal arms reach
                // twice this far from the centre.
                int ruleRadius = (int) (50 * scale2 + 0.5f);
                double angle = drawPreview.activity.longitude;
                rotation = drawPreview.activity.getWindowManager().getDefaultDisplay().getRotation();
                // The angle is negated so the gauge turns against the device, and landscape
                // rotations subtract a further 90 degrees.
                angle = -angle;

                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {// landscape
                    angle = angle - 90;
                }

                int cx = previewWidth / 2;
                int cy = previewHeight / 2;

                canvas.save();
                canvas.rotate((float) angle, cx, cy);

                drawPreview.paint.setStyle(Paint.Style.STROKE);

                if (isVerticalAligned) {
                    drawPreview.paint.setColor(Color.YELLOW);
                } else {
                    drawPreview.paint.setColor(Color.WHITE);// DEFAULT ALIGN
                }
                drawPreview.paint.setStrokeWidth(3.0f);


                // Draws a circle of half the radius with short arms outside it: horizontal arms
                // out to twice the radius, vertical arms out to one radius.
                if (isStraightLinesEnabled){
                    /**draw horizontal trace**/
                    canvas.drawLine(cx - ruleRadius*2, cy, (cx - ruleRadius/2), cy, drawPreview.paint);
                    /**draw vertical trace**/
                    canvas.drawLine( cx , cy - ruleRadius, cx, cy - ruleRadius/2, drawPreview.paint);
                    canvas.drawCircle(cx, cy, ruleRadius/2, drawPreview.paint);
                    canvas.drawLine((cx + ruleRadius/2), cy, (cx + ruleRadius*2), cy, drawPreview.paint);
                    canvas.drawLine(cx, (cy + ruleRadius/2), cx, (cy + ruleRadius), drawPreview.paint);
                }

                // The shared paint is left opaque and in STROKE style, and no step in this method
                // sets the style back.
                drawPreview.paint.setAlpha(255);
                drawPreview.paint.setStyle(Paint.Style.STROKE);

                // Undoes the rotation so later frames start from an unrotated canvas.
                canvas.restore();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the parent-supplied sizes are used here, never the measured size from super.
        if (0 == this.ratioWidth || 0 == ratioHeight) {
            this.setMeasuredDimension(width, height);
        } else {
            // Height follows the width, e.g. width 1080 with aspectRatio 0.75 gives 1440.
            this.setMeasuredDimension(width, (int) (((double) width) / aspectRatio));
        }
    }
}
