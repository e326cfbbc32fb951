/*
 * Builds a photo collage from a run of captured preview frames. startTimer schedules a CaptureTask
 * on a java.util.Timer. Each run moves to the GL thread, grabs the current frame and passes it to
 * addBitmap, which collects frames until imageCount of them are held. The last frame stops the
 * timer, and the frames are cropped and tiled into one square bitmap by the layout in collageType.
 * The list is then cleared, and the result is saved, set as the latest thumbnail and opened for
 * review. setCollageType must run first, since it sets imageCount and collageType.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.module.CollageIndicatorView;
import com.brivolor.library.code.worker.IWorkerCallback;
import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CollageUtils {

    CameraMainSelfie15Activity activity;
    /**
     * Selected layout, 1 to 6 as matched in addBitmap; the initial 0 matches no case, so nothing
     * is composed until setCollageType picks a layout.
     */
    int collageType = 0;
    CollageIndicatorView indicatorView;
    /**
     * Frames needed for the current layout, set only by setCollageType.
     */
    private int imageCount = 0;
    /**
     * 1 while a CaptureTask is scheduled, 0 otherwise; volatile so a change made on one thread is
     * seen by others, such as the GL thread where CaptureTask calls addBitmap.
     */
    private volatile int timerState = 0;
    /**
     * One Timer reused across runs; only its tasks are cancelled, never the Timer itself, so
     * startTimer can schedule again later.
     */
    private final Timer timer = new Timer();
    /**
     * Task currently scheduled, or null once stopped; CaptureTask checks it before handing a frame
     * to addBitmap.
     */
    TimerTask scheduledTask;

    /**
     * Where the last collage was written; the save callback reads this field when it completes,
     * not a value captured at call time.
     */
    File outputFile = null;

    /**
     * Frames for the collage in capture order; each compose method places them in list order.
     */
    List<Bitmap> bitmaps = new ArrayList();

    public CollageUtils(CameraMainSelfie15Activity article, CollageIndicatorView currentCollageView) {
        this.activity = article;
        this.indicatorView = currentCollageView;
    }

    /**
     * Adds one frame and, when it is the last one needed, builds and saves the collage. With
     * imageCount 4 the threshold is 3: the first three frames are only stored and the indicator
     * shows 1, 2, 3. The fourth arrives while the list holds 3, so it is added and composition
     * starts.
     */
    public final void addBitmap(final Bitmap bitmap) {
        int i = this.imageCount - 1;
        Bitmap bitmap2 = null;
        if (this.bitmaps.size() < i) {
            this.bitmaps.add(bitmap);
            // View updates are posted to the UI thread because CaptureTask calls addBitmap on the
            // GL thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CollageUtils.this.indicatorView.setIndex(CollageUtils.this.bitmaps.size());
                }
            });
            return;
        }
        // Stopping here nulls scheduledTask, so a capture already queued on the GL thread drops
        // its frame instead of adding it to this collage.
        if (isTimerRunning()) {
            stopTimer();
        }
        this.bitmaps.add(bitmap);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                CollageUtils.this.indicatorView.setIndex(0);
            }
        });
        // Each layout reads only the first frame's size and assumes the others match; a type
        // outside 1 to 6 leaves bitmap2 null, so nothing is saved.
        switch (collageType) {
            case 1:
                bitmap2 = composeSideBySide(this.bitmaps);
                break;
            case 2:
                bitmap2 = composeStacked(this.bitmaps);
                break;
            case 3:
                bitmap2 = compose2x2(this.bitmaps);
                break;
            case 4:
                bitmap2 = composeThreeSideBySide(this.bitmaps);
                break;
            case 5:
                bitmap2 = composeThreeStacked(this.bitmaps);
                break;
            case 6:
                bitmap2 = compose3x3(this.bitmaps);
                break;
        }
        // Clears the list so the next frame starts a new collage; the composed bitmap holds its
        // own copy of the drawn pixels.
        reset();
        if (bitmap2 != null) {
            // Any exception from saving or building the thumbnail is swallowed, leaving the
            // capture without a review or thumbnail update.
            try {
                this.outputFile = this.activity.storage.getOutputFile(MediaFileUtils.getImageFileName());
                // On a save error the callback returns quietly. On success it opens the review
                // screen for the saved path, or broadcasts show_review_picture when the activity
                // reference is null.
                BitmapSaver.saveBitmap(bitmap2, this.outputFile.getAbsolutePath(), new IWorkerCallback() {
                    @Override
                    public final void onComplete(Exception exc) {
                        if (exc != null) {
                            return;
                        }
                        if (CollageUtils.this.activity != null) {
                            CollageUtils.this.activity.openPhotoReview(CollageUtils.this.outputFile.getAbsolutePath());
                        } else {
                            LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
                        }
                    }
                });
                // The renderer gets the file and a thumbnail right away, without waiting for the
                // save callback.
                this.activity.cameraView.renderer.setLatestFile(this.outputFile);
                // Thumbnail scaled to 100 px wide
                float scale = ((float) 100) / ((float) bitmap2.getWidth());
                // Example: a 2160 x 2160 collage gives a scale of 100/2160, about 0.046, so the
                // thumbnail is 100 x 100, since every layout is square.
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                this.activity.galleryImageSet = true;
                this.activity.cameraView.renderer.setLatestThumbnail(this.outputFile.getAbsolutePath(), Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true));
                this.activity.setGalleryPulse(false);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * One capture step: runs on the Timer thread and moves the work to the GL thread, where the
     * renderer's frame can be read.
     */
    public class CaptureTask extends TimerTask {
        /**
         * Capture period; a positive value makes each capture play the shutter flash.
         */
        final long intervalMillis;

        CaptureTask(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        @Override
        public final void run() {
            CollageUtils.this.activity.glRender.runOnGlThread(new Runnable() {
                @Override
                public final void run() {
                    CollageUtils.this.activity.glRender.renderFrame();
                    Bitmap frame = CollageUtils.this.activity.glRender.frameToBitmap(CollageUtils.this.activity.glRender.getCurrentFrame());
                    // A null scheduledTask means stopTimer ran after this capture was queued, so
                    // the frame is discarded rather than starting a new collage.
                    if (CollageUtils.this.scheduledTask != null) {
                        if (CaptureTask.this.intervalMillis > 0) {
                            // The flash runs on the UI thread, and any failure in it is ignored so
                            // the frame is still added.
                            CollageUtils.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        CollageUtils.this.activity.playShutterFlash();
                                    } catch (Exception unused) {
                                    }
                                }
                            });
                        }
                        CollageUtils.this.addBitmap(frame);
                    }
                }
            });
        }
    }

    /**
     * Two frames side by side in a height x height square, each kept at full height as a centred
     * strip half the height wide. For 1080 x 1920 frames the strip is 960 wide starting at x 60,
     * and the strips land at x 0 and 960 of a 1920 x 1920 output. Frames narrower than half their
     * height make Bitmap.createBitmap throw IllegalArgumentException.
     */
    private static Bitmap composeSideBySide(List<Bitmap> list) {
        int width = list.get(0).getWidth();
        int height = list.get(0).getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        int i = height / 2;
        int i2 = (width - i) / 2;
        Bitmap createBitmap2 = Bitmap.createBitmap(list.get(0), i2, 0, i, height);
        Bitmap createBitmap3 = Bitmap.createBitmap(list.get(1), i2, 0, i, height);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        canvas.drawBitmap(createBitmap3, (float) i, 0.0f, paint);
        // Only the temporary strips are recycled here; the input frames are not.
        createBitmap2.recycle();
        createBitmap3.recycle();
        return createBitmap;
    }

    /**
     * Two frames stacked in a width x width square, each cropped to a vertically centred band half
     * the width tall. For 1080 x 1920 frames the band is 540 tall from y 690, drawn at y 0 and 540
     * of a 1080 x 1080 output.
     */
    private static Bitmap composeStacked(List<Bitmap> list) {
        int width = list.get(0).getWidth();
        int height = list.get(0).getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        int i = width / 2;
        int i2 = (height - i) / 2;
        Bitmap createBitmap2 = Bitmap.createBitmap(list.get(0), 0, i2, width, i);
        Bitmap createBitmap3 = Bitmap.createBitmap(list.get(1), 0, i2, width, i);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        canvas.drawBitmap(createBitmap3, 0.0f, (float) i, paint);
        createBitmap2.recycle();
        createBitmap3.recycle();
        return createBitmap;
    }

    /**
     * Four centred square crops, each width x width, tiled two by two in reading order. For 1080 x
     * 1920 frames the crop starts at y 420 and the output is 2160 x 2160. Frames wider than tall
     * give a negative offset, and the crop throws.
     */
    private static Bitmap compose2x2(List<Bitmap> list) {
        int width = list.get(0).getWidth();
        int height = list.get(0).getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width * 2, width * 2, Bitmap.Config.ARGB_8888);
        int i = (height - width) / 2;
        Bitmap createBitmap2 = Bitmap.createBitmap(list.get(0), 0, i, width, width);
        Bitmap createBitmap3 = Bitmap.createBitmap(list.get(1), 0, i, width, width);
        Bitmap createBitmap4 = Bitmap.createBitmap(list.get(2), 0, i, width, width);
        Bitmap createBitmap5 = Bitmap.createBitmap(list.get(3), 0, i, width, width);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        canvas.drawBitmap(createBitmap3, (float) width, 0.0f, paint);
        canvas.drawBitmap(createBitmap4, 0.0f, (float) width, paint);
        canvas.drawBitmap(createBitmap5, (float) width, (float) width, paint);
        createBitmap2.recycle();
        createBitmap3.recycle();
        createBitmap4.recycle();
        createBitmap5.recycle();
        return createBitmap;
    }

    /**
     * Three centred vertical strips, each a third of the height wide, across a height x height
     * square. For 1080 x 1920 frames the strips are 640 wide from x 220 and land at x 0, 640 and
     * 1280.
     */
    private static Bitmap composeThreeSideBySide(List<Bitmap> list) {
        int width = list.get(0).getWidth();
        int height = list.get(0).getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        int i = height / 3;
        int i2 = (width - i) / 2;
        Bitmap createBitmap2 = Bitmap.createBitmap(list.get(0), i2, 0, i, height);
        Bitmap createBitmap3 = Bitmap.createBitmap(list.get(1), i2, 0, i, height);
        Bitmap createBitmap4 = Bitmap.createBitmap(list.get(2), i2, 0, i, height);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        canvas.drawBitmap(createBitmap3, (float) i, 0.0f, paint);
        canvas.drawBitmap(createBitmap4, (float) ((height * 2) / 3), 0.0f, paint);
        createBitmap2.recycle();
        createBitmap3.recycle();
        createBitmap4.recycle();
        return createBitmap;
    }

    /**
     * Three centred horizontal bands, each a third of the width tall, down a width x width square.
     * For 1080 x 1920 frames the bands are 360 tall from y 780 and land at y 0, 360 and 720.
     */
    private static Bitmap composeThreeStacked(List<Bitmap> list) {
        int width = list.get(0).getWidth();
        int height = list.get(0).getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        int i = width / 3;
        int i2 = (height - i) / 2;
        Bitmap createBitmap2 = Bitmap.createBitmap(list.get(0), 0, i2, width, i);
        Bitmap createBitmap3 = Bitmap.createBitmap(list.get(1), 0, i2, width, i);
        Bitmap createBitmap4 = Bitmap.createBitmap(list.get(2), 0, i2, width, i);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        canvas.drawBitmap(createBitmap3, 0.0f, (float) i, paint);
        canvas.drawBitmap(createBitmap4, 0.0f, (float) ((width * 2) / 3), paint);
        createBitmap2.recycle();
        createBitmap3.recycle();
        createBitmap4.recycle();
        return createBitmap;
    }

    /**
     * Nine centred square crops tiled three by three, rows filled left to right from the top. For
     * 1080 x 1920 frames the crops start at y 420 and the output is 3240 x 3240.
     */
    private static Bitmap compose3x3(List<Bitmap> list) {
        int width = list.get(0).getWidth();
        int height = list.get(0).getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width * 3, width * 3, Bitmap.Config.ARGB_8888);
        int i = (height - width) / 2;
        Bitmap createBitmap2 = Bitmap.createBitmap(list.get(0), 0, i, width, width);
        Bitmap createBitmap3 = Bitmap.createBitmap(list.get(1), 0, i, width, width);
        Bitmap createBitmap4 = Bitmap.createBitmap(list.get(2), 0, i, width, width);
        Bitmap createBitmap5 = Bitmap.createBitmap(list.get(3), 0, i, width, width);
        Bitmap createBitmap6 = Bitmap.createBitmap(list.get(4), 0, i, width, width);
        Bitmap createBitmap7 = Bitmap.createBitmap(list.get(5), 0, i, width, width);
        Bitmap createBitmap8 = Bitmap.createBitmap(list.get(6), 0, i, width, width);
        Bitmap createBitmap9 = Bitmap.createBitmap(list.get(7), 0, i, width, width);
        Bitmap createBitmap10 = Bitmap.createBitmap(list.get(8), 0, i, width, width);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        canvas.drawBitmap(createBitmap3, (float) width, 0.0f, paint);
        canvas.drawBitmap(createBitmap4, (float) (width * 2), 0.0f, paint);
        canvas.drawBitmap(createBitmap5, 0.0f, (float) width, paint);
        canvas.drawBitmap(createBitmap6, (float) width, (float) width, paint);
        canvas.drawBitmap(createBitmap7, (float) (width * 2), (float) width, paint);
        canvas.drawBitmap(createBitmap8, 0.0f, (float) (width * 2), paint);
        canvas.drawBitmap(createBitmap9, (float) width, (float) (width * 2), paint);
        canvas.drawBitmap(createBitmap10, (float) (width * 2), (float) (width * 2), paint);
        createBitmap2.recycle();
        createBitmap3.recycle();
        createBitmap4.recycle();
        createBitmap5.recycle();
        createBitmap6.recycle();
        createBitmap7.recycle();
        createBitmap8.recycle();
        createBitmap9.recycle();
        createBitmap10.recycle();
        return createBitmap;
    }

    /**
     * Switching layout drops the frames already collected and stops capture, then sets the frame
     * count: 2 for types 1 and 2, 4 for 3, 3 for 4 and 5, and 9 for 6. Any other value leaves
     * imageCount unchanged, and passing the current type does nothing.
     */
    public final void setCollageType(int i) {
        if (this.collageType != i) {
            this.collageType = i;
            reset();
            int i2 = this.collageType;
            if (i2 == 1) {
                this.imageCount = 2;
            } else if (i2 == 2) {
                this.imageCount = 2;
            } else if (i2 == 3) {
                this.imageCount = 4;
            } else if (i2 == 4) {
                this.imageCount = 3;
            } else if (i2 == 5) {
                this.imageCount = 3;
            } else if (i2 == 6) {
                this.imageCount = 9;
            }
            this.indicatorView.setCollageFlag(i);
        }
    }

    /**
     * Clears the collected frames and stops any capture; runs after each collage and on every
     * layout change.
     */
    public final void reset() {
        this.bitmaps.clear();
        if (isTimerRunning()) {
            stopTimer();
        }
    }

    /**
     * Marks capture as running and schedules a fresh CaptureTask whose first run comes one period
     * from now, then once every period. java.util.Timer rejects a period of zero or less with
     * IllegalArgumentException.
     */
    public final void startTimer(long period) {
        this.timerState = 1;
        TimerTask task = new CaptureTask(period);
        this.scheduledTask = task;
        this.timer.schedule(task, period, period);
    }

    /**
     * Cancelling stops further runs, and nulling scheduledTask makes a run already queued on the
     * GL thread discard its frame.
     */
    private void stopTimer() {
        if (isTimerRunning()) {
            TimerTask task = this.scheduledTask;
            if (task != null) {
                task.cancel();
                this.scheduledTask = null;
            }
            this.timerState = 0;
        }
    }

    private boolean isTimerRunning() {
        return this.timerState == 1;
    }
}
