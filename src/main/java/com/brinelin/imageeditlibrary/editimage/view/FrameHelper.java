/*
 * Prepares a transparent canvas the size of an image, onto which FrameView stitches frame pieces
 * loaded from a shape directory. The constructor chooses an orientation from the aspect ratio:
 * Vertical when width <= height, Horizontal otherwise, None when either side is not positive. It
 * also derives a scale from a 640x640 template and a centering offset. FrameView sets frameIndex,
 * currentDir and filePrefix, loads the pieces through loadBitmap and the file name getters, then
 * draws them through matrix and paint onto canvas. The static frameDir and textureDir are shared
 * by every instance and are overwritten by each constructor.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.util.resource.ShapeResourceUtils;

import java.io.File;
import java.util.Objects;

public final class FrameHelper {

    /** 边框宽 */
    private final int targetWidth;

    /** 边框高 */
    private final int targetHeight;

    /**
     * Ratio of the image's shorter side to the 640 template, so pieces drawn at this scale span
     * the short side exactly; 0 when direction is None.
     */
    float scale;

    Direction direction = Direction.None;

    /** 边框绘制方向 */
    public enum Direction {
        /** 不绘制 */
        None,
        /** 水平方向 */
        Horizontal,
        /** 垂直方向 */
        Vertical;
    }

    /**
     * Half the difference between the long and short side, rounded. For a 320x480 image it is
     * Math.round(160 * 0.5f) = 80, which is where the stitched center starts along the long axis.
     */
    float offset;

    private int width;

    private int height;

    Matrix matrix;

    /** 绘制边框需要的画笔 */
    Paint paint;

    String frameIndex;

    /** 绘制边框的画布 */
    public Bitmap canvasBitmap;

    /** FrameView需要的画布，用来绘制边框 */
    Canvas canvas;

    public static String frameDir;
    public static String textureDir;
    /**
     * Starts as whatever frameDir holds when the instance is created, because field initializers
     * run before the constructor body; FrameView.setCategory later replaces it together with
     * filePrefix.
     */
    String currentDir = frameDir;
    String filePrefix = "shape_frame_";

    /**
     * Reads the directories through the application context, so the static paths do not keep a
     * reference to the view's own context.
     */
    private FrameHelper(FrameView frameView) {
        targetWidth = 640;
        targetHeight = 640;

        Context context = frameView.getContext().getApplicationContext();
        frameDir = ShapeResourceUtils.getFrameDir(context);
        textureDir = ShapeResourceUtils.getTextureDir(context);
    }

    public FrameHelper(FrameView frameView, int width, int height) {
        this(frameView);

        this.width = width;
        this.height = height;

        // If allocation runs out of memory, canvasBitmap, canvas, paint and matrix all stay null;
        // FrameView checks canvasBitmap before it stitches anything.
        try {
            canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(canvasBitmap);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            matrix = new Matrix();
        } catch (OutOfMemoryError ignored) {
        }

        // A square image takes the Vertical branch with offset 0. The else-if below is always true
        // when it is reached.
        if (this.width > 0 && this.height > 0) {
            if (this.width <= this.height) {
                direction = Direction.Vertical;
                offset = Math.round((this.height - this.width) * 0.5f);
            } else if (this.height < this.width) {
                direction = Direction.Horizontal;
                offset = Math.round((this.width - this.height) * 0.5f);
            }
        } else {
            direction = Direction.None;
        }

        Objects.toString(direction);
        LogUtil.log();

        // Scale divides the shorter side by the template: 1280x720 is Horizontal, so 720 / 640 =
        // 1.125; 320x480 is Vertical, so 320 / 640 = 0.5.
        if (direction == Direction.None) {
            scale = 0f;
        } else if (direction == Direction.Vertical) {
            scale = 1f * this.width / targetWidth;
        } else if (direction == Direction.Horizontal) {
            scale = 1f * this.height / targetHeight;
        }

        LogUtil.log();
    }

    public Bitmap centerBitmap;
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    public Bitmap topBitmap;
    public Bitmap bottomBitmap;

    // 加载边框Bitmap
    public final Bitmap loadBitmap(String fileName) {
        try {
            String separator = File.separator;
            LogUtil.log();
            // Joins currentDir and the name with the platform separator. BitmapFactory.decodeFile
            // returns null for a missing or undecodable file, and an out-of-memory error also ends
            // in null.
            return BitmapFactory.decodeFile(currentDir + File.separator + fileName);
        } catch (Exception | OutOfMemoryError ignored) {
        }
        return null;
    }

    // 文件名：编号.png
    public final String getMainFileName() {
        // With prefix "shape_frame_" and frameIndex "03" this gives "shape_frame_03.png"; the
        // side-piece getters below insert "_left", "_right", "_top" or "_bottom" before ".png".
        return filePrefix + frameIndex + ".png";
    }

    // 方向：水平方向，需要3张图
    // 左边框：编号_left.png
    public final String getLeftFileName() {
        return filePrefix + frameIndex + "_left" + ".png";
    }

    // 右边框：编号_right.png
    public final String getRightFileName() {
        return filePrefix + frameIndex + "_right" + ".png";
    }

    // 方向：垂直方向，分别以上下两张图片为范本
    // 上边框：编号_top.png
    public final String getTopFileName() {
        return filePrefix + frameIndex + "_top" + ".png";
    }

    // 下边框：编号_bottom.png
    public final String getBottomFileName() {
        return filePrefix + frameIndex + "_bottom" + ".png";
    }

    // 回收
    public static void recycleBitmap(Bitmap bitmap) {
        // A null or already recycled bitmap is a no-op, and any exception thrown by recycle is
        // swallowed.
        if (bitmap == null) return;
        try {
            if (bitmap.isRecycled()) return;
            bitmap.recycle();
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps each Direction ordinal to the case numbers used by the switches in
     * FrameView.setOptimizationFrame: None 1, Vertical 2, Horizontal 3. A constant that is missing
     * at runtime is skipped, so its slot stays 0 and matches no case.
     */
    public static class DirectionIndexMap {
        static final int[] directionIndex = new int[Direction.values().length];

        static {
            try {
                directionIndex[Direction.None.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                directionIndex[Direction.Vertical.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                directionIndex[Direction.Horizontal.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
        }
    }
}
