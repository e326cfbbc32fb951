package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.utils.BitmapUtils;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

/**
 * Bakes the tags left on the editor's tag layer into its picture, then saves the picture. The
 * baked tags are taken off the layer. If baking fails, the picture is saved as it was.
 */
public final class TagSaveTask extends StickerTask {
    private final EditPhotoCamSelfie15Activity activity;
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public TagSaveTask(EditPhotoCamSelfie15Activity activity) {
        this.activity = activity;
        if (activity.mainImage != null) {
            imageMatrix = activity.mainImage.getImageViewMatrix();
        }
    }

    @Override
    public void drawSticker(Canvas canvas, Matrix matrix) {
        TagStickerView layer = activity.tagStickerPanel;
        Matrix tagMatrix = new Matrix();
        int childCount = layer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layer.getChildAt(i);
            if (!(child instanceof Tag)) {
                continue;
            }
            // The tag's own transform, then its place in the layer, then layer to picture.
            tagMatrix.set(child.getMatrix());
            tagMatrix.postTranslate(child.getLeft(), child.getTop());
            tagMatrix.postConcat(matrix);
            Bitmap tagBitmap = BitmapUtils.createBitmap(child);
            if (tagBitmap != null) {
                canvas.setDrawFilter(drawFilter);
                canvas.drawBitmap(tagBitmap, tagMatrix, tagPaint);
            }
        }
    }

    @Override
    public void onStickerResult(Bitmap result) {
        if (result != null) {
            activity.setEditedBitmap(result);
            TagStickerView layer = activity.tagStickerPanel;
            layer.removeAllViews();
            layer.setTagCount(0);
            layer.setVisibility(View.GONE);
        }
        activity.saveImage();
    }
}
