package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Turns the frame page's on-screen composite into the new picture. The composite is as large as
 * the frame view shows the picture; it is scaled back to the picture's own resolution (the size
 * of picture). frameMatrix is the main image view's matrix, which fits the picture at another
 * size than the frame view, so it is not used for that. onEditFinished gets the result, or null
 * when there was nothing to use.
 */
public abstract class FrameTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Matrix frameMatrix;
    /** The picture the composite was made from; the result has its width and height. */
    public Bitmap picture;

    public abstract void onEditFinished(Bitmap bitmap);

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap composite = params[0];
        if (composite == null || composite.isRecycled()) {
            return null;
        }
        try {
            int width = picture.getWidth();
            int height = picture.getHeight();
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
