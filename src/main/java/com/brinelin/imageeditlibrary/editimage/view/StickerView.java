/*
 * Keeps a map of sticker items and lets the user pick, move, turn, scale and delete them by touch.
 * A touch down hit-tests the items from last to first and sets the mode and the selection. Each
 * move then applies the step since the previous event to selectedItem, changing its
 * transformMatrix and the rects it is drawn and hit with together, and onDraw renders every item
 * from that same state. select keeps selected, selectedItem, currentItem and hasSelection in step,
 * and callers read items directly or through getBank.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The sticker layer of the editor. Items are added by the sticker list (StickerAdapter) under
 * keys counted by itemCount and drawn in insertion order. The selected item shows its border, a
 * rotate handle at the border's top left (displayRect) and a delete handle at its bottom right
 * (tempRect); rotateRect and deleteRect are where those handles are hit, turned with the item.
 * Dragging an item moves it, dragging the rotate handle turns and scales it about its centre.
 */
public class StickerView extends View {
    private static final int MODE_IDLE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;
    /**
     * An item is not scaled below this share of the width it was added with (StickerItem.scale).
     */
    private static final float MIN_SCALE = 0.15f;

    /**
     * The last item selected. A tap on empty space clears selectedItem but leaves this set; only
     * deleting the item or calling clear resets it.
     */
    public StickerItem currentItem;
    public StickerItem selectedItem;
    public LinkedHashMap<Integer, StickerItem> items = new LinkedHashMap<>();
    public int itemCount;
    /**
     * True exactly while selectedItem is set, since every path here updates both together.
     */
    public boolean hasSelection;

    /**
     * What the current gesture does: MODE_MOVE after a touch on an item's body, MODE_ROTATE after
     * a touch on its rotate handle.
     */
    private int mode = MODE_IDLE;
    /**
     * Previous touch point; moves apply only the step since the last event.
     */
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The live map of items, in drawing order.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return items;
    }

    /**
     * Removes every item.
     */
    public void clear() {
        items.clear();
        currentItem = null;
        selectedItem = null;
        hasSelection = false;
        mode = MODE_IDLE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : items.values()) {
            // Items whose bitmap is missing or recycled are skipped entirely, handles included.
            if (item.stickerBitmap == null || item.stickerBitmap.isRecycled()) {
                continue;
            }
            canvas.drawBitmap(item.stickerBitmap, item.transformMatrix, item.imagePaint);
            if (item.selected) {
                canvas.save();
                // borderRect and the handle rects are kept unturned, so the canvas is turned by
                // the item's angle about the border's centre to draw them at the item's
                // orientation. The bitmap needs no such turn because transformMatrix already holds
                // it.
                canvas.rotate(item.angle, item.borderRect.centerX(), item.borderRect.centerY());
                canvas.drawRect(item.borderRect, item.borderPaint);
                if (StickerItem.iconBitmap != null && !StickerItem.iconBitmap.isRecycled()) {
                    canvas.drawBitmap(StickerItem.iconBitmap, null, item.displayRect, null);
                }
                if (StickerItem.deleteIcon != null && !StickerItem.deleteIcon.isRecycled()) {
                    // The part of the delete icon given by boundsRect is drawn into tempRect.
                    canvas.drawBitmap(StickerItem.deleteIcon, item.boundsRect, item.tempRect, null);
                }
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The last added item is on top, so it is hit first.
                ArrayList<Integer> keys = new ArrayList<>(items.keySet());
                // Iterating over a copy of the keys lets an item be removed inside the loop.
                for (int i = keys.size() - 1; i >= 0; i--) {
                    Integer key = keys.get(i);
                    StickerItem item = items.get(key);
                    // For each item from the top down, the delete handle, then the rotate handle
                    // (both only while the item is selected), then the body are tested. The first
                    // hit ends the search, so an item above can cover a lower item's handles.
                    if (item.selected && item.deleteRect.contains(x, y)) {
                        items.remove(key);
                        if (selectedItem == item) {
                            selectedItem = null;
                            hasSelection = false;
                        }
                        if (currentItem == item) {
                            currentItem = null;
                        }
                        mode = MODE_IDLE;
                        invalidate();
                        return true;
                    }
                    if (item.selected && item.rotateRect.contains(x, y)) {
                        select(item);
                        mode = MODE_ROTATE;
                        lastX = x;
                        lastY = y;
                        invalidate();
                        return true;
                    }
                    if (isInside(item, x, y)) {
                        select(item);
                        mode = MODE_MOVE;
                        lastX = x;
                        lastY = y;
                        invalidate();
                        return true;
                    }
                }
                // A touch that hits nothing drops the selection and returns false, so the rest of
                // that gesture is not delivered here.
                if (selectedItem != null) {
                    selectedItem.selected = false;
                    selectedItem = null;
                    hasSelection = false;
                    invalidate();
                }
                mode = MODE_IDLE;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (selectedItem == null) {
                    return false;
                }
                if (mode == MODE_MOVE) {
                    moveItem(selectedItem, x - lastX, y - lastY);
                } else if (mode == MODE_ROTATE) {
                    // The rotate handle's old and new positions drive both the turn and the scale.
                    rotateAndScale(selectedItem, lastX, lastY, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != MODE_IDLE;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean handled = mode != MODE_IDLE;
                mode = MODE_IDLE;
                return handled;
            }
            // Other actions, such as extra pointers, are claimed only while a gesture is in
            // progress.
            default:
                return mode != MODE_IDLE;
        }
    }

    private void select(StickerItem item) {
        if (selectedItem != null && selectedItem != item) {
            selectedItem.selected = false;
        }
        item.selected = true;
        selectedItem = item;
        currentItem = item;
        hasSelection = true;
    }

    /**
     * Whether (x, y) falls inside the item's turned border.
     */
    private static boolean isInside(StickerItem item, float x, float y) {
        // Undoes the item's turn on the touch point about the border's centre, so a plain
        // axis-aligned test on borderRect matches the turned border.
        float[] point = {x, y};
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-item.angle, item.borderRect.centerX(), item.borderRect.centerY());
        unrotate.mapPoints(point);
        return item.borderRect.contains(point[0], point[1]);
    }

    private static void moveItem(StickerItem item, float dx, float dy) {
        // Every rect is shifted along with the matrix; any left out would drift away from the
        // drawn bitmap.
        item.transformMatrix.postTranslate(dx, dy);
        item.destRect.offset(dx, dy);
        item.borderRect.offset(dx, dy);
        item.displayRect.offset(dx, dy);
        item.tempRect.offset(dx, dy);
        item.deleteRect.offset(dx, dy);
        item.rotateRect.offset(dx, dy);
    }

    /**
     * Turns and scales the item about its centre so that the rotate handle follows the finger from
     * (fromX, fromY) to (toX, toY).
     */
    private static void rotateAndScale(StickerItem item, float fromX, float fromY, float toX, float toY) {
        // The centre stays fixed, and both the scale and the turn pivot on it.
        float cx = item.destRect.centerX();
        float cy = item.destRect.centerY();
        float oldX = fromX - cx;
        float oldY = fromY - cy;
        float newX = toX - cx;
        float newY = toY - cy;
        // The scale comes from how the finger's distance to the centre changes, and the angle from
        // how its direction changes. Example: moving from (100, 0) to (0, 200) relative to the
        // centre gives scale 2 and a 90 degree turn.
        float oldLength = (float) Math.hypot(oldX, oldY);
        float newLength = (float) Math.hypot(newX, newY);
        // Within one pixel of the centre the direction is unstable and the ratio could divide by
        // zero, so such steps are ignored.
        if (oldLength < 1f || newLength < 1f) {
            return;
        }
        float scale = newLength / oldLength;
        // A step that would shrink the item below MIN_SCALE of its added width keeps the item's
        // size, but the turn still applies.
        if (item.destRect.width() * scale < item.scale * MIN_SCALE) {
            scale = 1f;
        }
        float degrees = (float) Math.toDegrees(Math.atan2(newY, newX) - Math.atan2(oldY, oldX));
        item.transformMatrix.postScale(scale, scale, cx, cy);
        item.transformMatrix.postRotate(degrees, cx, cy);
        // angle accumulates every turn, so drawing and hit-testing can re-apply the total.
        item.angle += degrees;

        // destRect stays unturned and only changes size about the fixed centre.
        float halfWidth = item.destRect.width() * scale / 2f;
        float halfHeight = item.destRect.height() * scale / 2f;
        item.destRect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        item.borderRect.set(item.destRect);
        item.expandBorder();
        // Both handles keep the size displayRect had and are re-centred on the border's top left
        // and bottom right corners.
        float half = item.displayRect.width() / 2f;
        item.displayRect.set(item.borderRect.left - half, item.borderRect.top - half, item.borderRect.left + half, item.borderRect.top + half);
        item.tempRect.set(item.borderRect.right - half, item.borderRect.bottom - half, item.borderRect.right + half, item.borderRect.bottom + half);
        // The hit rects are the handle rects with their centres turned by the total angle,
        // matching where onDraw shows the handles.
        item.rotateRect.set(turned(item.displayRect, item.angle, cx, cy));
        item.deleteRect.set(turned(item.tempRect, item.angle, cx, cy));
    }

    /**
     * rect moved so its centre is turned by degrees about (cx, cy); its size is kept.
     */
    private static RectF turned(RectF rect, float degrees, float cx, float cy) {
        // Only the centre is turned; the result stays axis-aligned, so a handle's hit area is an
        // unturned rect around its turned position.
        float[] center = {rect.centerX(), rect.centerY()};
        Matrix m = new Matrix();
        m.setRotate(degrees, cx, cy);
        m.mapPoints(center);
        float halfWidth = rect.width() / 2f;
        float halfHeight = rect.height() / 2f;
        return new RectF(center[0] - halfWidth, center[1] - halfHeight, center[0] + halfWidth, center[1] + halfHeight);
    }
}
