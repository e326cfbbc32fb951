/*
 * Runs the background tool twice on a grey 300x400 picture. The first run applies a colour fill,
 * checked on a screenshot at the preview's edge and in the committed bitmap. The second applies an
 * image fill from a downloaded pack. In both runs the photo's centre must stay grey, showing that
 * the fill surrounds the picture rather than replacing it.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tap;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tapItem;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundFragmentTest extends WithLocalServer {
    private static final int GREY = Color.rgb(128, 128, 128);

    @Test
    public void fillsAroundThePhotoWithAColourThenWithAnImage() throws Exception {
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, GREY));

        tap(editor, R.id.btn_background);
        TestSupport.idle(1);
        TestSupport.screenshot(editor, "background_kinds");
        View page = editor.backgroundFragment.getView();
        tap(page.findViewById(R.id.bg_type_two));
        // Position 3 of the colour list gives 0xFFF44336, the colour the checks below look for.
        tapItem((RecyclerView) page.findViewById(R.id.bg_type_two_list), 3, R.id.icon);
        // the preview shows the fill around the picture, not beside it
        Bitmap screen = BitmapFactory.decodeFile(TestSupport.screenshot(editor, "background_colour").getPath());
        View shownIn = editor.backgroundPanel;
        int[] at = new int[2];
        // The panel's offset in the window is added to bitmapRect, which is in panel coordinates,
        // to address pixels of the full-screen screenshot.
        shownIn.getLocationInWindow(at);
        RectF picture = editor.backgroundPanel.bitmapRect;
        // Two pixels inside the left edge of bitmapRect must be the fill colour and two pixels
        // outside must not, so the fill stays within the rectangle the panel reports.
        assertEquals(0xFFF44336, screen.getPixel(at[0] + Math.round(picture.left) + 2, at[1] + Math.round(picture.centerY())));
        assertNotEquals(0xFFF44336, screen.getPixel(at[0] + Math.round(picture.left) - 2, at[1] + Math.round(picture.centerY())));
        tap(editor.commitButton);
        Bitmap coloured = editor.mainBitmap;
        // 0.75 is 300 / 400, so the filled result keeps the photo's aspect ratio, within 0.01.
        assertEquals(0.75f, coloured.getWidth() / (float) coloured.getHeight(), 0.01f);
        assertEquals(0xFFF44336, coloured.getPixel(2, 2));
        assertEquals(0xFFF44336, coloured.getPixel(coloured.getWidth() - 3, coloured.getHeight() / 2));
        // The corner and right edge carry the fill while the centre stays GREY, so the photo sits
        // inside the fill.
        assertEquals(GREY, coloured.getPixel(coloured.getWidth() / 2, coloured.getHeight() / 2));

        // the first image pack comes from the local server; its first image is chosen at once
        tap(editor, R.id.btn_background);
        // Choosing the image kind starts the first pack's download; its list is shown only when
        // the download is done, hence waitFor.
        tap(page.findViewById(R.id.bg_type_one));
        final View images = page.findViewById(R.id.bg_type_one_layout);
        waitFor("the image pack is downloaded and its list opens", images::isShown);
        TestSupport.screenshot(editor, "background_image");
        tap(editor.commitButton);
        Bitmap filled = editor.mainBitmap;
        int corner = filled.getPixel(2, 2);
        // The corner may be either of two colours; the hex string reports the actual value on
        // failure.
        assertTrue(Integer.toHexString(corner), corner == 0xFF80CBC4 || corner == Color.WHITE);
        assertEquals(GREY, filled.getPixel(filled.getWidth() / 2, filled.getHeight() / 2));
        assertEquals(0, editor.currentMode);
    }
}
