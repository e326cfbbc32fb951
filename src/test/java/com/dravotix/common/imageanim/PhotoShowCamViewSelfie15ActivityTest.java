/*
 * Opens the zoom viewer the way the share screen does, by clicking its picture and launching the
 * intent that click started, then drives its PinchImageView with hand-built touch streams. A
 * two-finger spread must raise the outer scale past 1.5 and widen the image bound by the same
 * factor. A one-finger drag must shift that bound by the finger's travel while it still spans the
 * view's width. A tap must finish the activity only after the looper has run.
 */
package com.dravotix.common.imageanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.dravotix.common.ShowShareFileSelfie15ActivityTest;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.selsavik.hd.camera.selfie.pro.ui.CamPhotoShowSelfie15ActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The zoom viewer the share screen opens from its picture. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShowCamViewSelfie15ActivityTest {

    /**
     * Start time shared by every event of one gesture; it is reset before each gesture so the view
     * sees a new stream.
     */
    private long downTime;

    /**
     * Gives the pointers ids 0..n-1 in the order the points are passed, so the second point is
     * always pointer 1, matching the index encoded in the POINTER_DOWN and POINTER_UP actions.
     */
    private MotionEvent event(int action, float[][] points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * After each event the looper runs and the clock advances 16 ms, so the next event carries a
     * later timestamp and any work posted by the view has run.
     */
    private void touch(PinchImageView view, int action, float[]... points) {
        view.dispatchTouchEvent(event(action, points));
        TestSupport.idle(0);
        SystemClock.sleep(16);
    }

    @Test
    public void theViewerZoomsAndPansThePicture() throws Exception {
        ShowShareFileSelfie15Activity share = ShowShareFileSelfie15ActivityTest.shareScreenFor(CamPhotoShowSelfie15ActivityTest.shot());
        share.findViewById(R.id.profile_image).performClick();
        Intent intent = TestSupport.nextStarted(share);
        PhotoShowCamViewSelfie15Activity viewer = Robolectric.buildActivity(PhotoShowCamViewSelfie15Activity.class, intent).setup().get();
        PinchImageView pic = viewer.findViewById(R.id.pic);
        // Polls up to 250 times, sleeping 20 ms and idling the looper each round, until the
        // picture reaches the view.
        for (int i = 0; i < 250 && pic.getDrawable() == null; i++) {
            Thread.sleep(20);
            TestSupport.idle(1);
        }
        TestSupport.idle(1);
        // The picture has grown out of the thumbnail to fit the screen.
        assertEquals(1f, pic.getOuterScale(), 0.01f);
        RectF fit = pic.getImageBound();
        assertEquals(pic.getWidth(), fit.width(), 1f);
        TestSupport.screenshot(viewer, "picture_viewer");

        // Two fingers spread apart (past the platform's minimum scaling span): the picture zooms
        // around them.
        float cx = pic.getWidth() / 2f, cy = pic.getHeight() / 2f;
        downTime = SystemClock.uptimeMillis();
        touch(pic, MotionEvent.ACTION_DOWN, new float[] {cx - 100, cy});
        // The second finger's action carries pointer index 1 shifted into the action's index bits.
        touch(pic, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] {cx - 100, cy}, new float[] {cx + 100, cy});
        // Each of the 10 moves widens the span by 28 px, from 200 to 480 px, a spread ratio of
        // 2.4; the test only requires a zoom above 1.5.
        for (int step = 1; step <= 10; step++) {
            touch(pic, MotionEvent.ACTION_MOVE, new float[] {cx - 100 - 14 * step, cy}, new float[] {cx + 100 + 14 * step, cy});
        }
        touch(pic, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] {cx - 240, cy}, new float[] {cx + 240, cy});
        touch(pic, MotionEvent.ACTION_UP, new float[] {cx - 240, cy});
        TestSupport.idle(1);
        float zoom = pic.getOuterScale();
        assertTrue("zoom " + zoom, zoom > 1.5f);
        RectF zoomed = pic.getImageBound();
        // The bound's width must equal the fit width times the new scale, within 2 px.
        assertEquals(fit.width() * zoom, zoomed.width(), 2f);

        // One finger drags the zoomed picture; it stays covering the screen's width.
        downTime = SystemClock.uptimeMillis();
        touch(pic, MotionEvent.ACTION_DOWN, new float[] {cx, cy});
        // Ten 6 px steps move the finger 60 px left, and the bound's left edge must follow by the
        // same 60 px.
        for (int step = 1; step <= 10; step++) {
            touch(pic, MotionEvent.ACTION_MOVE, new float[] {cx - 6 * step, cy});
        }
        touch(pic, MotionEvent.ACTION_UP, new float[] {cx - 60, cy});
        TestSupport.idle(1);
        RectF panned = pic.getImageBound();
        assertEquals(zoomed.left - 60, panned.left, 2f);
        assertTrue(panned.left <= 0 && panned.right >= pic.getWidth());
        TestSupport.screenshot(viewer, "picture_viewer_zoomed");

        // A single tap closes the viewer once its fade has run.
        downTime = SystemClock.uptimeMillis();
        touch(pic, MotionEvent.ACTION_DOWN, new float[] {cx, cy});
        touch(pic, MotionEvent.ACTION_UP, new float[] {cx, cy});
        // The tap does not finish the viewer at once; the close only happens after a second of
        // looper time.
        assertFalse(viewer.isFinishing());
        TestSupport.idle(1);
        assertTrue(viewer.isFinishing());
    }
}
