/*
 * Drives 2D stickers on the camera screen that CameraFilterTest.open gives: the effect button
 * shows the sticker tabs, tab 7 lists two stickers, and a tap on the first places one on the
 * sticker view. The sticker is then dragged by its body and by its bottom-right scale handle, with
 * its dstRect and matrix checked after each step. A shot taken from a solid grey frame must show
 * the sticker at its on-screen place. A tap on its delete handle then empties the view and clears
 * the list's selection.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.sticker.StickerItem2;
import com.brivolor.library.code.sticker.StickerView;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 2D stickers on the camera screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CameraStickerTest {
    /**
     * Each event is a single pointer whose down time and event time are both the current uptime.
     * It is recycled right after dispatch, so the view must not keep it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A drag by (40, 30) from (x, y) sends a down, moves to +20, +15 and +40, +30, and an up at
     * the end point, so the view sees one intermediate step.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * Red, green and blue must each differ by less than 12, so 11 passes and 12 fails; alpha is
     * not compared. A failure message shows the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * Runs after each test so the activities opened through CameraFilterTest.open are closed by
     * CameraFilterTest.closeAll.
     */
    @After
    public void close() {
        CameraFilterTest.closeAll();
    }

    @Test
    public void stickerIsAddedMovedScaledAndDeleted() throws Exception {
        CameraMainSelfie15Activity camera = CameraFilterTest.open();
        CameraFilterTest.tap(camera.effectButton);
        RecyclerView tabs = camera.findViewById(R.id.sticker_tab_list);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        CameraFilterTest.tap(CameraFilterTest.tab(camera, 7));
        RecyclerView stickers = camera.findViewById(R.id.sticker_list);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(2, stickers.getAdapter().getItemCount());
        CameraFilterTest.tap(stickers.getChildAt(0));

        StickerView view = camera.findViewById(R.id.sticker_view);
        assertEquals(1, view.getBank().size());
        // The bank holds one entry, yet get(1) finds it, so entries are looked up by a key and the
        // first sticker sits under 1.
        StickerItem2 sticker = view.getBank().get(1);
        RectF placed = new RectF(sticker.dstRect);
        // The placed sticker starts 96 px wide, within half a pixel.
        assertEquals(96, placed.width(), 0.5f);
        TestSupport.screenshot(camera, "camera_sticker");

        drag(view, placed.centerX(), placed.centerY(), 40, 30);
        assertEquals(placed.centerX() + 40, sticker.dstRect.centerX(), 0.5f);
        assertEquals(placed.centerY() + 30, sticker.dstRect.centerY(), 0.5f);
        // The bitmap's bottom-right corner, mapped through the sticker's matrix, must land on
        // dstRect's bottom-right, so a move keeps the drawing matrix and the hit rectangle in
        // step.
        float[] corner = {sticker.bitmap.getWidth(), sticker.bitmap.getHeight()};
        sticker.matrix.mapPoints(corner);
        assertEquals(sticker.dstRect.right, corner[0], 0.5f);
        assertEquals(sticker.dstRect.bottom, corner[1], 0.5f);

        RectF moved = new RectF(sticker.dstRect);
        // Pulling the scale handle out by (20, 20) must widen the sticker by more than 10 px while
        // its centre stays where the move left it.
        drag(view, sticker.bottomRightScaleRect.centerX(), sticker.bottomRightScaleRect.centerY(), 20, 20);
        assertTrue(sticker.dstRect.width() > moved.width() + 10);
        assertEquals(moved.centerX(), sticker.dstRect.centerX(), 0.5f);
        assertEquals(moved.centerY(), sticker.dstRect.centerY(), 0.5f);

        // The shot carries the sticker where it sits on the preview (the sticker view spans the
        // picture).
        CameraCaptureTest.handFrame(camera, CameraCaptureTest.solidFrame(128, 128, 128));
        CameraMainSelfie15ActivityTest.tapShutter(camera);
        Bitmap photo = CameraCaptureTest.photo(CameraMainSelfie15ActivityTest.waitForStarted(camera));
        // Preview coordinates become photo pixels through the ratio of photo size to sticker-view
        // size, since the sticker view spans the picture.
        float scaleX = (float) photo.getWidth() / view.getWidth();
        float scaleY = (float) photo.getHeight() / view.getHeight();
        assertNear(Color.rgb(0xD8, 0x1B, 0x60), photo.getPixel((int) (sticker.dstRect.centerX() * scaleX), (int) (sticker.dstRect.centerY() * scaleY)));
        // A pixel 10 px beyond the sticker's bottom-right corner must still show the grey frame.
        assertNear(Color.rgb(128, 128, 128), photo.getPixel((int) (sticker.dstRect.right * scaleX) + 10, (int) (sticker.dstRect.bottom * scaleY) + 10));

        // A down and an up at the centre of the delete handle remove the sticker and set the
        // list's selectedPosition back to -1.
        touch(view, MotionEvent.ACTION_DOWN, sticker.deleteTouchRect.centerX(), sticker.deleteTouchRect.centerY());
        touch(view, MotionEvent.ACTION_UP, sticker.deleteTouchRect.centerX(), sticker.deleteTouchRect.centerY());
        assertTrue(view.getBank().isEmpty());
        assertEquals(-1, ((StickerListAdapter) stickers.getAdapter()).selectedPosition);
    }
}
