/*
 * Shows a crop frame over a picture rect and lets the user move the frame or drag its corners,
 * keeping it inside the picture and, when a ratio is set, at that ratio. setRatioCropRect (or
 * setCropRect) must be called first: it stores imageRect, the bounds every edit is clamped to, and
 * the starting cropRect. A touch down picks a touch mode from where it lands, and each move then
 * either shifts or resizes cropRect. onDraw renders the mask, thirds grid, border and corner marks
 * from cropRect alone, and getCropRect hands out a copy.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The crop frame drawn over the picture in the editor's crop tool. */
public class CropImageView extends View {
    /**
     * The ratio value of a free crop, where width and height change on their own.
     */
    public static final float RATIO_FREE = -1;

    /**
     * Which part of the frame the current gesture holds; set on touch down and reset to TOUCH_NONE
     * on up or cancel.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_LEFT_TOP = 2;
    private static final int TOUCH_RIGHT_TOP = 3;
    private static final int TOUCH_LEFT_BOTTOM = 4;
    private static final int TOUCH_RIGHT_BOTTOM = 5;

    /** The displayed picture: the crop frame never leaves it. */
    private final RectF imageRect = new RectF();
    /** The crop frame in view coordinates. */
    private final RectF cropRect = new RectF();
    /** Width over height of the frame, or RATIO_FREE. */
    private float ratio = RATIO_FREE;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    /**
     * Length of each arm of a corner mark.
     */
    private final float cornerSize;
    /**
     * How far a touch may land from a corner on each axis and still grab it.
     */
    private final float touchSlop;
    /**
     * Smallest side a corner drag leaves the frame with, unless the picture itself has less room.
     */
    private final float minSize;

    private int touchMode = TOUCH_NONE;
    /**
     * Previous touch point, so each move works on the step since the last event.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels here, so the frame looks the same on
        // screens of any density.
        float density = context.getResources().getDisplayMetrics().density;
        cornerSize = 16 * density;
        touchSlop = 24 * density;
        minSize = 48 * density;
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    /** dp to whole pixels with the system display density. */
    public static int dpToPx(float dp) {
        // Uses the system resources rather than a view's context, so it can be called without a
        // view.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Gives the same result as dpToPx.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * Frames the whole displayed picture with a free ratio.
     */
    public void setCropRect(RectF rect) {
        setRatioCropRect(rect, RATIO_FREE);
    }

    /**
     * Frames the largest centred area of the displayed picture rect that has the given width over
     * height ratio; RATIO_FREE frames the whole picture.
     */
    public void setRatioCropRect(RectF rect, float ratio) {
        // The ratio is stored even when rect is null, so a later corner drag already honours it.
        this.ratio = ratio;
        if (rect == null) {
            return;
        }
        imageRect.set(rect);
        // Zero and negative ratios are treated like RATIO_FREE: the frame covers the whole
        // picture.
        if (ratio <= 0) {
            cropRect.set(rect);
        } else {
            float width = rect.width();
            // Tries the full width first and fits the height instead if that is too tall. Example:
            // a 300x400 rect at ratio 1 gives 300x300; a 300x200 rect at ratio 0.5 first wants
            // 300x600, so it becomes 100x200.
            float height = width / ratio;
            if (height > rect.height()) {
                height = rect.height();
                width = height * ratio;
            }
            // Centres the frame: a 300x300 frame in a 300x400 rect at the origin gets top 200 -
            // 150 = 50.
            float left = rect.centerX() - width / 2;
            float top = rect.centerY() - height / 2;
            cropRect.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    /**
     * A copy of the frame in view coordinates.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a rect has been set.
        if (cropRect.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands dim everything outside the frame. Top and bottom span the whole width, while
        // left and right cover only the frame's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, maskPaint);
        // Two vertical and two horizontal lines split the frame into thirds.
        float thirdW = cropRect.width() / 3;
        float thirdH = cropRect.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, gridPaint);
        }
        canvas.drawRect(cropRect, framePaint);
        // The direction signs make each corner mark run along the frame's edges, away from the
        // corner and into the frame.
        drawCorner(canvas, cropRect.left, cropRect.top, 1, 1);
        drawCorner(canvas, cropRect.right, cropRect.top, -1, 1);
        drawCorner(canvas, cropRect.left, cropRect.bottom, 1, -1);
        drawCorner(canvas, cropRect.right, cropRect.bottom, -1, -1);
    }

    private void drawCorner(Canvas canvas, float x, float y, int dirX, int dirY) {
        canvas.drawLine(x, y, x + dirX * cornerSize, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dirY * cornerSize, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when the touch misses the frame lets the event pass on, and no
                // further events of that gesture arrive here.
                touchMode = findTouchMode(x, y);
                lastX = x;
                lastY = y;
                return touchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    // Moves use the step since the last event, while corner drags use the absolute
                    // finger position.
                    moveFrame(x - lastX, y - lastY);
                } else if (touchMode != TOUCH_NONE) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int findTouchMode(float x, float y) {
        // Corners are tested before the interior because a corner's slop square lies partly inside
        // the frame. When the frame is small enough for two squares to overlap, the first matching
        // corner wins.
        if (near(x, y, cropRect.left, cropRect.top)) {
            return TOUCH_LEFT_TOP;
        } else if (near(x, y, cropRect.right, cropRect.top)) {
            return TOUCH_RIGHT_TOP;
        } else if (near(x, y, cropRect.left, cropRect.bottom)) {
            return TOUCH_LEFT_BOTTOM;
        } else if (near(x, y, cropRect.right, cropRect.bottom)) {
            return TOUCH_RIGHT_BOTTOM;
        } else if (cropRect.contains(x, y)) {
            return TOUCH_MOVE;
        }
        return TOUCH_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        // A square hit area twice touchSlop on a side, centred on the corner.
        return Math.abs(x - px) <= touchSlop && Math.abs(y - py) <= touchSlop;
    }

    /**
     * Moves the frame by (dx, dy), kept inside the picture.
     */
    private void moveFrame(float dx, float dy) {
        // Clamps dx between the room left of the frame (zero or negative) and the room to its
        // right (zero or positive), and likewise dy. The frame then stops at the picture edge
        // without changing size. Example: with picture left 0 and frame left 10, a dx of -30
        // becomes -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to (x, y) while the opposite corner stays put. The frame keeps its
     * ratio when it has one, stays inside the picture and never gets smaller than minSize.
     */
    private void dragCorner(float x, float y) {
        boolean left = touchMode == TOUCH_LEFT_TOP || touchMode == TOUCH_LEFT_BOTTOM;
        boolean top = touchMode == TOUCH_LEFT_TOP || touchMode == TOUCH_RIGHT_TOP;
        // The corner opposite the dragged one is the anchor and stays fixed.
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        // The frame may grow from the anchor only as far as the picture edge on the dragged side.
        float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // Clamped first to at least minSize, then to at most the room to the picture edge; if that
        // room is below minSize, the room wins.
        float width = Math.min(Math.max(Math.abs(anchorX - x), minSize), maxWidth);
        float height = Math.min(Math.max(Math.abs(anchorY - y), minSize), maxHeight);
        // To keep the ratio, the side that is too long is shortened, so both sides stay within
        // their limits. Example: at ratio 1, a drag to 200 wide and 150 high gives 200/150 > 1, so
        // the width becomes 150.
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // Builds the frame outward from the anchor, toward the side the dragged corner is on.
        float newLeft = left ? anchorX - width : anchorX;
        float newTop = top ? anchorY - height : anchorY;
        cropRect.set(newLeft, newTop, newLeft + width, newTop + height);
    }
}
