/*
 * Composites the edited image and a frame into an offscreen bitmap the size of the view, then
 * copies that bitmap to the screen in onDraw. status selects the mode. In ORIGIN, frameDrawable is
 * drawn and a transparent hole is cleared where the image goes. In FRAME, the image is drawn
 * through matrix, which drag and pinch gestures move and scale, with the stitched
 * optimizationBitmap laid on top. In any other status, the image is stretched into imageRect.
 * setBitmap builds a FrameHelper for the image's size, onSizeChanged centers the image and
 * allocates the offscreen canvas, and setOptimizationFrame loads and stitches frame pieces.
 * getFrameCanvasBitmap crops the composited result.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;

public class FrameView extends View {

    public static final int NONE = 0;
    public static final int ORIGIN = 1;
    public static final int FRAME = 2;

    /**
     * Starts at NONE, in which onDraw draws neither frame and stretches the image into imageRect;
     * setOptimizationFrame switches it to FRAME.
     */
    public int status = NONE;

    private int optimizationIndex = -1;
    /**
     * Reset to -1 whenever a stitched frame is chosen; read back through getFillPosition.
     */
    private int fillPosition = -1;
    private boolean fillIsColor = false;

    private TouchMode touchMode;

    /**
     * Position of the previous touch event; a drag moves by the difference from here and then
     * stores the new position, so translation builds up step by step.
     */
    private float downX, downY;

    /**
     * Finger spacing at the last accepted zoom step; the ratio of the current spacing to this
     * value gives the incremental scale.
     */
    private float lastDistance;
    @SuppressWarnings("unused")
    private float startAngle;
    /**
     * Pivot for pinch scaling, fixed to the midpoint of the two fingers when the second finger
     * goes down.
     */
    private PointF midPoint;
    /**
     * Cumulative pinch zoom, reset to 1 in onSizeChanged; a step that would take it below minScale
     * (0.2) is rejected.
     */
    private float totalScale;
    private float minScale;

    private int touchSlop;
    /**
     * True once the current gesture has passed touchSlop; until then, move events change nothing.
     */
    private boolean moved;

    public Bitmap bitmap;

    /**
     * Maps the bitmap into the view in FRAME mode; onSizeChanged resets it to a plain translation
     * to the top-left corner of imageRect.
     */
    public Matrix matrix;

    /** 边框 */
    public Bitmap optimizationBitmap;

    /** 最终使用的边框 */
    public Drawable frameDrawable;

    public FrameHelper frameHelper;

    /** 遮罩画笔 */
    public Paint maskPaint;

    /** 画笔透明度 */
    public Paint alphaPaint;

    /** 图片画笔 */
    public Paint bitmapPaint;

    /** 绘制边框线 */
    public Paint borderPaint;

    /** 图片边框区域 */
    public RectF imageRect;

    /** 优化边框Bitmap绘制区域，正常的边框Drawable边界为bitmap扩大borderPadding */
    public RectF frameRect;

    /**
     * imageRect grown by borderPadding on each side and rounded to whole pixels; used as the
     * bounds of frameDrawable and as the crop for an ORIGIN export.
     */
    public Rect frameBounds;

    /**
     * Paint with CLEAR transfer mode, so whatever it draws sets the pixels beneath it to fully
     * transparent.
     */
    public Paint clearPaint;

    public Canvas frameCanvas;

    /**
     * Stays -1 until a size is known; onDraw skips the image while either dimension is still -1.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    /**
     * Offscreen bitmap the size of the view, into which every layer is composited before onDraw
     * copies it to the screen.
     */
    public Bitmap frameCanvasBitmap;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * 8dp converted to pixels; the margin between the image and the frame's outer edge.
     */
    public float borderPadding;

    public Context context;

    /**
     * Screen size minus the title and bottom bar heights tells onDraw whether the bitmap already
     * fills the space available to it.
     */
    private int screenWidth;
    private int screenHeight;
    private int titleBarHeight;
    private int bottomBarHeight;

    public FrameView(Context context) {
        super(context);
        init(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        touchMode = TouchMode.NONE;
        midPoint = new PointF();
        totalScale = 1f;
        minScale = 0.2f;

        matrix = new Matrix();

        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // DST_IN keeps existing destination pixels only where the drawn source has alpha, scaled
        // by that alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStrokeWidth(4f);

        alphaPaint = new Paint();
        alphaPaint.setAntiAlias(true);
        // 204 of 255 draws the stitched frame at about 80% opacity.
        alphaPaint.setAlpha(204);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        imageRect = new RectF();
        frameRect = new RectF();
        frameBounds = new Rect();

        borderPadding = DensityUtils.dipToPx(this.context, 8f);

        initClearPaint();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        bottomBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.edit_image_bottom_bar_height);
    }

    private void initClearPaint() {
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LogUtil.log();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LogUtil.log();
    }

    /**
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An out-of-memory error from createBitmap is swallowed, leaving frameCanvas at its
        // previous value or null.
        try {
            super.onSizeChanged(w, h, oldw, oldh);

            LogUtil.log();

            viewWidth = w;
            viewHeight = h;

            LogUtil.log();

            LogUtil.log();

            if (bitmap == null) {
                LogUtil.log();
            } else {
                // Centers the bitmap at its natural size. With a 1080x1500 view and a 720x960
                // bitmap: left = 540 - 360 = 180, top = 750 - 480 = 270, right = 900, bottom =
                // 1230. With 24 px padding, frameBounds is (156, 246, 924, 1254).
                imageRect.left = viewWidth * 0.5f - bitmapWidth * 0.5f;
                imageRect.top = viewHeight * 0.5f - bitmapHeight * 0.5f;
                imageRect.right = imageRect.left + bitmapWidth;
                imageRect.bottom = imageRect.top + bitmapHeight;

                // Discards any earlier drag or zoom so that FRAME mode starts with the image
                // placed exactly where ORIGIN mode draws it.
                matrix.reset();
                totalScale = 1f;
                matrix.postTranslate(imageRect.left, imageRect.top);

                // The stitched frame is drawn from this rect's top-left corner, so it starts
                // aligned with the image.
                frameRect.set(imageRect);

                frameBounds.set(Math.round(imageRect.left - borderPadding),
                        Math.round(imageRect.top - borderPadding),
                        Math.round(imageRect.right + borderPadding),
                        Math.round(imageRect.bottom + borderPadding));

                if (frameDrawable != null) {
                    frameDrawable.setBounds(frameBounds);
                }
            }

            // Allocated only for a non-zero size, because Bitmap.createBitmap rejects zero
            // dimensions; each call replaces the previous offscreen bitmap and canvas.
            if (viewWidth != 0 && viewHeight != 0) {
                frameCanvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                frameCanvas = new Canvas(frameCanvasBitmap);
            }

            invalidate();
        } catch (OutOfMemoryError ignored) {
        }
    }

    /**
     * Only updates the cached size; the offscreen bitmap is reallocated in onSizeChanged, which
     * setBitmap calls when both values are positive.
     */
    public void setWidth(int width) {
        if (width >= 0) this.viewWidth = width;
    }

    public void setHeight(int height) {
        if (height > 0) this.viewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until onSizeChanged has allocated the offscreen canvas.
        if (frameCanvas == null) return;

        // drawPaint covers the whole canvas whatever the paint's style is, so this wipes the
        // previous composite before the layers are redrawn.
        frameCanvas.drawPaint(clearPaint);

        // Draw frame image
        Canvas c = frameCanvas;
        // ORIGIN draws the frame first and then clears imageRect, so the image drawn next shows
        // through the hole.
        if (frameDrawable != null && status == FrameView.ORIGIN) {
            frameDrawable.draw(c);
            // A bitmap as wide as the screen is inset by borderPadding so a strip of frame stays
            // visible: with width 1080 and padding 24, left is 24 and right is 1056. The height
            // check applies the same rule against the screen height minus both bars.
            if (bitmap.getWidth() >= screenWidth) {
                imageRect.left = borderPadding;
                imageRect.right = bitmap.getWidth() - borderPadding;
            }
            if (bitmap.getHeight() >= (screenHeight - titleBarHeight - bottomBarHeight)) {
                imageRect.top = borderPadding;
                imageRect.bottom = bitmap.getHeight() - borderPadding;
            }

            // The rect needs FILL to be cleared as a solid area; the style is then put back to the
            // STROKE set in initClearPaint.
            clearPaint.setStyle(Paint.Style.FILL);
            c.drawRect(imageRect, clearPaint);
            clearPaint.setStyle(Paint.Style.STROKE);
        }

        c = frameCanvas;

        // Draw image
        if (bitmap != null) {
            if (bitmap.getWidth() >= screenWidth) {
                imageRect.left = borderPadding;
                imageRect.right = bitmap.getWidth() - borderPadding;
            }
            if (bitmap.getHeight() >= (screenHeight - titleBarHeight - bottomBarHeight)) {
                imageRect.top = borderPadding;
                imageRect.bottom = bitmap.getHeight() - borderPadding;
            }
            // Clipping keeps the image inside imageRect even after FRAME-mode dragging or zooming;
            // other modes stretch the whole bitmap into the rect.
            if (viewWidth != -1 && viewHeight != -1 && bitmap != null && !bitmap.isRecycled()) {
                c.save();
                c.clipRect(imageRect);
                if (status != FRAME) {
                    c.drawBitmap(bitmap, null, imageRect, bitmapPaint);
                } else {
                    c.drawBitmap(bitmap, matrix, bitmapPaint);
                }
                c.restore();
            }
        }

        c = frameCanvas;

        // Draw the Optimization Frame
        if (optimizationBitmap != null && status == FRAME) {
            c.save();
            c.drawBitmap(optimizationBitmap, Math.round(frameRect.left), Math.round(frameRect.top), alphaPaint);
            c.restore();
        }

        if (frameCanvasBitmap != null && !frameCanvasBitmap.isRecycled()) {
            // Copies the finished composite to the view's own canvas in one draw.
            canvas.drawBitmap(frameCanvasBitmap, 0, 0, null);
        }
    }

    public void setFillIsColor(boolean fillIsColor) {
        this.fillIsColor = fillIsColor;
    }

    /**
     * A null bitmap is ignored and the same bitmap only invalidates. A new bitmap gets a new
     * FrameHelper sized to it, and the layout math runs again at once if the view size is already
     * known; otherwise it waits for the system's onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.bitmap != bitmap) {
                this.bitmap = bitmap;
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = this.bitmap.getHeight();
                frameHelper = new FrameHelper(this, bitmapWidth, bitmapHeight);
                if (viewWidth > 0 && viewHeight > 0) {
                    onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
                }
            }
            invalidate();
        }
    }

    /**
     * Has no effect before setBitmap has created frameHelper, and setBitmap's new helper brings
     * back the defaults, so call this after setBitmap. Only the texture directory selects the
     * texture prefix; any other value falls back to the frame directory.
     */
    public void setCategory(String category) {
        if (frameHelper != null) {
            String tag = "category: " + category;
            LogUtil.log();
            if (FrameHelper.textureDir.equals(category)) {
                frameHelper.currentDir = FrameHelper.textureDir;
                frameHelper.filePrefix = "shape_texture_";
            } else {
                FrameHelper.frameDir.equals(category);
                frameHelper.currentDir = FrameHelper.frameDir;
                frameHelper.filePrefix = "shape_frame_";
            }
        }
    }

    /**
     * Switches to FRAME mode and drops any frame Drawable, so only the stitched frame is shown.
     */
    public void setOptimizationFrame(int index) {
        optimizationIndex = index;

        status = FRAME;

        fillPosition = -1;
        frameDrawable = null;

        if (frameHelper != null) {
            String fileName;
            // The zero-based index becomes a two-digit file number: index 4 gives "05", and index
            // 11 gives "12".
            int number = index + 1;
            if (number < 10) {
                fileName = "0" + number;
            } else {
                fileName = String.valueOf(number);
            }
            frameHelper.frameIndex = fileName;

            LogUtil.log();

            frameHelper.getMainFileName();
            LogUtil.log();
            frameHelper.getLeftFileName();
            LogUtil.log();
            frameHelper.getTopFileName();
            LogUtil.log();
            frameHelper.getRightFileName();
            LogUtil.log();
            frameHelper.getBottomFileName();
            LogUtil.log();

            // The center piece is always loaded; a Vertical layout adds the top and bottom pieces,
            // and a Horizontal layout adds the left and right pieces.
            frameHelper.centerBitmap = frameHelper.loadBitmap(frameHelper.getMainFileName());
            switch (FrameHelper.DirectionIndexMap.directionIndex[frameHelper.direction.ordinal()]) {
                case 1:
                    break;
                case 2:
                    frameHelper.topBitmap = frameHelper.loadBitmap(frameHelper.getTopFileName());
                    frameHelper.bottomBitmap = frameHelper.loadBitmap(frameHelper.getBottomFileName());
                    break;
                case 3:
                    frameHelper.leftBitmap = frameHelper.loadBitmap(frameHelper.getLeftFileName());
                    frameHelper.rightBitmap = frameHelper.loadBitmap(frameHelper.getRightFileName());
                    break;
            }

            // Stitching needs both the center piece and the helper's canvas; otherwise the canvas
            // keeps whatever it last held.
            if (frameHelper.centerBitmap != null && !frameHelper.centerBitmap.isRecycled()
                    && frameHelper.canvasBitmap != null && !frameHelper.canvasBitmap.isRecycled()) {

                frameHelper.matrix.reset();
                // All pieces are scaled uniformly so the short side matches the image; the
                // translations then walk along the long axis.
                frameHelper.matrix.postScale(frameHelper.scale, frameHelper.scale);

                switch (FrameHelper.DirectionIndexMap.directionIndex[frameHelper.direction.ordinal()]) {
                    case 1:
                        break;
                    case 2:
                        // Clears the previous frame first. Trace for a 640x1000 image: scale 1 and
                        // offset 180, so a 100-high top piece sits at y 80 to 180. The center
                        // starts at 180; if it is 640 high, the bottom piece starts at 820. The
                        // Horizontal case does the same along x.
                        frameHelper.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // 绘制顶边
                        frameHelper.matrix.postTranslate(0, frameHelper.offset - frameHelper.topBitmap.getHeight() * frameHelper.scale);
                        frameHelper.canvas.drawBitmap(frameHelper.topBitmap, frameHelper.matrix, frameHelper.paint);
                        // 绘制中间区域
                        frameHelper.matrix.postTranslate(0, frameHelper.topBitmap.getHeight() * frameHelper.scale);
                        frameHelper.canvas.drawBitmap(frameHelper.centerBitmap, frameHelper.matrix, frameHelper.paint);
                        // 绘制底边
                        frameHelper.matrix.postTranslate(0, frameHelper.centerBitmap.getHeight() * frameHelper.scale);
                        frameHelper.canvas.drawBitmap(frameHelper.bottomBitmap, frameHelper.matrix, frameHelper.paint);
                        break;
                    case 3:
                        frameHelper.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // 绘制左边
                        frameHelper.matrix.postTranslate(frameHelper.offset - frameHelper.leftBitmap.getWidth() * frameHelper.scale, 0);
                        frameHelper.canvas.drawBitmap(frameHelper.leftBitmap, frameHelper.matrix, frameHelper.paint);
                        // 绘制中间区域
                        frameHelper.matrix.postTranslate(frameHelper.leftBitmap.getWidth() * frameHelper.scale, 0);
                        frameHelper.canvas.drawBitmap(frameHelper.centerBitmap, frameHelper.matrix, frameHelper.paint);
                        // 绘制右边
                        frameHelper.matrix.postTranslate(frameHelper.centerBitmap.getWidth() * frameHelper.scale, 0);
                        frameHelper.canvas.drawBitmap(frameHelper.rightBitmap, frameHelper.matrix, frameHelper.paint);
                        break;
                }
            } else {
                LogUtil.log();
            }

            // Points at the helper's canvas bitmap itself, not a copy, and is assigned even when
            // stitching was skipped.
            optimizationBitmap = frameHelper.canvasBitmap;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                touchMode = TouchMode.DRAG;
                break;
            case MotionEvent.ACTION_UP:
                // touchMode goes back to NONE only after a gesture that moved; moved is cleared
                // for the next gesture either way.
                if (moved) touchMode = TouchMode.NONE;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtil.log();
                // A second finger switches to pinch zoom, recording the starting spacing and the
                // pivot midpoint.
                touchMode = TouchMode.ZOOM;
                lastDistance = getFingerSpacing(event);
                startAngle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                midPoint.set((event.getX(0) + event.getX(1)) * 0.5f, (event.getY(0) + event.getY(1)) * 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop and status check runs only while moved is still false; until the finger
                // travels touchSlop pixels, the event is consumed without changing anything.
                if (!moved) {
                    if (Math.abs(x - downX) >= touchSlop || Math.abs(y - downY) >= touchSlop) {
                        moved = true;
                    }
                    // 未超出触摸阈值或不在边框模式时不处理
                    if (!moved || status != FRAME) {
                        LogUtil.log();
                        return true;
                    }
                }

                switch (touchMode) {
                    case DRAG:
                        if (bitmap != null) {
                            matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                            downX = event.getX();
                            downY = event.getY();
                            invalidate();
                        }
                        break;
                    case ZOOM:
                        if (bitmap != null && event.getPointerCount() >= 2) {
                            float currentDistance = getFingerSpacing(event);
                            float dScale = currentDistance / lastDistance;

                            String tag = "dScale: " + dScale;
                            LogUtil.log();

                            // Works out to totalScale * dScale. Example: with totalScale 0.25 and
                            // the fingers going from 200 to 150 px apart, dScale is 0.75 and the
                            // result is 0.1875, which is below 0.2 and rejected. lastDistance
                            // stays at 200, so the next ratio is measured from there.
                            float scale = (bitmapWidth * totalScale * dScale) / bitmapWidth;

                            if (scale < minScale) {
                                LogUtil.log();
                            } else {
                                // Scales about the pivot fixed at pointer down, then records the
                                // new spacing so the next step is relative to this one.
                                matrix.postScale(dScale, dScale, midPoint.x, midPoint.y);
                                totalScale *= dScale;
                                LogUtil.log();
                                lastDistance = currentDistance;
                                invalidate();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    enum TouchMode {
        /** 无效的Mode */
        NONE,

        /** 拖动 */
        DRAG,

        /** 缩放 */
        ZOOM
    }

    public int getFillPosition() {
        return fillPosition;
    }

    /**
     * Returns a new bitmap cropped from the composite, or null when there is nothing valid to
     * crop.
     */
    public Bitmap getFrameCanvasBitmap() {
        if (frameCanvasBitmap == null || frameCanvasBitmap.isRecycled()) return null;
        if (status == ORIGIN) {
            // Origin
            Rect crop = new Rect(frameBounds);
            if (!crop.intersect(0, 0, frameCanvasBitmap.getWidth(), frameCanvasBitmap.getHeight())) return null;
            return Bitmap.createBitmap(frameCanvasBitmap, crop.left, crop.top,
                    crop.width(), crop.height());
        } else if (imageRect.left + imageRect.width() > frameCanvasBitmap.getWidth()
                ||
                imageRect.top + imageRect.height() > frameCanvasBitmap.getHeight()) {
            return null;
        } else {
            return Bitmap.createBitmap(frameCanvasBitmap, Math.round(imageRect.left),
                    Math.round(imageRect.top), Math.round(imageRect.width()),
                    Math.round(imageRect.height()));
        }
    }

    public int getCurrentStatus() {
        return status;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // A null or already recycled bitmap is a no-op; exceptions thrown by recycle are
        // swallowed.
        if (bitmap == null) return;
        try {
            if (bitmap.isRecycled()) return;
            bitmap.recycle();
        } catch (Exception ignored) {
        }
    }
}
