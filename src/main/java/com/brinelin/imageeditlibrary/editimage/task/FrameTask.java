package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Turns the frame page's on-screen composite into the new picture. The composite is as large as
 * the picture appears on screen; with frameMatrix (the image view's matrix, picture pixels to
 * screen) it is scaled back to the picture's resolution. onEditFinished gets the result, or null
 * when there was nothing to use.
 */
public abstract class FrameTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Matrix frameMatrix;

    public abstract void onEditFinished(Bitmap bitmap);

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap composite = params[0];
        if (composite == null || composite.isRecycled()) {
            return null;
        }
        try {
            float scaleX = 1f;
            float scaleY = 1f;
            if (frameMatrix != null) {
                float[] values = new float[9];
                frameMatrix.getValues(values);
                if (values[Matrix.MSCALE_X] > 0f && values[Matrix.MSCALE_Y] > 0f) {
                    scaleX = values[Matrix.MSCALE_X];
                    scaleY = values[Matrix.MSCALE_Y];
                }
            }
            int width = Math.max(1, Math.round(composite.getWidth() / scaleX));
            int height = Math.max(1, Math.round(composite.getHeight() / scaleY));
            if (width == composite.getWidth() && height == composite.getHeight()) {
                return composite.copy(Bitmap.Config.ARGB_8888, true);
            }
            return Bitmap.createScaledBitmap(composite, width, height, true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onEditFinished(bitmap);
    }
}
