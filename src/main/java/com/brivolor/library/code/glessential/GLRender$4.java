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
import java.util.Date;

/**
 * Handles the captured image bytes. Special modes go to async handlers; otherwise the picture is
 * processed and either queued to the GL thread or saved directly.
 */
class GLRender$4 implements GLRender.PictureCallback {
    final GLRender this$0;

    GLRender$4(GLRender this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onPictureTaken(byte[] p1) {
        boolean stamp = true;
        SharedPreferences preferences;
        boolean mirror;
        try {
            // Checked in this order: indicator mode 2 unless saving to gallery, then mode 4 with
            // collage, then front camera. Each one hands off and returns before anything below
            // runs.
            if (IndicatorUtils.getIndicatorMode() == 2 && !CameraApplication.isSaveToGallery) {
                this.this$0.asyncClb(new GLRender$4$1(this));
                return;
            }
            if (IndicatorUtils.getIndicatorMode() == 4 && this.this$0.activity.collageEnabled) {
                this.this$0.asyncClb(new GLRender$4$2(this));
                return;
            }
            if (this.this$0.isFrontCamera) {
                this.this$0.asyncClb(new GLRender$4$8(this));
                return;
            }
            if (this.this$0.activity == null) {
                return;
            }
            // Saving state is cleared only at the end of the direct-save path below.
            this.this$0.activity.setSavingState(true);
            preferences = PreferenceManager.getDefaultSharedPreferences(this.this$0.activity);
            mirror = preferences.getBoolean("preference_f_camera_mirror", true);
        } catch (OutOfMemoryError e) {
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Bitmap bitmap = null;
            // With a filter or effect mode active, the bytes are written to a temp file. The rest
            // of the work then runs on the GL thread through queueEvent.
            if (this.this$0.filterType != FilterType.NONE || this.this$0.effectMode != 0) {
                File file = File.createTempFile("scamera_exif", "");
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    stream.write(p1);
                    stream.flush();
                } finally {
                    stream.close();
                }
                Bitmap mirrored = this.this$0.isFrontCamera ? GLRender.mirrorBitmap(p1, null, file) : bitmap;
                this.this$0.activity.glSurfaceView.queueEvent(new GLRender$4$7(this, p1, mirrored, file));
                return;
            }
            boolean overlay = this.this$0.activity.isOverlayEnabled();
            if (preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none")
                    .equals("preference_stamp_dateformat_none")
                    && preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none")
                    .equals("preference_stamp_timeformat_none")) {
                stamp = false;
            }
            // With mirroring on and no overlay, the bytes go to the GL thread without a temp file.
            if (mirror && !overlay) {
                Bitmap mirrored = this.this$0.isFrontCamera ? GLRender.mirrorBitmap(p1, null, null) : null;
                preferences.getBoolean("preference_photo_location_watermark", false);
                preferences.getBoolean("preference_photo_watermark", false);
                this.this$0.activity.glSurfaceView.queueEvent(new GLRender$4$6(this, p1, mirrored, null));
                return;
            }
            // Each step below gets the original bytes, the temp file and the bitmap from the
            // previous step. The bitmap starts as null.
            File file = File.createTempFile("scamera_exif", "");
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(p1);
                stream.flush();
            } finally {
                stream.close();
            }
            if (this.this$0.isFrontCamera && mirror) {
                bitmap = GLRender.mirrorBitmap(p1, null, file);
            }
            // Runs in a fixed order: overlay, timestamp, location watermark, then watermark.
            if (overlay) {
                bitmap = this.this$0.applyOverlay(p1, bitmap, file);
            }
            if (stamp) {
                bitmap = this.this$0.applyTimeStamp(p1, bitmap, file, new Date());
            }
            if (preferences.getBoolean("preference_photo_location_watermark", false)) {
                bitmap = this.this$0.applyLocationWatermark(p1, bitmap, file, stamp);
            }
            if (preferences.getBoolean("preference_photo_watermark", false)) {
                bitmap = this.this$0.applyWatermark(p1, bitmap, file, stamp);
            }
            if (this.this$0.filterType != FilterType.NONE || this.this$0.effectMode != 0
                    || this.this$0.activity.hasActiveEffect() || this.this$0.isEffectPending()) {
                this.this$0.activity.glSurfaceView.queueEvent(new GLRender$4$5(this, p1, bitmap, file));
                return;
            }
            GLRender render = this.this$0;
            try {
                if (render.activity != null) {
                    render.outputFile = render.activity.storage.getOutputFile(MediaFileUtils.getImageFileName());
                    GLRender$4$3 callback = new GLRender$4$3(this);
                    // A finished bitmap is saved by BitmapSaver. Otherwise prepareFile sets up the
                    // path and the raw bytes are written on a new thread.
                    if (bitmap != null) {
                        BitmapSaver.saveBitmap(bitmap, render.outputFile.getAbsolutePath(), callback);
                    } else {
                        String absolutePath = render.outputFile.getAbsolutePath();
                        BitmapSaver.prepareFile(absolutePath);
                        new Thread(new GLRender$4$4(this, absolutePath, p1, callback)).start();
                    }
                    render.setLatestFile(render.outputFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = false;
                    // Decodes at 1/16 of width and height; for example, 4096x3072 becomes 256x192.
                    options.inSampleSize = 16;
                    if (bitmap != null) {
                        // When a bitmap exists, the thumbnail comes from a quality-60 JPEG
                        // re-encode of it, and p1 is overwritten with those bytes.
                        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, compressed);
                        p1 = compressed.toByteArray();
                    }
                    render.setLatestThumbnail(render.outputFile.getAbsolutePath(),
                            GLRender.createThumbnail(BitmapFactory.decodeByteArray(p1, 0, p1.length, options), p1,
                                    render.outputFile));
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
                this.this$0.activity.isOverlayEnabled();
                this.this$0.activity.setSavingState(false);
            } catch (OutOfMemoryError e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCaptureFinished() {
        // Completion handling is passed to asyncClb.
        this.this$0.asyncClb(new GLRender$4$9(this));
    }
}
