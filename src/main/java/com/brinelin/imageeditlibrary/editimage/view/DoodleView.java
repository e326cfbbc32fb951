/*
 * A drawing overlay that keeps doodle, mosaic and eraser marks in an off-screen paint bitmap and
 * draws it over a source image inside a zoomable display rectangle. Single-finger touches build a
 * Stroke whose path is in bitmap coordinates, and each move redraws it into the paint bitmap
 * through applyStrokes. Two-finger gestures scale and pan displayRect, and drawing is suspended
 * until every finger lifts. On finger-up the paint bitmap is copied to a backup, which the next
 * ACTION_DOWN restores before a new stroke begins. setBitmap or setBaseBitmap must run before
 * drawing, because getGridMosaic works out the bitmap size, the source image and the mosaic tile
 * image that the paint bitmap and mosaic strokes rely on.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravotix.common.helper.TouchHelper;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;
import com.brinelin.imageeditlibrary.editimage.util.RectUtil;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 图片编辑View
 */
public class DoodleView extends View {

    /**
     * Canvas over paintBitmap; it is replaced each time paintBitmap is reallocated, so it stays
     * null until a bitmap exists.
     */
    private Canvas paintCanvas = null;
    private Mode mode = Mode.DOODLE;//绘图模式,默认为涂鸦模式
    public boolean initialized = false;//绘制控件是否已经被初始化

    private final RectF dirtyRect = new RectF();
    private boolean doodleEnabled = true;//涂鸦功能开启

    private Paint brushPaint;//画笔
    private Paint doodlePaint;
    private Paint eraserPaint;//橡皮擦

    private DoodleTouchListener touchListener;
    private int viewWidth, viewHeight;//控件的宽跟高

    /**
     * Pixels here are in bitmap coordinates (bitmapWidth by bitmapHeight when set through
     * setBitmap or setBaseBitmap), and onDraw stretches them into displayRect.
     */
    private Bitmap paintBitmap;//绘制缓存bitmap绘制涂抹痕迹和橡皮痕迹
    private Bitmap sourceBitmap;//原图
    private Canvas gridCanvas;//绘制网格马赛克所用
    private Path currentPath;// 自由线条
    /**
     * Cleared on every ACTION_UP or ACTION_CANCEL, so it usually holds only the stroke in
     * progress; applyStrokes redraws every entry on each move.
     */
    private List<Stroke> strokes; //已完成的作用集合
    private Bitmap mosaicBitmap; // 整张的网格马赛克图像
    /**
     * Snapshot of paintBitmap taken when a gesture ends; ACTION_DOWN redraws it so the paint layer
     * starts each stroke from the committed state.
     */
    private Bitmap backupBitmap;//备份
    private int[] mosaicPixels;
    private int bitmapWidth, bitmapHeight;//网格马赛克图像的宽高
    /**
     * Side of one mosaic tile in pixels, from 7dp.
     */
    private int mosaicCellSize; //网格马赛克的小格的大小
    private int color;//画笔颜色

    //画笔模糊效果.
    private ComposePathEffect composeEffect;
    /**
     * cornerEffect rounds path corners with radius 5; discreteEffect adds jitter in 12px segments
     * with deviation 1.5. Their composition gives doodle strokes a rough edge.
     */
    private CornerPathEffect cornerEffect;
    private DiscretePathEffect discreteEffect;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcInMode;

    private Bitmap baseBitmap;
    private ImageViewTouch imageView;
    private RectF bitmapRect;

    //对于提交和对比的view,在涂抹和恢复的时候动态隐藏和显示.
    private FrameLayout btnCompare; //长按对比按钮
    private ImageView btnCommit; //提交按钮
    ///多点触控相关, 如双指缩放时, 不做涂抹操作
    private boolean pinchActive = false;
    /**
     * Set by a second pointer and cleared only on ACTION_UP or ACTION_CANCEL, so once a pinch
     * starts no drawing happens until all fingers are up, even after one finger lifts.
     */
    private boolean multiTouch = false;
    /**
     * Screen rectangle that both bitmaps are stretched into; pinch gestures scale and move it, and
     * getGridMosaic resets it to bitmapRect.
     */
    private RectF displayRect = new RectF();
    private float scale = 1.0f, maxScale = 4.0f;
    //欧氏距离
    private float d;
    /**
     * Last midpoint used for panning; it moves only when a pan is applied, so small drifts add up
     * until they pass the 2px threshold.
     */
    private PointF centMidPoint;
    private PaintFlagsDrawFilter drawFilter;
    private float eraserWidth, defaultStrokeWidth;
    private float lastX, lastY;//最后x,y坐标

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        LogUtil.debug();
        this.viewWidth = w;
        this.viewHeight = h;

        // Only when initialized is true does a resize rebuild the paint layer at view size,
        // dropping any marks on it, and regenerate the mosaic.
        if (this.initialized) {
            // release the old paint bitmap and create
            // bitmap and canvas again.
            LogUtil.debug();

            LogUtil.debug();
            if (viewWidth > 0 && viewHeight > 0) {
                recycleBitmap(this.paintBitmap);
                this.paintBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                        Bitmap.Config.ARGB_8888);
                paintCanvas = new Canvas(this.paintBitmap);
            } else {
                LogUtil.debug();
            }

            mosaicBitmap = getGridMosaic();
        }
    }

    public void setBtnCommit(ImageView btnCommit) {
        this.btnCommit = btnCommit;
    }

    public void setBtnCompare(FrameLayout btnCompare) {
        this.btnCompare = btnCompare;
    }

    public DoodleView(final Context context) {
        super(context);
        init(context);
    }

    public DoodleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoodleView(final Context context, final AttributeSet attrs,
                      final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        initPaints();
        // Example: at a density where 1dp is 3px this gives 21px tiles.
        this.mosaicCellSize = Math.round(DensityUtils.dpToPx(context, 7));
        // Turns on anti-aliasing and bitmap filtering for any canvas it is set on, which smooths
        // both bitmaps when displayRect scales them.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        strokes = new ArrayList<>();
    }

    private void initPaints() {
        doodlePaint = new Paint();
        doodlePaint.setStrokeJoin(Paint.Join.ROUND);
        doodlePaint.setStrokeCap(Paint.Cap.ROUND);
        doodlePaint.setAntiAlias(true);
        doodlePaint.setStyle(Paint.Style.STROKE);
        doodlePaint.setFilterBitmap(true);
        doodlePaint.setDither(true);

        eraserWidth = DensityUtils.dpToPx(getContext(), 15);
        defaultStrokeWidth = DensityUtils.dpToPx(getContext(), 10);
        cornerEffect = new CornerPathEffect(5);
        discreteEffect = new DiscretePathEffect(12, 1.5f);
        composeEffect = new ComposePathEffect(cornerEffect, discreteEffect);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);


        // The Paint copy constructor carries over the round joins, stroke style and flags set on
        // doodlePaint above.
        brushPaint = new Paint(doodlePaint);
        brushPaint.setColor(Color.BLACK);

        eraserPaint = new Paint(doodlePaint);
        eraserPaint.setAlpha(0x0);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setDither(true);
        eraserPaint.setStrokeWidth(eraserWidth);
    }

    /**
     * 设置画笔颜色
     *
     * @param color
     */
    public void setColor(int color) {
        this.color = color;
        brushPaint.setColor(color);
    }

    /**
     * 获取画笔颜色
     *
     * @return
     */
    public int getColor() {
        return this.color;
    }

    /**
     * 设置画笔大小
     *
     * @param size
     */
    public void setStrokeWidth(float size) {
        brushPaint.setStrokeWidth(size);
    }

    /**
     * 获取画笔大小
     *
     * @return
     */
    public float getStrokeWidth() {
        return brushPaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Until a paint bitmap exists nothing is drawn, not even the source image.
            if (paintBitmap == null || paintBitmap.isRecycled()) {
                return;
            } else {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    // Source first, then the paint layer on top; a null src rect means each whole
                    // bitmap is stretched to fill displayRect.
                    canvas.drawBitmap(sourceBitmap, null, displayRect, doodlePaint);
                }
                canvas.drawBitmap(paintBitmap, null, displayRect, doodlePaint);
                canvas.restore();

            }
        } catch (Exception ignored) {
        }
    }

    public void setIsDoodle(boolean doodleEnabled) {
        this.doodleEnabled = doodleEnabled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled;
        // The result of the base class is kept only for events the drawing switch below does not
        // set itself.
        handled = super.onTouchEvent(event);
        float touchx = event.getX();
        float touchy = event.getY();
        //1.处理双指移动和缩放
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                pinchActive = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchActive = true;
                //设置多触点
                multiTouch = true;
                //计算两点的欧氏距离
                d = TouchHelper.spacing(event);
                //计算两点的中点
                centMidPoint = TouchHelper.midPoint(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinchActive) {
                    //getPointerCount 返回的是多少个手指按下，这里>=2就是有两个手指按下
                    if (displayRect != null && event.getPointerCount() >= 2) {
                        //缩放
                        //表示两只手指之间的欧氏距离
                        float newDistance = TouchHelper.spacing(event);
                        // Current zoom is displayed width over bitmap width, e.g. 2000 / 1000 = 2.
                        scale = displayRect.width() / bitmapWidth;
                        float ratio = newDistance / d;
                        // Past maxScale only shrinking is allowed: scale 4.2 with ratio 0.9 is
                        // forced to 0 so the next check passes, while ratio 1.1 at scale 4.2 is
                        // skipped.
                        if (ratio < 1.0f && scale > maxScale) {
                            scale = 0.0f;
                        }
                        if (scale <= maxScale) {
                            RectUtil.scale(displayRect, ratio);
                        }
                        // Storing the new distance makes each ratio relative to the previous move
                        // event, not to where the pinch began.
                        d = newDistance;
                    }

                    if (centMidPoint != null) {
                        //偏移
                        PointF midPoint = TouchHelper.midPoint(event);
                        // The offset is truncated to whole pixels.
                        if (Math.abs(midPoint.x - centMidPoint.x) > 2f || Math.abs(midPoint.y - centMidPoint.y) > 2f) {
                            //偏移图像为手指滑动的距离，偏移中心为手指中心
                            //防止过于敏感，当偏移距离大于2时候，才进行偏移
                            displayRect.offset((int) (midPoint.x - centMidPoint.x), (int) (midPoint.y - centMidPoint.y));
                            centMidPoint = midPoint;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                multiTouch = false;
                break;
        }

        //2.处理绘制
        //多触点的时候就不再计算绘图轨迹,因为多触点的时候，用户一般是想缩放操作，而不是绘制.
        float scale = displayRect.width() / bitmapWidth;
        // Maps a view point into bitmap coordinates: with displayRect.left 100, width 2000 and
        // bitmapWidth 1000 the scale is 2, so touch x 300 becomes (300 - 100) / 2 = 100.
        touchx = (int) ((touchx - displayRect.left) / scale);
        touchy = (int) ((touchy - displayRect.top) / scale);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (btnCompare != null && btnCompare.getVisibility() == View.VISIBLE) {
                    btnCompare.setVisibility(GONE);
                }

                // Wipes the paint layer and redraws the last committed snapshot, so redrawing the
                // new stroke from scratch on each move starts from a known state.
                if (this.backupBitmap != null && !this.backupBitmap.isRecycled()) {
                    paintCanvas.setDrawFilter(drawFilter);
                    paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    paintCanvas.drawBitmap(this.backupBitmap, 0, 0, doodlePaint);
                }

                if (!multiTouch) {
                    //手指落点坐标记为历史坐标
                    lastX = touchx;
                    lastY = touchy;

                    // Points from earlier samples in the event's history are appended raw from
                    // getHistoricalX and getHistoricalY.
                    currentPath = new Path();
                    currentPath.moveTo(touchx, touchy);
                    int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        currentPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }

                    // Each stroke gets its own Paint copy holding the current brush colour and
                    // width, and the current mode is captured, so later setColor or setMode calls
                    // leave it unchanged.
                    Paint mPaint = new Paint(doodlePaint);
                    mPaint.setColor(brushPaint.getColor());
                    mPaint.setStrokeWidth(brushPaint.getStrokeWidth());
                    Stroke stroke = new Stroke(currentPath, mPaint, mode);
                    strokes.add(stroke);
                }
                if (touchListener != null) {
                    touchListener.onDoodleStart();
                }
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    // Dirty area starts as the box between the previous and current points.
                    dirtyRect.left = Math.min(lastX, touchx);
                    dirtyRect.right = Math.max(lastX, touchx);
                    dirtyRect.top = Math.min(lastY, touchy);
                    dirtyRect.bottom = Math.max(lastY, touchy);
                    // A negative inset grows the box by twice the stroke width on each side, e.g.
                    // points (10,10) and (20,14) with width 5 give 0..30 by 0..24.
                    float inset = -brushPaint.getStrokeWidth() * 2;
                    dirtyRect.inset(inset, inset);
                    currentPath.lineTo(touchx, touchy);
                    // Then it grows by three times its own width and height per side: the 30 by 24
                    // box above becomes -90..120 by -72..96. applyStrokes clips to this area.
                    dirtyRect.inset(dirtyRect.width() * -3, dirtyRect.height() * -3);
                    applyStrokes();
                    invalidate(
                            (int) (dirtyRect.left), (int) (dirtyRect.top),
                            (int) (dirtyRect.right), (int) (dirtyRect.bottom));
                    lastX = touchx;
                    lastY = touchy;
                }
                handled = true;

                break;
            //手指抬起以后，就說明绘制完成。备份上次绘制图
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like a finger lift, so an interrupted stroke is still committed.
            case MotionEvent.ACTION_UP:
                try {
                    pinchActive = false;
                    multiTouch = false;
                } catch (Exception ignored) {
                }
                try {
                    // The old snapshot is recycled before being replaced with a mutable copy of
                    // the current paint layer.
                    recycleBitmap(this.backupBitmap);
                    this.backupBitmap = paintBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // Emptying the list here means the next gesture redraws only its own stroke
                    // over the restored snapshot.
                    strokes.clear();

                    if (touchListener != null) {
                        touchListener.onDoodleCommit();
                    }
                    if (btnCommit != null && btnCommit.getVisibility() == GONE) {
                        btnCommit.setVisibility(VISIBLE);
                    }
                    if (btnCompare != null && btnCompare.getVisibility() == GONE) {
                        btnCompare.setVisibility(VISIBLE);
                    }

                } catch (Exception | OutOfMemoryError ignored) {
                }
                // Returning false on lift does not claim the end of the gesture.
                handled = false;
                break;
        }
        // The whole view is redrawn after every event, on top of the partial invalidate done on
        // moves.
        invalidate();

        // When doodling is off the event is still processed but false is returned, and a view that
        // returns false for ACTION_DOWN gets no further events of that gesture.
        return doodleEnabled ? handled : false;
    }

    /**
     * Replays each stroke's whole path into paintCanvas clipped to dirtyRect, choosing the drawing
     * method by the mode captured when the stroke began.
     */
    private void applyStrokes() {
        long start = System.currentTimeMillis();
        if (strokes == null || strokes.size() == 0) {
            return;
        }

        for (Stroke stroke : strokes) {
            if (stroke.mode == Mode.MOSAIC) {
                LogUtil.debug();

                // The mosaic is built in a separate layer over the canvas clip bounds so the path
                // can act as a mask before compositing.
                Rect clipBounds = paintCanvas.getClipBounds();
                //新建图层
                int saved = paintCanvas.saveLayer(clipBounds.left, clipBounds.top,
                        clipBounds.right, clipBounds.bottom, null, Canvas.ALL_SAVE_FLAG);

                //画笔剪贴区域(选择区域)
                paintCanvas.clipRect(dirtyRect);

                //先绘制选择路径
                paintCanvas.drawPath(stroke.path, stroke.paint);

                //设置叠加方式
                stroke.paint.setXfermode(srcInMode);


                //在选择路径上绘制网格马赛克
                paintCanvas.drawBitmap(mosaicBitmap, 0, 0, stroke.paint);

                // The xfermode is reset because the same paint is reused on the next move;
                // restoreToCount then merges the masked mosaic onto paintBitmap.
                stroke.paint.setXfermode(null);
                paintCanvas.restoreToCount(saved);

            } else if (stroke.mode == Mode.ERASER) {
                LogUtil.debug();

                final Paint paint = stroke.paint;
                // CLEAR zeroes the paint layer under the path, so the source image drawn beneath
                // in onDraw shows through; the stroke width is the brush width copied at
                // ACTION_DOWN.
                paint.setColor(Color.TRANSPARENT);
                paint.setXfermode(clearMode);
                paint.setPathEffect(cornerEffect);

                paintCanvas.save();
                paintCanvas.clipRect(dirtyRect);
                paintCanvas.drawPath(stroke.path, stroke.paint);
                paintCanvas.restore();
            } else if (stroke.mode == Mode.DOODLE) {
                LogUtil.debug();
                // The view's layer is switched to software for this draw and always set to
                // hardware afterwards, whatever type it had before.
                setLayerType(View.LAYER_TYPE_SOFTWARE, stroke.paint);
                final Paint paint = stroke.paint;
                paint.setAntiAlias(true);
                paint.setPathEffect(composeEffect);

                paintCanvas.setDrawFilter(drawFilter);
                paintCanvas.save();
                paintCanvas.clipRect(dirtyRect);
                paintCanvas.drawPath(stroke.path, stroke.paint);
                paintCanvas.restore();
                setLayerType(View.LAYER_TYPE_HARDWARE, stroke.paint);

            }
        }
        long end = System.currentTimeMillis();
    }

    /**
     * 设置涂鸦模式
     *
     * @param mode 涂鸦模式
     */
    public void setMode(final Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;

        }
        if (this.mode != Mode.MOSAIC) {
            brushPaint.setColor(color);
        }
        // Eraser mode turns the brush transparent; every other mode restores the colour last given
        // to setColor, which is 0 until setColor is called.
        if (this.mode == Mode.ERASER) {
            brushPaint.setColor(Color.TRANSPARENT);
        } else {
            brushPaint.setColor(color);
        }

    }

    //提供获取绘制后的bitmap.
    public Bitmap getPaintBit() {
        return this.paintBitmap;
    }

    public static enum Mode {
        /**
         * 涂鸦模式
         */
        DOODLE,
        /**
         * 马赛克模式
         */
        MOSAIC,
        /**
         * 橡皮擦模式
         */
        ERASER
    }

    /**
     * onDoodleStart fires on every ACTION_DOWN, and onDoodleCommit fires after the snapshot is
     * taken on ACTION_UP or ACTION_CANCEL.
     */
    public interface DoodleTouchListener {

        /**
         * 涂鸦完成
         */
        void onDoodleCommit();

        /**
         * 开始涂鸦
         */
        void onDoodleStart();
    }

    /**
     * A path in bitmap coordinates together with its own paint and mode; applyStrokes changes that
     * paint's xfermode, colour and path effect in place.
     */
    public class Stroke {
        public Path path;
        public Paint paint;
        public Mode mode = Mode.DOODLE;

        Stroke(final Path path, final Paint paint, final Mode mode) {
            this.path = path;
            this.paint = paint;
            this.mode = mode;
        }
    }

    /**
     * 保存涂鸦以及底图信息到Bitmap
     *
     * @return Bitmap
     */
    public Bitmap getSaveBitmap() {
        try {
            // Renders source and marks at 1:1 whatever the zoom: displayRect is set to bitmapRect
            // moved to the origin, so it covers exactly bitmapWidth by bitmapHeight.
            RectF oldDisplayRect = new RectF(displayRect);
            displayRect.set(bitmapRect);
            displayRect.offset(-bitmapRect.left, -bitmapRect.top);
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,Bitmap.Config.ARGB_8888);
            // draw() runs onDraw into the new bitmap; displayRect is then put back so the
            // on-screen view is unchanged.
            draw(new Canvas(bitmap));
            displayRect.set(oldDisplayRect);
            return bitmap;
        }catch (OutOfMemoryError error){
            // An allocation failure yields null rather than an exception.
            return null;
        }
    }

    /**
     * 清除涂鸦信息
     */
    public final void clearDoodle() {
        // The snapshot is dropped without recycling, so the next ACTION_DOWN has nothing to
        // restore and starts from the erased layer.
        this.backupBitmap = null;
        strokes.clear();
        if (this.paintBitmap != null) {
            this.paintBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * Skips null or already recycled bitmaps and swallows any error from recycle.
     */
    private static void recycleBitmap(final Bitmap bmp) {
        try {
            if (bmp == null || bmp.isRecycled()) {
                return;
            }
            bmp.recycle();
        } catch (Exception ignored) {
        }
    }

    public void setBitmap(Bitmap bitmap) {
        LogUtil.debug();

        this.sourceBitmap = bitmap;

        // The mosaic is built first because getGridMosaic sets bitmapWidth and bitmapHeight, which
        // size the paint layer below.
        mosaicBitmap = getGridMosaic();
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            recycleBitmap(paintBitmap);
            paintBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBitmap);
        }
    }

    /**
     * Only the first ImageViewTouch passed in is kept; later calls reuse it and only replace the
     * base bitmap. Any exception or out-of-memory error is swallowed, which can leave the old
     * layers recycled.
     */
    public final void setBaseBitmap(final Bitmap bitmap,
                                    ImageViewTouch imageView) {

        LogUtil.debug();
        try {
            this.baseBitmap = bitmap;

            if (this.imageView == null) {
                this.imageView = imageView;
            }

            // With an image view set, getGridMosaic redraws the base bitmap into sourceBitmap, so
            // the source and mosaic always match the image's current on-screen size.
            recycleBitmap(mosaicBitmap);
            mosaicBitmap = getGridMosaic();

            recycleBitmap(paintBitmap);
            paintBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBitmap);

        } catch (Exception | OutOfMemoryError ignored) {
        }
    }


    /**
     * Snapshots the base bitmap as the image view shows it: the output has the size of the
     * displayed image area and becomes sourceBitmap.
     */
    private Bitmap getBaseBitmap() {
        try {
            if (this.baseBitmap == null || this.imageView == null) {
                LogUtil.debug();
                return null;
            }

            this.bitmapRect = imageView.getBitmapRect();//显示的图片的区域
            bitmapRect.toString();
            LogUtil.debug();


            // Example: a bitmapRect of (40,100,1040,700) gives a 1000 by 600 bitmap; ARGB_4444
            // halves memory compared with ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap((int) Math.round(bitmapRect.width()), (int) Math.round(bitmapRect.height()), Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bitmap);
            Matrix m = new Matrix(imageView.getImageViewMatrix());
            // The view's image matrix places the image on screen; translating by the rect's
            // top-left moves that area to the origin, e.g. by -40 and -100.
            m.postTranslate(-bitmapRect.left, -bitmapRect.top);
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                canvas.drawBitmap(this.baseBitmap, m, null);
            }

            canvas.save();
            sourceBitmap = bitmap;
            return sourceBitmap;
        } catch (OutOfMemoryError error){
            // On out-of-memory the original base bitmap is returned, but sourceBitmap keeps its
            // previous value.
            return baseBitmap;
        }
    }


    /**
     * 生成网格马赛克.
     *
     * @return
     */
    private Bitmap getGridMosaic() {
        // Without an image view the mosaic area is the view's own size offset by its padding.
        if (imageView == null) {
            LogUtil.debug();

            if (viewWidth <= 0 || viewHeight <= 0) {
                return null;
            }

            if (bitmapRect == null) {
                bitmapRect = new RectF();
            }

            bitmapRect.left = getPaddingLeft();
            bitmapRect.top = getPaddingTop();
            bitmapRect.right = bitmapRect.left + viewWidth;
            bitmapRect.bottom = bitmapRect.top + viewHeight;
            bitmapWidth = Math.round(bitmapRect.width());
            bitmapHeight = Math.round(bitmapRect.height());

        } else {
            getBaseBitmap();
            bitmapRect = imageView.getBitmapRect();
            if (bitmapRect != null) {
                bitmapWidth = Math.round(bitmapRect.width());
                bitmapHeight = Math.round(bitmapRect.height());
            }
        }

        // Resetting displayRect here also discards any pinch zoom or pan.
        if (displayRect != null && bitmapRect != null) {
            displayRect.set(bitmapRect);
        }

        // No source means no mosaic, and mosaic strokes then have nothing to draw.
        if (sourceBitmap == null) {
            LogUtil.debug();
            return null;
        }

        LogUtil.debug();
        Bitmap gm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        // One canvas is kept and pointed at each new tile bitmap rather than being created again.
        if (gridCanvas == null) {
            gridCanvas = new Canvas(gm);
        } else {
            gridCanvas.setBitmap(gm);
        }
        // Ceiling division covers partial edge tiles, e.g. width 1000 with 21px tiles gives 48
        // columns.
        int horCount = (int) Math.ceil(bitmapWidth * 1.0f / mosaicCellSize);
        int verCount = (int) Math.ceil(bitmapHeight * 1.0f / mosaicCellSize);
        LogUtil.debug();
        LogUtil.debug();
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect cell = new Rect();
        mosaicPixels = new int[bitmapWidth * bitmapHeight];

        try {
            sourceBitmap.getPixels(mosaicPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        } catch (final Exception ignored) {
        }
        // 每个小格取左上角像素的颜色填充
        for (int i = 0; i < horCount; i++) {
            for (int j = 0; j < verCount; j++) {
                int left = i * mosaicCellSize;
                int top = j * mosaicCellSize;
                // Edge tiles are clamped to the bitmap: the 48th column starts at 987 and ends at
                // 1000, 13px wide.
                int right = left + mosaicCellSize > bitmapWidth ? bitmapWidth : left + mosaicCellSize;
                int bottom = top + mosaicCellSize > bitmapHeight ? bitmapHeight : top + mosaicCellSize;
                // Each cell takes the colour of its top-left corner, read from sourceBitmap scaled
                // to bitmapWidth by bitmapHeight as onDraw shows it.
                int color = sourceBitmap.getPixel(left * sourceBitmap.getWidth() / bitmapWidth, top * sourceBitmap.getHeight() / bitmapHeight);
                cell.set(left, top, right, bottom);
                paint.setColor(color);
                gridCanvas.drawRect(cell, paint);
            }
        }

        gridCanvas.save();

        gm.getWidth();
        LogUtil.debug();
        gm.getHeight();
        LogUtil.debug();

        return gm;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling the paint layer makes onDraw draw nothing afterwards, since it checks
        // isRecycled.
        recycleBitmap(this.paintBitmap);

    }

    public void setOnDoodlerTouchListener(final DoodleTouchListener listener) {
        this.touchListener = listener;
    }
}
