/*
 * Draws a set of stickers and lets touch move, rotate, scale or delete them. addSticker builds a
 * StickerItem2, lays out its control rects and stores it. Each ACTION_DOWN picks a mode and a
 * selected sticker by hit-testing those rects. ACTION_MOVE then applies the gesture to that
 * sticker's matrix and rects. ACTION_UP or CANCEL clears the mode. mode, selectedSticker and
 * lastX/lastY carry state between events. Every change calls invalidate, and onDraw then paints
 * each sticker and, for the one showing controls, its border, icons and corner circles.
 */
package com.brivolor.library.code.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.MainUI;
import com.brivolor.library.code.util.ScreenUtils2;

import java.util.LinkedHashMap;

public class StickerView extends View {
    /**
     * Gesture modes. ACTION_DOWN sets one, ACTION_MOVE acts on it, and ACTION_UP/CANCEL resets it
     * to modeNone.
     */
    private static int modeScaleRight = 5;
    private static int modeNone = 0;
    private static int modeMove = 1;
    private static int modeDelete = 2;
    private static int modeRotate = 3;
    private static int modeScaleLeft = 4;
    private int mode;
    private Context context;
    private float lastX;
    private float lastY;
    /**
     * Sticker that move, rotate and scale gestures act on. It is null when nothing is selected.
     */
    private StickerItem2 selectedSticker;
    /**
     * Insertion-ordered, so onDraw paints in the order stickers were added. addSticker always uses
     * key 1, so a new sticker replaces the earlier one.
     */
    private LinkedHashMap<Integer, StickerItem2> stickers;
    private OnStickerDeleteListener onDeleteListener;
    private Paint overlayPaint;
    private Paint stickerPaint;
    
    public StickerView(final Context context) {
        super(context);
        this.overlayPaint = new Paint();
        this.stickerPaint = new Paint();
        this.stickers = new LinkedHashMap<>();
        this.init(context);
    }
    
    public StickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.overlayPaint = new Paint();
        this.stickerPaint = new Paint();
        this.stickers = new LinkedHashMap<>();
        this.init(context);
    }
    
    public StickerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.overlayPaint = new Paint();
        this.stickerPaint = new Paint();
        this.stickers = new LinkedHashMap<>();
        this.init(context);
    }
    
    private void init(final Context context) {
        this.context = context;
        this.mode = StickerView.modeNone;
        this.overlayPaint.setColor(-65536);
        this.overlayPaint.setAlpha(100);
    }
    
    /**
     * The view must already be laid out. With getWidth() at 0, the sticker gets zero size.
     */
    public final void addSticker(final Bitmap bitmap) {
        final StickerItem2 sticker = new StickerItem2(this.getContext());
        sticker.bitmap = bitmap;
        sticker.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Width is capped at half the view width, and height keeps the aspect ratio with integer
        // math. Example: 800x600 bitmap in a 1080-wide view gives 540 x 540*600/800 = 405.
        final int stickerWidth = Math.min(bitmap.getWidth(), this.getWidth() >> 1);
        final int stickerHeight = stickerWidth * bitmap.getHeight() / bitmap.getWidth();
        int tag = 0;
        // Only when the preview ratio check answers "fs" does the sticker start 50 dp lower. The
        // check is given "height width".
        if (CameraMainSelfie15Activity.ratioFromPreviewSize(getHeight() + " " + getWidth()).equals("fs")) {
            tag = (int)(50.0f * sticker.density + 0.5f);
        }
        // Leaves room for the delete icon above and left. At density 3: (int)30.5 + 2*33 = 96 px
        // from the left and top edges.
        final int endX = (int)(10.0f * sticker.density + 0.5f) + sticker.iconHalfSize * 2;
        final int endY = (int)(10.0f * sticker.density + 0.5f) + sticker.iconHalfSize * 2 + tag;
        sticker.dstRect = new RectF(endX, endY, endX + stickerWidth, endY + stickerHeight);
        (sticker.matrix = new Matrix()).postTranslate(sticker.dstRect.left, sticker.dstRect.top);
        sticker.matrix.postScale(stickerWidth / (float)bitmap.getWidth(), stickerHeight / (float)bitmap.getHeight(), sticker.dstRect.left, sticker.dstRect.top);
        sticker.initialWidth = sticker.dstRect.width();
        sticker.showControls = true;
        sticker.borderRect = new RectF(sticker.dstRect);
        sticker.expandBorder();
        sticker.iconSrcRect = new Rect(0, 0, StickerItem2.deleteIcon.getWidth(), StickerItem2.deleteIcon.getHeight());
        // Delete icon sits centered on the border's top-right corner and rotate icon on its
        // bottom-left corner, each 2*iconHalfSize square. The touch rects start as copies of them.
        sticker.deleteIconRect = new RectF(sticker.borderRect.right - sticker.iconHalfSize, sticker.borderRect.top - sticker.iconHalfSize, sticker.borderRect.right + sticker.iconHalfSize, sticker.borderRect.top + sticker.iconHalfSize);
        sticker.rotateIconRect = new RectF(sticker.borderRect.left - sticker.iconHalfSize, sticker.borderRect.bottom - sticker.iconHalfSize, sticker.borderRect.left + sticker.iconHalfSize, sticker.borderRect.bottom + sticker.iconHalfSize);
        sticker.rotateTouchRect = new RectF(sticker.rotateIconRect);
        sticker.deleteTouchRect = new RectF(sticker.deleteIconRect);
        sticker.topLeftCircleRect = new RectF(sticker.borderRect.left - sticker.circleRadius, sticker.borderRect.top - sticker.circleRadius, sticker.borderRect.left + sticker.circleRadius, sticker.borderRect.top + sticker.circleRadius);
        sticker.bottomRightCircleRect = new RectF(sticker.borderRect.right - sticker.circleRadius, sticker.borderRect.bottom - sticker.circleRadius, sticker.borderRect.right + sticker.circleRadius, sticker.borderRect.bottom + sticker.circleRadius);
        // Scale touch areas are twice the drawn circle radius on each side, which makes the corner
        // handles easier to hit than their circles.
        sticker.topLeftScaleRect = new RectF(sticker.borderRect.left - sticker.touchRadius, sticker.borderRect.top - sticker.touchRadius, sticker.borderRect.left + sticker.touchRadius, sticker.borderRect.top + sticker.touchRadius);
        sticker.bottomRightScaleRect = new RectF(sticker.borderRect.right - sticker.touchRadius, sticker.borderRect.bottom - sticker.touchRadius, sticker.borderRect.right + sticker.touchRadius, sticker.borderRect.bottom + sticker.touchRadius);
        if (this.selectedSticker != null) {
            this.selectedSticker.showControls = false;
        }
        this.selectedSticker = sticker;
        // New stickers start with controls hidden; a tap on one later toggles them through
        // ACTION_UP.
        this.selectedSticker.showControls = false;
        CameraMainSelfie15Activity activity = (CameraMainSelfie15Activity) context;
        MainUI mainUI = activity.mainUi;
        // Turns the display rotation constant into degrees; any other value leaves 0.
        int rotation = mainUI.activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // counter-rotate the sticker so it stays upright for the current display and device orientation
        int mOrientation = (360 - (degrees + mainUI.orientationOffset) % 360) % 360;
        // Runs after every rect exists, because rotateBy moves them. Example: ROTATION_90 with
        // offset 0 gives (360 - 90) % 360 = 270.
        sticker.rotateBy(mOrientation);
        this.stickers.put(1, sticker);
        this.invalidate();
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Bitmaps draw through each sticker's own matrix. Only a sticker with showControls set
        // gets its border, icons and circles drawn.
        for (final Integer i : this.stickers.keySet()) {
            final StickerItem2 sticker = this.stickers.get(i);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, (Paint)null);
            if (sticker.showControls) {
                // save/restore keeps this sticker's rotation off the next sticker's drawing.
                canvas.save();
                // The border is dstRect grown evenly on all sides, so this center equals the point
                // the matrix rotates about.
                canvas.rotate(sticker.rotation, sticker.borderRect.centerX(), sticker.borderRect.centerY());
                canvas.drawRect(sticker.borderRect, sticker.borderPaint);
                canvas.drawBitmap(StickerItem2.deleteIcon, sticker.iconSrcRect, sticker.deleteIconRect, (Paint)null);
                canvas.drawBitmap(StickerItem2.rotateIcon, sticker.iconSrcRect, sticker.rotateIconRect, (Paint)null);
                sticker.circlePaint.setColor(-1);
                canvas.drawCircle(sticker.topLeftCircleRect.left + sticker.circleRadius, sticker.topLeftCircleRect.top + sticker.circleRadius, (float)sticker.circleRadius, sticker.circlePaint);
                canvas.drawCircle(sticker.bottomRightCircleRect.left + sticker.circleRadius, sticker.bottomRightCircleRect.top + sticker.circleRadius, (float)sticker.circleRadius, sticker.circlePaint);
                canvas.restore();
            }
        }
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Starts from the base View result. If that is already true, the deselect step below is
        // skipped.
        boolean handled = super.onTouchEvent(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        int toDeleteStickerId = -1;
        // Masking with 0xFF drops the pointer index bits, so only the action kind is compared.
        switch (action & 0xFF) {
            case MotionEvent.ACTION_DOWN: {
                // Per sticker, checks run in a fixed order and the first hit wins: delete, rotate,
                // body, top-left scale, bottom-right scale. The loop still goes on to the other
                // stickers.
                for (final Integer stickerId : this.stickers.keySet()) {
                    final StickerItem2 sticker = this.stickers.get(stickerId);
                    if (sticker.deleteTouchRect.contains(x, y)) {
                        toDeleteStickerId = stickerId;
                        this.mode = StickerView.modeDelete;
                        handled = true;
                    }
                    else if (sticker.rotateTouchRect.contains(x, y)) {
                        if (this.selectedSticker != null) {
                            this.selectedSticker.showControls = false;
                        }
                        this.selectedSticker = sticker;
                        this.selectedSticker.showControls = true;
                        this.mode = StickerView.modeRotate;
                        this.lastX = x;
                        this.lastY = y;
                        handled = true;
                    }
                    else if (sticker.dstRect.contains(x, y)) {
                        this.selectedSticker = sticker;
                        this.mode = StickerView.modeMove;
                        this.lastX = x;
                        this.lastY = y;
                        handled = true;
                    }
                    else if (sticker.topLeftScaleRect.contains(x, y)) {
                        if (this.selectedSticker != null) {
                            this.selectedSticker.showControls = false;
                        }
                        this.selectedSticker = sticker;
                        this.selectedSticker.showControls = true;
                        this.mode = StickerView.modeScaleLeft;
                        this.lastX = x;
                        this.lastY = y;
                        handled = true;
                    }
                    else {
                        if (!sticker.bottomRightScaleRect.contains(x, y)) {
                            continue;
                        }
                        if (this.selectedSticker != null) {
                            this.selectedSticker.showControls = false;
                        }
                        this.selectedSticker = sticker;
                        this.selectedSticker.showControls = true;
                        this.mode = StickerView.modeScaleRight;
                        this.lastX = x;
                        this.lastY = y;
                        handled = true;
                    }
                }
                // A down that hit nothing and got no handling from View, with no gesture active,
                // clears the selection.
                if (!handled && this.selectedSticker != null && this.mode == StickerView.modeNone) {
                    this.selectedSticker.showControls = false;
                    this.selectedSticker = null;
                    this.invalidate();
                }
                // Deletion needs a key above 0 and the mode still on delete. A later sticker in
                // the loop can replace that mode.
                if (toDeleteStickerId <= 0) {
                    break;
                }
                if (this.mode != StickerView.modeDelete) {
                    break;
                }
                this.stickers.remove(toDeleteStickerId);
                this.mode = StickerView.modeNone;
                this.invalidate();
                if (this.onDeleteListener == null) {
                    break;
                }
                this.onDeleteListener.onStickerDeleted();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Distance is measured from lastX/lastY, which move events keep updating. So it is
                // the motion since the last move, not since the down.
                final float absDiffX = Math.abs(x - this.lastX);
                final float absDiffY = Math.abs(y - this.lastY);
                boolean moved = false;
                // Example: 30 px on both axes toggles the controls, while 120 px on x hides them.
                if (absDiffX > 100.0f) {
                    moved = true;
                }
                // a release close to the last touch point toggles the controls, a longer drag hides them
                if (moved || absDiffY > 100.0f) {
                    if (this.selectedSticker != null) {
                        this.selectedSticker.showControls = false;
                    }
                }
                else if (this.selectedSticker != null) {
                    this.selectedSticker.showControls = !this.selectedSticker.showControls;
                }
                this.mode = StickerView.modeNone;
                this.invalidate();
                // Always reports the release as unhandled, whatever the mode was.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Every rect, including the already turned touch rects, shifts by the same delta
                // as the matrix. Shape and angle are kept.
                if (this.mode == StickerView.modeMove) {
                    final float dx = x - this.lastX;
                    final float dy = y - this.lastY;
                    if (this.selectedSticker != null) {
                        this.selectedSticker.matrix.postTranslate(dx, dy);
                        this.selectedSticker.dstRect.offset(dx, dy);
                        this.selectedSticker.borderRect.offset(dx, dy);
                        this.selectedSticker.deleteIconRect.offset(dx, dy);
                        this.selectedSticker.rotateIconRect.offset(dx, dy);
                        this.selectedSticker.rotateTouchRect.offset(dx, dy);
                        this.selectedSticker.deleteTouchRect.offset(dx, dy);
                        this.selectedSticker.topLeftCircleRect.offset(dx, dy);
                        this.selectedSticker.bottomRightCircleRect.offset(dx, dy);
                        this.selectedSticker.topLeftScaleRect.offset(dx, dy);
                        this.selectedSticker.bottomRightScaleRect.offset(dx, dy);
                        this.invalidate();
                    }
                    // The last point updates even with no selection, so a later gesture starts
                    // from the latest finger position.
                    this.lastX = x;
                    this.lastY = y;
                }
                else if (this.mode == StickerView.modeRotate) {
                    // The rotate handle both scales and rotates. Scale is the ratio of the handle
                    // vector's length before and after the drag, and the angle is the turn between
                    // the two vectors.
                    final float prevLastX = this.lastX;
                    final float prevLastY = this.lastY;
                    if (this.selectedSticker != null) {
                        final StickerItem2 sticker2 = this.selectedSticker;
                        final float centerX = sticker2.dstRect.centerX();
                        final float centerY = sticker2.dstRect.centerY();
                        final float rightCenterX = sticker2.rotateTouchRect.centerX();
                        final float rightCenterY = sticker2.rotateTouchRect.centerY();
                        final float scaledHalfDiagonalX = rightCenterX - centerX;
                        final float scaledHalfDiagonalY = rightCenterY - centerY;
                        final float newdX = x - prevLastX + rightCenterX - centerX;
                        final float newdY = y - prevLastY + rightCenterY - centerY;
                        final float originalDiagonal = (float)Math.sqrt(scaledHalfDiagonalX * scaledHalfDiagonalX + scaledHalfDiagonalY * scaledHalfDiagonalY);
                        final float newDiagonal = (float)Math.sqrt(newdX * newdX + newdY * newdY);
                        // Example: handle vector (-100, 100) dragged by (0, 100) becomes (-100,
                        // 200), giving 223.61 / 141.42 ≈ 1.58.
                        float scaleFactor = newDiagonal / originalDiagonal;
                        final float neww = sticker2.dstRect.width() * scaleFactor;
                        if (neww >= ScreenUtils2.getScreenWidth()/2) {
                            scaleFactor = 1.0f;
                        }
                        // As in scaleFromHandle, a step that would shrink the width below 15% of
                        // initialWidth is dropped. Then neither scale nor rotation is applied.
                        if (!(neww / sticker2.initialWidth < 0.15f)) {
                            sticker2.matrix.postScale(scaleFactor, scaleFactor, sticker2.dstRect.centerX(), sticker2.dstRect.centerY());
                            StickerGeometry.scaleRect(sticker2.dstRect, scaleFactor);
                            sticker2.borderRect.set(sticker2.dstRect);
                            sticker2.expandBorder();
                            sticker2.rotateIconRect.offsetTo(sticker2.borderRect.left - sticker2.iconHalfSize, sticker2.borderRect.bottom - sticker2.iconHalfSize);
                            sticker2.deleteIconRect.offsetTo(sticker2.borderRect.right - sticker2.iconHalfSize, sticker2.borderRect.top - sticker2.iconHalfSize);
                            sticker2.rotateTouchRect.offsetTo(sticker2.borderRect.left - sticker2.iconHalfSize, sticker2.borderRect.bottom - sticker2.iconHalfSize);
                            sticker2.deleteTouchRect.offsetTo(sticker2.borderRect.right - sticker2.iconHalfSize, sticker2.borderRect.top - sticker2.iconHalfSize);
                            sticker2.topLeftCircleRect.offsetTo(sticker2.borderRect.left - sticker2.circleRadius, sticker2.borderRect.top - sticker2.circleRadius);
                            sticker2.bottomRightCircleRect.offsetTo(sticker2.borderRect.right - sticker2.circleRadius, sticker2.borderRect.bottom - sticker2.circleRadius);
                            sticker2.topLeftScaleRect.offsetTo(sticker2.borderRect.left - sticker2.touchRadius, sticker2.borderRect.top - sticker2.touchRadius);
                            sticker2.bottomRightScaleRect.offsetTo(sticker2.borderRect.right - sticker2.touchRadius, sticker2.borderRect.bottom - sticker2.touchRadius);
                            // cosine of the angle between the old and the new handle vector
                            final double cosAngle = Math.max(-1.0, Math.min(1.0, (scaledHalfDiagonalX * newdX + scaledHalfDiagonalY * newdY) / (originalDiagonal * newDiagonal)));
                            // Rounding can push the cosine slightly past ±1, where acos returns
                            // NaN; it is clamped into range above, so the touch rects are always rotated back.
                            if (!(cosAngle > 1.0) && !(cosAngle < -1.0)) {
                                float dir;
                                // Sign of the 2D cross product gives the turn direction. For the
                                // example above: (-100)(200) - (-100)(100) = -10000, so dir is -1.
                                if (scaledHalfDiagonalX * newdY - newdX * scaledHalfDiagonalY > 0.0f) {
                                    dir = 1.0f;
                                }
                                else {
                                    dir = -1.0f;
                                }
                                // Example continued: cos = 30000 / (141.42 * 223.61) ≈ 0.949, acos
                                // gives about 18.43°, and the step is about -18.43°.
                                final float angleDegrees = dir * (float)Math.toDegrees(Math.acos(cosAngle));
                                sticker2.rotation += angleDegrees;
                                sticker2.matrix.postRotate(angleDegrees, sticker2.dstRect.centerX(), sticker2.dstRect.centerY());
                                // The touch rects were just rebuilt unrotated, so they take the
                                // full total angle.
                                StickerGeometry.rotateRectAround(sticker2.rotateTouchRect, sticker2.dstRect.centerX(), sticker2.dstRect.centerY(), sticker2.rotation);
                                StickerGeometry.rotateRectAround(sticker2.deleteTouchRect, sticker2.dstRect.centerX(), sticker2.dstRect.centerY(), sticker2.rotation);
                                StickerGeometry.rotateRectAround(sticker2.topLeftScaleRect, sticker2.dstRect.centerX(), sticker2.dstRect.centerY(), sticker2.rotation);
                                StickerGeometry.rotateRectAround(sticker2.bottomRightScaleRect, sticker2.dstRect.centerX(), sticker2.dstRect.centerY(), sticker2.rotation);
                            }
                        }
                        this.invalidate();
                    }
                    this.lastX = x;
                    this.lastY = y;
                }
                else if (this.mode == StickerView.modeScaleLeft) {
                    final float prevLastX = this.lastX;
                    final float prevLastY = this.lastY;
                    if (this.selectedSticker != null) {
                        // Handle 0 selects the top-left scale area; modeScaleRight passes 1 for
                        // the bottom-right.
                        this.selectedSticker.scaleFromHandle(x - prevLastX, y - prevLastY, 0);
                        this.invalidate();
                    }
                    this.lastX = x;
                    this.lastY = y;
                }
                else if (this.mode == StickerView.modeScaleRight) {
                    final float prevLastX = this.lastX;
                    final float prevLastY = this.lastY;
                    if (this.selectedSticker != null) {
                        this.selectedSticker.scaleFromHandle(x - prevLastX, y - prevLastY, 1);
                        this.invalidate();
                    }
                    this.lastX = x;
                    this.lastY = y;
                }
                // Every move event counts as handled, even when no mode is active.
                handled = true;
            }
        }
        return handled;
    }
    
    /**
     * Returns the live map. Changes made through it show up on the next draw.
     */
    public LinkedHashMap<Integer, StickerItem2> getBank() {
        return this.stickers;
    }
    
    /**
     * Notifies the listener even when the map was already empty.
     */
    public final void removeAll() {
        this.stickers.clear();
        this.invalidate();
        if (this.onDeleteListener != null) {
            this.onDeleteListener.onStickerDeleted();
        }
    }
    
    public void setOnDeleteSticker(final OnStickerDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
    
    /**
     * Called after a sticker is removed through its delete icon and after removeAll.
     */
    public interface OnStickerDeleteListener {
        void onStickerDeleted();
    }
}
