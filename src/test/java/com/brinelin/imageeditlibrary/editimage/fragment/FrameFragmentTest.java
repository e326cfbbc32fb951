/*
 * Drives the editor's frame tool end to end under Robolectric, with the packs served by the local
 * server that WithLocalServer starts. Each test opens a grey picture, opens the frame or texture
 * page, waits for the pack to download and its list to show, commits, and then reads pixels of the
 * editor's mainBitmap. The first test puts a texture on top of a committed frame. The second
 * commits a frame, crops the picture square and frames it again, to check that the new frame
 * follows the new size. Each tap waits on the UI state it depends on before it is made.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tap;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameFragmentTest extends WithLocalServer {
    /**
     * Mid grey, 128 in every channel, so the blend expectations below can use 128 as the picture's
     * share of a border pixel.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    /** The frame pack's border colour, drawn at 204 of 255 over the picture. */
    private static final int FRAME = Color.rgb(0x6D, 0x4C, 0x41);

    @Test
    public void appliesAFrameThenATextureFromTheLocalServersPacks() throws Exception {
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, GREY));

        tap(editor, R.id.btn_shape);
        // Lets the tool's page lay out before its view is looked up.
        TestSupport.idle(1);
        TestSupport.screenshot(editor, "frame_kinds");
        // The same page view is kept and reused for the texture part, so the frame and texture
        // buttons come from one fragment view.
        View page = editor.frameFragment.getView();
        tap(page.findViewById(R.id.frame_btn));
        final View frames = page.findViewById(R.id.ll_frame);
        // The frame list's container becomes shown only after the pack has been fetched, so this
        // wait covers the download.
        waitFor("the frame pack is downloaded and its list opens", frames::isShown);
        final RecyclerView list = page.findViewById(R.id.frame_list);
        // The wait needs at least two rows and a drawable on the second row's icon, so a loaded
        // frame thumbnail is on screen and not just an empty list.
        waitFor("the frames' thumbnails show", () -> list.getChildCount() > 1
                && ((ImageView) list.getChildAt(1).findViewById(R.id.icon)).getDrawable() != null);
        TestSupport.screenshot(editor, "frame");
        tap(editor.commitButton);
        // currentMode returns to 0 when a tool ends, so mainBitmap is read only after the commit
        // has replaced it.
        waitFor("commit ends the frame tool", () -> editor.currentMode == 0);
        Bitmap framed = editor.mainBitmap;
        // the picture keeps its own resolution
        assertEquals(300, framed.getWidth());
        assertEquals(400, framed.getHeight());
        // Column 1 at half height lies on the left border, where the frame is drawn over the
        // picture.
        int edge = framed.getPixel(1, framed.getHeight() / 2);
        // The frame is drawn at 204/255 = 0.8 over grey, so red is 0x6D=109 → 109·0.8 + 128·0.2 =
        // 112.8 → 113, within 4.
        assertEquals(Math.round(Color.red(FRAME) * 0.8f + 128 * 0.2f), Color.red(edge), 4);
        // The same blend for blue: 0x41=65 → 65·0.8 + 25.6 = 77.6 → 78, within 4.
        assertEquals(Math.round(Color.blue(FRAME) * 0.8f + 128 * 0.2f), Color.blue(edge), 4);
        // The centre must stay exactly grey, so the frame covers only the border.
        assertEquals(GREY, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));

        // The shape tool is reopened on the framed picture, and the page found above is used
        // again.
        tap(editor, R.id.btn_shape);
        tap(page.findViewById(R.id.texture_btn));
        final View textures = page.findViewById(R.id.ll_texture);
        waitFor("the texture pack is downloaded and its list opens", textures::isShown);
        TestSupport.screenshot(editor, "texture");
        tap(editor.commitButton);
        waitFor("commit ends the texture tool", () -> editor.currentMode == 0);
        Bitmap textured = editor.mainBitmap;
        // This compares Bitmap objects, so the texture commit must have put a new bitmap in
        // mainBitmap.
        assertNotEquals(framed, textured);
        assertEquals(300, textured.getWidth());
        assertEquals(400, textured.getHeight());
        int middle = textured.getPixel(textured.getWidth() / 2, textured.getHeight() / 2);
        // The centre is no longer grey, which shows the texture reaches the middle and not only
        // the border.
        assertNotEquals(GREY, middle);
        // the texture lies over the whole picture, the frame stays under it
        assertNotEquals(edge, textured.getPixel(1, textured.getHeight() / 2));
        // The red of the border pixel may move by at most 60 from its framed value, so the frame
        // is still visible under the texture.
        assertEquals(Color.red(edge), Color.red(textured.getPixel(1, textured.getHeight() / 2)), 60);
    }

    @Test
    public void aSecondFrameSessionFitsTheFrameToTheCroppedPicture() throws Exception {
        // A landscape 300 by 200 picture, so the 1:1 crop below changes its shape.
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 200, GREY));
        // Session 0 frames the 300 by 200 picture and then crops it. Session 1 frames the cropped
        // result, which is the picture checked afterwards.
        for (int session = 0; session < 2; session++) {
            tap(editor, R.id.btn_shape);
            // The page is looked up again in each session through frameFragment.getView(), and the
            // list is taken before the frame button is tapped.
            final RecyclerView list = editor.frameFragment.getView().findViewById(R.id.frame_list);
            tap(editor.frameFragment.getView().findViewById(R.id.frame_btn));
            waitFor("the frames' thumbnails show", () -> list.getChildCount() > 1
                    && ((ImageView) list.getChildAt(1).findViewById(R.id.icon)).getDrawable() != null);
            // drawing the window draws the frame view, whose picture the commit takes
            TestSupport.screenshot(editor, "frame_session_" + session);
            tap(editor.commitButton);
            waitFor("commit ends the frame tool", () -> editor.currentMode == 0);
            if (session == 0) {
                // A 1:1 crop of 300 by 200 leaves 200 by 200, the shorter side, as the size
                // asserts below expect.
                tap(editor, R.id.btn_crop);
                tap(editor, R.id.crop_1_1);
                tap(editor.commitButton);
            }
        }
        Bitmap framed = editor.mainBitmap;
        assertEquals(200, framed.getWidth());
        assertEquals(200, framed.getHeight());
        // the new frame runs along the square picture's right edge, inside it the picture shows
        int edge = framed.getPixel(framed.getWidth() - 2, framed.getHeight() / 2);
        // Unlike the first test's 0.8 blend, the second frame's border pixel is compared with the
        // frame colour itself, within 8 per channel.
        assertEquals(Color.red(FRAME), Color.red(edge), 8);
        assertEquals(Color.blue(FRAME), Color.blue(edge), 8);
        // Column 150, three quarters across, is inside the frame and must be exactly the grey
        // picture.
        assertEquals(GREY, framed.getPixel(framed.getWidth() * 3 / 4, framed.getHeight() / 2));
    }
}
