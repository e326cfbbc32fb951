/*
 * After a successful save, opens the review for the file the render pointed at when this callback
 * was created. If the render has no activity, it broadcasts "show_review_picture" instead. A
 * non-null error triggers nothing.
 */
package com.brivolor.library.code.glessential;

import android.content.Intent;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.worker.IWorkerCallback;

class PictureSavedCallback implements IWorkerCallback {
    final GLRender render;
    private final File savedFile;

    PictureSavedCallback(GLRender render) {
        this.render = render;
        // Captured now, so a later change to render.outputFile does not alter which path is
        // reviewed.
        this.savedFile = render.outputFile;
    }

    @Override
    public final void onComplete(Exception error) {
        if (error == null) {
            if (this.render.activity != null) {
                this.render.activity.openPhotoReview(this.savedFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
