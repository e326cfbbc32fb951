/*
 * Runs the same review step as the render's saved-picture callback, reached through a
 * PictureTakenHandler. After a successful save, it opens the review for the path captured at
 * construction, or broadcasts "show_review_picture" when there is no activity. A failed save
 * triggers nothing.
 */
package com.brivolor.library.code.glessential;

import android.content.Intent;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.worker.IWorkerCallback;

class ReviewOnSaveCallback implements IWorkerCallback {
    final PictureTakenHandler handler;
    private final File savedFile;

    ReviewOnSaveCallback(PictureTakenHandler handler) {
        this.handler = handler;
        // Read at construction, so render.outputFile must already be set when this callback is
        // created, as the direct save path in PictureTakenHandler does.
        this.savedFile = handler.render.outputFile;
    }

    @Override
    public final void onComplete(Exception error) {
        if (error == null) {
            if (this.handler.render.activity != null) {
                this.handler.render.activity.openPhotoReview(this.savedFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
