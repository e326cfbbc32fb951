package com.brivolor.library.code.sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.brivolor.library.code.util.ScreenUtils2;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A sticker's touch targets stay where its controls are drawn, and its size stays in bounds. */
@RunWith(RobolectricTestRunner.class)
public class StickerGeometryTest {
    private static void assertAt(float x, float y, RectF rect) {
        assertEquals(x, rect.centerX(), 0.5f);
        assertEquals(y, rect.centerY(), 0.5f);
    }

    @Test
    public void controlsFollowTheTurnAndTheSizeStaysBetweenItsLimits() {
        TestSupport.grantPermissions();
        TestSupport.addCameras();
        ActivityController<CameraMainSelfie15Activity> controller = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup();
        CameraMainSelfie15Activity camera = controller.get();
        TestSupport.idle(1);
        StickerView view = camera.findViewById(R.id.sticker_view);
        view.addSticker(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        StickerItem2 sticker = view.getBank().get(1);

        // StickerView draws the delete icon at the border's top right corner, turned with the
        // canvas about the border's centre; the touch rect must sit there for any turn.
        for (int turn : new int[] {90, 45, -170}) {
            sticker.rotateBy(turn);
            float[] icon = {sticker.deleteIconRect.centerX(), sticker.deleteIconRect.centerY()};
            Matrix canvas = new Matrix();
            canvas.setRotate(sticker.rotation, sticker.borderRect.centerX(), sticker.borderRect.centerY());
            canvas.mapPoints(icon);
            assertAt(icon[0], icon[1], sticker.deleteTouchRect);
        }

        // Dragging a scale handle scales about the centre, not to half the screen width (160 px
        // here) and not below 15% of the first width.
        RectF before = new RectF(sticker.dstRect);
        sticker.scaleFromHandle(sticker.bottomRightScaleRect.centerX() - before.centerX(),
                sticker.bottomRightScaleRect.centerY() - before.centerY(), 1);
        assertEquals(before.width() * 2, sticker.dstRect.width(), 1f);
        assertAt(before.centerX(), before.centerY(), sticker.dstRect);
        float width = sticker.dstRect.width();
        sticker.scaleFromHandle(3 * (sticker.bottomRightScaleRect.centerX() - before.centerX()),
                3 * (sticker.bottomRightScaleRect.centerY() - before.centerY()), 1);
        assertEquals(80, width, 1f);
        assertEquals(160, ScreenUtils2.getScreenWidth() / 2);
        assertEquals(width, sticker.dstRect.width(), 0.01f);
        width = sticker.dstRect.width();
        sticker.scaleFromHandle(before.centerX() - sticker.bottomRightScaleRect.centerX() + 1,
                before.centerY() - sticker.bottomRightScaleRect.centerY() + 1, 1);
        assertEquals(width, sticker.dstRect.width(), 0.01f);
        controller.pause().stop().destroy();
    }
}
