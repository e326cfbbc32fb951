/*
 * Holds the state of one sticker: its bitmap, source and destination rects, transform matrix,
 * border, rotate, delete and display rects, angle and selection flag, and the paints used to draw
 * them. The delete icon and the second icon are static, so every sticker shares them; the first
 * constructor to find one null loads it. expandBorder grows borderRect in place, and
 * recycleBitmaps frees the sticker's own bitmap along with the shared icons.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.helper.IconChooseHelper;

/**
 * 贴图对象
 */
public final class StickerItem {

    private Paint deletePaint;
    private Paint rotatePaint;

    public Rect boundsRect;

    // 贴图
    public Bitmap stickerBitmap;
    public float scale;
    public Rect sourceRect;
    public RectF destRect;
    public Matrix transformMatrix;
    public RectF tempRect;
    public RectF borderRect;
    public RectF rotateRect;
    public RectF deleteRect;
    public RectF displayRect;
    float angle = 0f;
    public boolean selected = false;

    /**
     * Shared by every sticker; loaded by the first constructor that finds it null.
     */
    public static Bitmap deleteIcon;
    static Bitmap iconBitmap;

    Paint imagePaint;
    Paint borderPaint;

    public StickerItem(Context context) {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setDither(true);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(5f);

        deletePaint = new Paint();
        deletePaint.setColor(Color.RED);
        deletePaint.setAlpha(120);

        rotatePaint = new Paint();
        rotatePaint.setColor(Color.GREEN);
        rotatePaint.setAlpha(120);

        // Because recycleBitmaps sets these to null, the next sticker created reloads them.
        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete_white);
        }

        if (iconBitmap == null) {
            iconBitmap = IconChooseHelper.getIconBitmap(context);
        }
    }

    /**
     * 扩大边框
     */
    public final void expandBorder() {
        // Grows each side by 25 px, so a 100-wide rect becomes 150 wide; borderRect must already
        // be set, and each call adds another 25.
        borderRect.left -= 25f;
        borderRect.right += 25f;
        borderRect.top -= 25f;
        borderRect.bottom += 25f;
    }

    /**
     * 回收贴图Bitmap以及图标对象
     */
    public final void recycleBitmaps() {
        try {
            if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                stickerBitmap.recycle();
                stickerBitmap = null;
            }

            // The icons are static, so recycling them here affects every other sticker as well;
            // nulling them lets a later constructor load fresh copies.
            if (deleteIcon != null && !deleteIcon.isRecycled()) {
                deleteIcon.recycle();
                deleteIcon = null;
            }

            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap.recycle();
                iconBitmap = null;
            }
        } catch (Exception ignored) {
        }
    }
}
