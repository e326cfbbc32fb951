package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.drag;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tap;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tapItem;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.StickerTypeAdapter;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StirckerFragmentTest {
    private static final int GREY = Color.rgb(128, 128, 128);
    /** The quadrants of the bundled sticker stickers/watermark/A01.png, 96 x 96. */
    private static final int[] QUADRANTS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835};

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void addsMovesTurnsAndScalesAStickerAndCommitDrawsItIntoThePicture() throws Exception {
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, GREY));
        tap(editor, R.id.btn_stickers);
        TestSupport.idle(1);
        TestSupport.screenshot(editor, "sticker_sets");
        StickerView stickers = editor.stickerPanel;
        RecyclerView sets = editor.stickerFragment.getView().findViewById(R.id.stickers_type_list);

        // The downloadable sets' address is hidden: the download fails into the set's error path
        tapItem(sets, 1, R.id.icon);
        final StickerTypeAdapter setAdapter = (StickerTypeAdapter) sets.getAdapter();
        waitFor("the emoji download ends", () -> setAdapter.selectedPosition == 0
                && !((com.dravotix.common.loading.RotateLoading) sets.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.progress_bar)).running);
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("emojis", null));
        assertFalse(new File(editor.getFilesDir(), "Scamera/Sticker/emojis").exists());

        // the bundled set is open: its first sticker goes to the middle of the picture
        tapItem(editor.stickersList, 0, R.id.img);
        assertEquals(1, stickers.items.size());
        StickerItem item = stickers.currentItem;
        assertEquals(96f, item.destRect.width(), 0.5f);

        // move it by (20, 30), then turn its handle a quarter clockwise and 1.5 times as far out
        float cx = item.destRect.centerX();
        float cy = item.destRect.centerY();
        drag(stickers, cx, cy, cx + 10, cy + 15, cx + 20, cy + 30);
        cx += 20;
        cy += 30;
        assertEquals(cx, item.destRect.centerX(), 0.5f);
        float hx = item.rotateRect.centerX();
        float hy = item.rotateRect.centerY();
        drag(stickers, hx, hy, cx - (hy - cy) * 1.5f, cy + (hx - cx) * 1.5f);
        assertEquals(144f, item.destRect.width(), 1f);
        TestSupport.screenshot(editor, "sticker_placed");

        // where each quadrant's middle is on screen: 24 px from the sticker's middle before the
        // turn, 36 px after it, turned a quarter clockwise: (x, y) -> (-y, x)
        float[][] onScreen = new float[4][];
        for (int q = 0; q < 4; q++) {
            float dx = (q % 2 == 0 ? -24 : 24) * 1.5f;
            float dy = (q < 2 ? -24 : 24) * 1.5f;
            onScreen[q] = new float[]{cx - dy, cy + dx};
        }
        // the picture is shown scaled and moved by the image view; commit maps the screen back
        RectF shownAt = editor.mainImage.getBitmapRect();
        float scale = shownAt.width() / 300f;

        tap(editor.commitButton);
        waitFor("commit ends the sticker tool", () -> editor.currentMode == 0);
        Bitmap result = editor.mainBitmap;
        assertEquals(300, result.getWidth());
        for (int q = 0; q < 4; q++) {
            int x = Math.round((onScreen[q][0] - shownAt.left) / scale);
            int y = Math.round((onScreen[q][1] - shownAt.top) / scale);
            assertColor("quadrant " + q, QUADRANTS[q], result.getPixel(x, y));
        }
        assertColor("outside the sticker", GREY, result.getPixel(5, 5));
        assertTrue(stickers.items.isEmpty());
    }

    /** Channels within 8: the sticker is decoded as RGB_565. */
    private static void assertColor(String what, int expected, int actual) {
        assertEquals(what + " red", Color.red(expected), Color.red(actual), 8);
        assertEquals(what + " green", Color.green(expected), Color.green(actual), 8);
        assertEquals(what + " blue", Color.blue(expected), Color.blue(actual), 8);
    }
}
