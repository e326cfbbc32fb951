/*
 * Takes the camera's JPEG bytes and picks one save path. Indicator mode 2 outside save-to-gallery,
 * collage mode 4 and the front camera each go to an async frame task. An active filter or effect
 * mode sends the picture to a task on the GL thread. Otherwise the bytes are mirrored, overlaid,
 * time-stamped and watermarked as the preferences ask, then saved with a thumbnail and opened for
 * review.
 */
package com.brivolor.library.code.glessential;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.MediaFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

class PictureTakenHandler implements GLRender.PictureCallback {
    final GLRender render;

    PictureTakenHandler(GLRender render) {
        this.render = render;
    }

    @Override
    public final void onPictureTaken(byte[] data) {
        // Cleared below only when both the date and the time stamp formats are set to none.
        boolean stamp = true;
        SharedPreferences preferences;
        boolean mirror;
        try {
            // These checks run in this order and each returns after queuing. So mode 2 wins over
            // collage, and both win over the front-camera task.
            if (IndicatorUtils.getIndicatorMode() == 2 && !CameraApplication.isSaveToGallery) {
                this.render.asyncClb(new SquareFrameSaveTask(this));
                return;
            }
            if (IndicatorUtils.getIndicatorMode() == 4 && this.render.activity.collageEnabled) {
                this.render.asyncClb(new CollageFrameTask(this));
                return;
            }
            if (this.render.isFrontCamera) {
                this.render.asyncClb(new FrontCameraFrameSaveTask(this));
                return;
            }
            if (this.render.activity == null) {
                return;
            }
            // Marks saving as under way; the direct save path and the failure handler below set it
            // back to false.
            this.render.activity.setSavingState(true);
            preferences = PreferenceManager.getDefaultSharedPreferences(this.render.activity);
            // Mirroring counts as on when the preference was never set.
            mirror = preferences.getBoolean("preference_f_camera_mirror", true);
        } catch (OutOfMemoryError e) {
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Bitmap bitmap = null;
            // With a filter or effect mode, the bytes go to a temp file that later steps read the
            // EXIF from. A front-camera image is mirrored, otherwise null is passed, and the rest
            // runs through queueEvent on the GL thread.
            if (this.render.filterType != FilterType.NONE || this.render.effectMode != 0) {
                File file = writeTempFile(data);
                Bitmap mirrored = this.render.isFrontCamera ? GLRender.mirrorBitmap(data, null, file) : bitmap;
                this.render.activity.glSurfaceView.queueEvent(new FilteredPictureSaveTask(this, data, mirrored, file));
                return;
            }
            boolean overlay = this.render.activity.isOverlayEnabled();
            if (preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none")
                    .equals("preference_stamp_dateformat_none")
                    && preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none")
                    .equals("preference_stamp_timeformat_none")) {
                stamp = false;
            }
            // With mirroring on and no overlay, this path skips the temp file and the stamp and
            // watermark steps below. It hands the bytes and any mirrored bitmap to
            // MirroredPictureSaveTask on the GL thread.
            if (mirror && !overlay) {
                Bitmap mirrored = this.render.isFrontCamera ? GLRender.mirrorBitmap(data, null, null) : null;
                preferences.getBoolean("preference_photo_location_watermark", false);
                preferences.getBoolean("preference_photo_watermark", false);
                this.render.activity.glSurfaceView.queueEvent(new MirroredPictureSaveTask(this, data, mirrored, null));
                return;
            }
            // Each step below takes the bitmap so far (null if none) and the temp file, and
            // returns the next bitmap. The order is mirror, overlay, time stamp, location
            // watermark, then watermark.
            File file = writeTempFile(data);
            // This point is reached only with mirroring off or an overlay on, so a front-camera
            // shot is mirrored here only in the overlay case.
            if (this.render.isFrontCamera && mirror) {
                bitmap = GLRender.mirrorBitmap(data, null, file);
            }
            if (overlay) {
                bitmap = this.render.applyOverlay(data, bitmap, file);
            }
            if (stamp) {
                bitmap = this.render.applyTimeStamp(data, bitmap, file, new Date());
            }
            if (preferences.getBoolean("preference_photo_location_watermark", false)) {
                bitmap = this.render.applyLocationWatermark(data, bitmap, file, stamp);
            }
            if (preferences.getBoolean("preference_photo_watermark", false)) {
                bitmap = this.render.applyWatermark(data, bitmap, file, stamp);
            }
            // An activity effect or a pending effect still sends the processed bitmap to the GL
            // thread instead of saving it here.
            if (this.render.filterType != FilterType.NONE || this.render.effectMode != 0
                    || this.render.activity.hasActiveEffect() || this.render.isEffectPending()) {
                this.render.activity.glSurfaceView.queueEvent(new OverlaidPictureSaveTask(this, data, bitmap, file));
                return;
            }
            try {
                if (render.activity != null) {
                    render.outputFile = render.activity.storage.getOutputFile(MediaFileUtils.getImageFileName());
                    ReviewOnSaveCallback callback = new ReviewOnSaveCallback(this);
                    // A bitmap is encoded by BitmapSaver. Without one, the camera bytes are
                    // written as they are on a new thread, after prepareFile readies the path.
                    if (bitmap != null) {
                        BitmapSaver.saveBitmap(bitmap, render.outputFile.getAbsolutePath(), callback);
                    } else {
                        String absolutePath = render.outputFile.getAbsolutePath();
                        BitmapSaver.prepareFile(absolutePath);
                        new Thread(new JpegWriteTask(this, absolutePath, data, callback)).start();
                    }
                    // Set right away, while the write may still be running on another thread.
                    render.setLatestFile(render.outputFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = false;
                    // Decodes at one sixteenth of each side; for example, a 4000 by 3000 picture
                    // gives a thumbnail source of roughly 250 by 187.
                    options.inSampleSize = 16;
                    if (bitmap != null) {
                        // When a bitmap exists, the thumbnail comes from a quality-60 JPEG
                        // re-encode of it, and data is overwritten with those bytes.
                        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, compressed);
                        data = compressed.toByteArray();
                    }
                    render.setLatestThumbnail(render.outputFile.getAbsolutePath(),
                            GLRender.createThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length, options), data,
                                    render.outputFile));
                    // With an activity, the saving state is cleared and the call ends; the
                    // gallery-animation broadcast goes out only if the activity is null by now.
                    if (render.activity != null) {
                        render.activity.setSavingState(false);
                        return;
                    }
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                            .sendBroadcast(new Intent("close_gallery_animation"));
                }
            } catch (Exception e) {
                // saving failures are logged and the saving state is cleared
                e.printStackTrace();
                if (render.activity != null) {
                    render.activity.setSavingState(false);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                this.render.activity.isOverlayEnabled();
                this.render.activity.setSavingState(false);
            } catch (OutOfMemoryError e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCaptureFinished() {
        // Queues a DrawnFrameSaveTask through asyncClb and does no further work here.
        this.render.asyncClb(new DrawnFrameSaveTask(this));
    }

    /** The camera's bytes in a new temporary file, which the later steps read the EXIF from. */
    private static File writeTempFile(byte[] data) throws IOException {
        // The empty suffix gives a name with no extension. Try-with-resources closes the stream
        // even if the write throws, and that exception then leaves the method.
        File file = File.createTempFile("scamera_exif", "");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(data);
        }
        return file;
    }
}
