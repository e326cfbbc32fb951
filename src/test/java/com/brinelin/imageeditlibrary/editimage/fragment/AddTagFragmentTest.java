/*
 * Exercises the tag tool through the editor UI. The first test downloads a nine-patch tag
 * background, edits the tag's text, colour and font, commits, and saves with the save dialog
 * turned off. It then maps the tag's on-screen bounds back to picture pixels and looks for its
 * white label and red text in the saved PNG. The second test opens the tag tool twice and checks
 * that text typed in the second session reaches the tag added in that session, leaving two tags.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.drag;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.openEditor;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.picture;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tap;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.tapItem;
import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTagFragmentTest extends WithLocalServer {
    /**
     * Fill of the test picture; a corner pixel still GREY after saving shows the tag was drawn
     * only where it sits.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    /**
     * The colour expected after tapping item 2 of the paint colour list; its channels are red 244,
     * green 67, blue 54.
     */
    private static final int RED = 0xFFF44336;

    @Test
    public void aTagWithTextFontAndColourIsDrawnIntoTheSavedPicture() throws Exception {
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, GREY));
        tap(editor, R.id.btn_tag);
        TestSupport.idle(1);
        TestSupport.screenshot(editor, "tag_backgrounds");
        View page = editor.addTagFragment.getView();
        // the first tag background that is not built in comes from the local server (a nine-patch)
        RecyclerView backgrounds = page.findViewById(R.id.stickers_list);
        // The tag appears only once the download finishes, so the next line polls the panel's
        // child count instead of asserting at once.
        tapItem(backgrounds, 4, R.id.img);
        waitFor("the tag background is downloaded and a tag added", () -> editor.tagStickerPanel.getChildCount() == 1);
        final Tag tag = editor.tagStickerPanel.getCurrentTag();
        assertTrue(tag.textView.getBackground() instanceof NinePatchDrawable);

        // tapping the tag opens its text input
        drag(tag, tag.getWidth() / 2f, tag.getHeight() / 2f);
        // Child 1 of the flipper is the text input panel that the tap switches to.
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.flipper)).getDisplayedChild());
        ((EditText) page.findViewById(R.id.text_input)).setText("Hello");
        tap(page.findViewById(R.id.text_color));
        // Colour items are tapped as a whole (View.NO_ID), while font items are tapped on their
        // font_panel_view.
        tapItem((RecyclerView) page.findViewById(R.id.paint_color_list), 2, View.NO_ID);
        tap(page.findViewById(R.id.dismiss_colorlist));
        tap(page.findViewById(R.id.text_font));
        tapItem((RecyclerView) page.findViewById(R.id.paint_font_list), 1, R.id.font_panel_view);
        tap(page.findViewById(R.id.dismiss_fontlist));
        assertEquals("Hello", tag.textView.getText().toString());
        assertEquals(RED, tag.textView.getCurrentTextColor());
        assertEquals("fonts/firstcrush.ttf", tag.getTextFont());
        assertNotEquals(Typeface.DEFAULT, tag.textView.getTypeface());
        TestSupport.screenshot(editor, "tag");

        // commit keeps the tag over the picture; saving draws it in (a save chosen before: PNG, original size)
        tap(editor.commitButton);
        // Mode 0 is the editor's state after commit; FilterListFragmentTest waits on the same
        // value to know a tool has ended.
        assertEquals(0, editor.currentMode);
        // Bounds are captured before saving, because saving empties the panel, as the last
        // assertion shows.
        RectF onScreen = new RectF(tag.getLeft(), tag.getTop(), tag.getRight(), tag.getBottom());
        RectF shownAt = editor.mainImage.getBitmapRect();
        // Screen pixels per picture pixel: a 300-wide picture shown 600 wide gives 2, so a tag
        // edge at screen x 700 with the picture's left at 100 maps to (700 - 100) / 2 = 300.
        float scale = shownAt.width() / 300f;
        // With the dialog flag false, tapping save writes at once using these stored choices,
        // which is why the saved width stays 300.
        PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putBoolean("edit_save_dialog_need_show", false)
                .putString("edit_save_quality_without_show_save_dialog", "Original")
                .putString("edit_save_format_without_show_save_dialog", ".png").apply();
        tap(editor.saveButton);
        waitFor("the share screen opens", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = TestSupport.nextStarted(editor);
        assertEquals(ShowShareFileSelfie15Activity.class.getName(), share.getComponent().getClassName());

        // extra_output carries the path of the file the editor wrote.
        Bitmap saved = BitmapFactory.decodeFile(new File(share.getStringExtra("extra_output")).getPath());
        assertEquals(300, saved.getWidth());
        int left = Math.round((onScreen.left - shownAt.left) / scale);
        int top = Math.round((onScreen.top - shownAt.top) / scale);
        // the tag may stand out of the picture; only the part over it is drawn in
        int right = Math.min(300, Math.round((onScreen.right - shownAt.left) / scale));
        int bottom = Math.min(400, Math.round((onScreen.bottom - shownAt.top) / scale));
        int white = 0;
        int red = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = saved.getPixel(x, y);
                white += c == Color.WHITE ? 1 : 0;
                // Red is counted within loose bounds rather than as an exact match, since drawn
                // text edges blend with the white label around them.
                red += Color.red(c) > 200 && Color.green(c) < 110 && Color.blue(c) < 100 ? 1 : 0;
            }
        }
        // Thresholds: more than 100 pure white pixels for the label, more than 10 reddish pixels
        // for the text.
        assertTrue("the tag's label is in the picture", white > 100);
        assertTrue("its red text is in the picture", red > 10);
        assertEquals(GREY, saved.getPixel(2, 2));
        // After saving, the tag is gone from the panel because it is now part of the picture.
        assertEquals(0, editor.tagStickerPanel.getChildCount());
    }

    @Test
    public void textTypedInASecondTagSessionGoesToTheSelectedTag() throws Exception {
        final EditPhotoCamSelfie15Activity editor = openEditor(picture(300, 400, GREY));
        // Each pass opens the tool, adds a tag from background 0 (built in, so no download), types
        // and leaves through back_to_main.
        for (String text : new String[]{"Hello", "World"}) {
            tap(editor, R.id.btn_tag);
            View page = editor.addTagFragment.getView();
            EditText input = page.findViewById(R.id.text_input);
            tapItem((RecyclerView) page.findViewById(R.id.stickers_list), 0, R.id.img);
            input.setText(text);
            // The current tag must be the one just added; in the second pass this proves "World"
            // does not go to the first tag.
            assertEquals(text, editor.tagStickerPanel.getCurrentTag().getText());
            tap(page.findViewById(R.id.back_to_main));
        }
        assertEquals(2, editor.tagStickerPanel.getChildCount());
    }
}
