/*
 * Turns each tag child of the activity's tag layer into a bitmap and a matrix while the task is
 * built, so the background drawing reads only these copies and no views. drawSticker maps each
 * bitmap from the layer into picture pixels with the inverse of the image view matrix captured
 * here. onStickerResult hands the result to the activity and empties the layer before saving.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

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
    private final List<Bitmap> tagBitmaps = new ArrayList<>();
    private final List<Matrix> tagMatrices = new ArrayList<>();

    public TagSaveTask(EditPhotoCamSelfie15Activity activity) {
        this.activity = activity;
        if (activity.mainImage != null) {
            // Without a main image, imageMatrix stays null and layer coordinates are used as
            // picture pixels.
            imageMatrix = activity.mainImage.getImageViewMatrix();
        }
        TagStickerView layer = activity.tagStickerPanel;
        int childCount = layer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layer.getChildAt(i);
            if (!(child instanceof Tag)) {
                continue;
            }
            // The tag's own transform, then its place in the layer; layer to picture is added when drawn.
            Matrix tagMatrix = new Matrix(child.getMatrix());
            // Example: an untransformed tag at left 100, top 50 gets a plain translation by (100,
            // 50).
            tagMatrix.postTranslate(child.getLeft(), child.getTop());
            Bitmap tagBitmap = BitmapUtils.createBitmap(child);
            // A tag with no laid-out size gives null and is skipped; both lists grow together, so
            // index i pairs a bitmap with its matrix.
            if (tagBitmap != null) {
                tagBitmaps.add(tagBitmap);
                tagMatrices.add(tagMatrix);
            }
        }
    }

    @Override
    public void drawSticker(Canvas canvas, Matrix matrix) {
        // One matrix is reused for every tag; set overwrites whatever the previous tag left in it.
        Matrix tagMatrix = new Matrix();
        for (int i = 0; i < tagBitmaps.size(); i++) {
            tagMatrix.set(tagMatrices.get(i));
            // Tag to layer first, then layer to picture: if the picture is shown at half size, the
            // inverse doubles, so layer point (100, 50) lands on pixel (200, 100).
            tagMatrix.postConcat(matrix);
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(tagBitmaps.get(i), tagMatrix, tagPaint);
        }
    }

    @Override
    public void onStickerResult(Bitmap result) {
        // A null result leaves the tags on the layer as they were.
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
