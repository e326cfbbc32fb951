package com.brivolor.library.code.glessential;

import android.content.Intent;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.worker.IWorkerCallback;

/**
 * Completion callback for the direct save in onPictureTaken. On success it opens review or, with
 * no activity, broadcasts show_review_picture.
 */
class GLRender$4$3 implements IWorkerCallback {
    final GLRender$4 this$1;
    private final File savedFile;

    GLRender$4$3(GLRender$4 this$1) {
        this.this$1 = this$1;
        this.savedFile = this$1.this$0.outputFile;
    }

    @Override
    public final void onComplete(Exception p1) {
        // A non-null exception means the save failed, and nothing is shown.
        if (p1 == null) {
            if (this.this$1.this$0.activity != null) {
                this.this$1.this$0.activity.openPhotoReview(this.savedFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
