package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Draws what a tool placed over the shown picture into the picture itself. execute(picture) works
 * on a mutable ARGB_8888 copy: drawSticker gets its canvas and the matrix from screen coordinates
 * to picture pixels (the inverse of imageMatrix), and onStickerResult gets the copy, or null when
 * drawing failed.
 */
public abstract class StickerTask extends AsyncTask<Bitmap, Void, Bitmap> {
    /**
     * The image view's matrix (picture pixels to screen) when the edit was committed; null means
     * the picture was shown at its own size and position.
     */
    public Matrix imageMatrix;

    public abstract void drawSticker(Canvas canvas, Matrix matrix);

    public abstract void onStickerResult(Bitmap result);

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap source = params[0];
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            Matrix inverse = new Matrix();
            if (imageMatrix != null && !imageMatrix.invert(inverse)) {
                return null;
            }
            drawSticker(canvas, inverse);
            return result;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onStickerResult(result);
    }
}
