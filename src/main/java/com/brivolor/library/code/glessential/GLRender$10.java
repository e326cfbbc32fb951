package com.brivolor.library.code.glessential;

import android.content.Intent;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.worker.IWorkerCallback;

/**
 * On a successful save, opens the output file in photo review. With no activity, it broadcasts
 * show_review_picture instead.
 */
class GLRender$10 implements IWorkerCallback {
    final GLRender this$0;
    private final File savedFile;

    GLRender$10(GLRender render) {
        this.this$0 = render;
        this.savedFile = render.outputFile;
    }

    @Override
    public final void onComplete(Exception p1) {
        // A non-null exception means the save failed, and nothing is shown.
        if (p1 == null) {
            if (this.this$0.activity != null) {
                this.this$0.activity.openPhotoReview(this.savedFile.getAbsolutePath());
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_review_picture"));
            }
        }
    }
}
