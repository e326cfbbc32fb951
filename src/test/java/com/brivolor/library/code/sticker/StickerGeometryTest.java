package com.brivolor.library.code.sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sticker's touch targets turn and scale the way its drawing matrix does. */
@RunWith(RobolectricTestRunner.class)
public class StickerGeometryTest {
    @Test
    public void controlsFollowTheDrawnTurnAndScaleAboutTheCentre() {
        for (float degrees : new float[] {90, -30, 200, 360}) {
            RectF handle = new RectF(190, 90, 210, 110);
            StickerGeometry.rotateRectAround(handle, 100, 100, degrees);
            float[] drawn = {200, 100};
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees, 100, 100);
            matrix.mapPoints(drawn);
            assertEquals(drawn[0], handle.centerX(), 0.01f);
            assertEquals(drawn[1], handle.centerY(), 0.01f);
            assertEquals(20, handle.width(), 0.01f);
            assertEquals(20, handle.height(), 0.01f);
        }

        RectF sticker = new RectF(100, 200, 300, 300);
        StickerGeometry.scaleRect(sticker, 1.5f);
        assertEquals(new RectF(50, 175, 350, 325), sticker);
        StickerGeometry.scaleRect(sticker, 0.5f);
        assertEquals(new RectF(125, 212.5f, 275, 287.5f), sticker);
    }
}
